package app.onboarding;

/**
 * The fragment component's injector for UserOnBoardingFragment (app.onboarding.HiltViewBindingFragment). Nothing is injected into the
 * fragment: its base only casts the component to this type.
 */
public interface OnboardingComponent {
}
