// Modes 2-4 and the else branch of app.protocol.settings.DialogClickListener, moved here verbatim;
// not built (not-built.txt). Nothing constructs them (mode 5 only from DashboardDialogClickListener,
// which nothing constructs) and they name classes/members found nowhere in the tree: PaymentFragment,
// BaseAppCompatActivity.onFaMigrationSucceeded, FALoginFragment/LoginBindingFragment.analytics,
// AppUtils.shouldOpenAuth. The two imports are theirs.
import app.auth.PaymentFragment

import com.sylevex.ui.base.activity.BaseAppCompatActivity

            2 -> {
                val f = target as FALoginFragment
                f.analytics.trackEvent("login form", "fa migration succeed")
                (f.requireActivity() as BaseAppCompatActivity).onFaMigrationSucceeded()
            }
            // The URL opens only while the fragment is attached to an activity; the
            // contact-support event is tracked either way.
            3 -> {
                dialog.cancel()
                val authFragment = this.target as PaymentFragment
                if (authFragment.context != null) {
                    val activity = authFragment.activity
                    if (activity != null) {
                        openUrl(
                            activity,
                            "https://go.crisp.chat/chat/embed/?website_id=CRISP_WEBSITE_ID",
                            false
                        )
                    }
                }
                authFragment.viewModel.trackContactSupport(Screen.Payment.toString())
            }
            4 -> {
                val f = target as LoginBindingFragment<*>
                f.analytics.trackEvent("Dashboard", "fa migration succeed")
                (f.requireActivity() as BaseAppCompatActivity).onFaMigrationSucceeded()
            }
            else -> {
                // Every mode other than 0 to 4 lands here, with a DashboardActivity as target. The
                // auth screen opens only when shouldOpenAuth allows it.
                val activity = target as DashboardActivity
                if (AppUtils.shouldOpenAuth(activity)) {
                    val intent = Intent(activity, AuthActivity::class.java)
                    intent.putExtras(bundleOf("via" to "via", "uuid" to "it.uuid"))
                    activity.startActivity(intent)
                }
            }
