package app.onboarding;

/**
 * The fragment component's injector for OnboardingSliderFragment (app.onboarding.HiltLayoutFragment). Nothing is injected into the
 * fragment: its base only casts the component to this type.
 */
public interface OnboardingSliderComponent {
}
