// Action 0 of hilt.ActionClickListener (the language choice), moved here verbatim with its import;
// not built (not-built.txt). Nothing constructs it (LanguageFragment does not) and
// support.DeferredTask exists nowhere in the tree.
import support.DeferredTask;

            case 0:
                LanguageFragment languageFragment = (LanguageFragment) this.target;
                LanguageViewModel languageViewModel = (LanguageViewModel) languageFragment.viewModel.getValue();
                String language = (String) this.argument;
                SettingsRepository settingsRepository = languageViewModel.settingsRepository;
                // The stored language is applied before the new one, then caches are cleared and
                // the choice is saved.
                settingsRepository.applyLanguage(settingsRepository.currentLanguage());
                settingsRepository.applyLanguage(language);
                languageViewModel.otherDevicesRepository.clearCache();
                // Saved under this key here; LanguageManager saves it again under its own key in
                // its own preferences.
                settingsRepository.storage.setString("key_current_language", language);
                FragmentActivity activity = languageFragment.getActivity();
                // Locale and recreation happen only while attached; the save above happens either
                // way.
                if (activity != null) {
                    LanguageManager languageManager = App.languageManager;
                    // An uninitialized language manager throws rather than skipping the locale
                    // change.
                    if (languageManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("languageManager");
                        throw null;
                    }
                    Context requireContext = languageFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    languageManager.setLanguage(requireContext, activity, language);
                }
                // Posted on the main looper after 300 ms, whether or not the activity was present.
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(3, languageFragment), 300L);
                return;
