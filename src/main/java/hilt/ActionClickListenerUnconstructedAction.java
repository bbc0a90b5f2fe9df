// Action 0 of hilt.ActionClickListener (the language choice), moved here verbatim with its import;
// not built (not-built.txt). Nothing constructs it (LanguageFragment does not) and
// support.DeferredTask exists nowhere in the tree.
import support.DeferredTask;

            /**
             * Handles the language choice. The argument holds the chosen language tag, and the
             * target is the LanguageFragment whose view model holds the settings and other-devices
             * repositories.
             */
            case 0:
                LanguageFragment languageFragment = (LanguageFragment) this.target;
                LanguageViewModel languageViewModel = (LanguageViewModel) languageFragment.viewModel.getValue();
                String language = (String) this.argument;
                SettingsRepository settingsRepository = languageViewModel.settingsRepository;
                /**
                 * The stored language is applied to the default locale first and the chosen one
                 * second, so the chosen tag is the default that remains. applyLanguage skips an
                 * empty tag, so an empty stored value leaves the default as it was before the
                 * second call.
                 */
                settingsRepository.applyLanguage(settingsRepository.currentLanguage());
                settingsRepository.applyLanguage(language);
                languageViewModel.otherDevicesRepository.clearCache();
                /**
                 * Writes the key that SettingsRepository.language reads, so later
                 * currentLanguage() and languageTag() calls return this tag.
                 */
                settingsRepository.storage.setString("key_current_language", language);
                FragmentActivity activity = languageFragment.getActivity();
                /**
                 * A detached fragment has no activity. The language manager is then not told, but
                 * the tag is already stored.
                 */
                if (activity != null) {
                    LanguageManager languageManager = App.languageManager;
                    // App.languageManager is lateinit, so reaching it before it is set throws
                    // UninitializedPropertyAccessException naming it.
                    if (languageManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("languageManager");
                        throw null;
                    }
                    Context requireContext = languageFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    languageManager.setLanguage(requireContext, activity, language);
                }
                /**
                 * Runs DeferredTask kind 3 with the fragment 300 ms later on the main thread.
                 */
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(3, languageFragment), 300L);
                return;

// Action 1 (the support chat link; FALoginFragment target) moved here verbatim with its import: only
// ViewStateObserverUnconstructedKinds builds it; logging.Logger and LoginViewModel.authRepository exist nowhere.
import logging.Logger;

            /**
             * Handles the support chat link. The target is the dialog builder whose context is
             * used, and the argument is the FALoginFragment.
             */
            case 1:
                Context dialogContext = ((MaterialAlertDialogBuilder) this.target).getContext();
                Object obj = this.argument;
                ((FALoginFragment) obj).getAuthViewModel().authRepository.getClass();
                /**
                 * Acts only on a television device: the link and the barcode URL that
                 * Logger.barcodeUrl builds from it go as extras to QRCodeActivity. On other
                 * devices the case returns without doing anything.
                 */
                if (AppUtils.isTelevisionMode(dialogContext)) {
                    Bundle bundle = new Bundle();
                    String concat = "https://".concat("go.crisp.chat/chat/embed/?website_id=YOUR_CRISP_WEBSITE_ID");
                    bundle.putString("data", concat);
                    bundle.putString("barCodeUrl", Logger.barcodeUrl(dialogContext, concat));
                    Intent intent = new Intent(dialogContext, QRCodeActivity.class);
                    intent.putExtras(bundle);
                    dialogContext.startActivity(intent);
                    return;
                }
                return;
