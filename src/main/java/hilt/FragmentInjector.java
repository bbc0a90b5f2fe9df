/*
 * Implemented by the generated component; InjectedFragment calls inject once on attach.
 */
package hilt;

public interface FragmentInjector {
    void inject(LanguageFragment languageFragment);
}
