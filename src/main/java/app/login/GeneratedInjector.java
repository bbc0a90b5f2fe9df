package app.login;

/**
 * The fragment component's injector for FALoginFragment (app.login.BaseBindingHiltFragment). Nothing is injected into the
 * fragment: its base only casts the component to this type.
 */
public interface GeneratedInjector {
}
