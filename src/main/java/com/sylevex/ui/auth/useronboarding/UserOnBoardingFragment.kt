/*
 * Runs a paged onboarding screen that auto-advances, draws page indicators, steers D-pad focus on
 * TV, and can exchange a login code for an access token. onViewCreated wires click listeners, the
 * pager adapter, two page-change callbacks and a delayed runnable on the main-thread handler.
 * updateIndicators and updateNavigation adjust views for the selected page. On TV the pager has
 * three pages and page index 2 is treated as the last one. The result launchers must be registered
 * while the fragment is constructed, and onDestroyView clears the handler queue so no queued page
 * runnable outlives the view.
 */
package com.sylevex.ui.auth.useronboarding

import app.accountdetails.DialogButtonListener
import adapter.BasePagerAdapter
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.auth.LoginServiceApi
import app.ui.base.FocusBackgroundListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.sylevex.R
import com.sylevex.core.model.ApiParams
import app.databinding.TabPagerBinding
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.webview.WebViewActivity
import app.ui.handlers.ClickHandler2
import kotlinx.coroutines.launch
import auth.login.LoginViewModel
import com.chuckerteam.chucker.api.ChuckerInterceptor as ApiInterceptor
import okhttp3.OkHttpClient
import app.onboarding.AccessTokenCallback
import app.onboarding.HiltViewBindingFragment
import app.onboarding.OnboardingActionClickListener
import app.onboarding.OnboardingButtonClickListener
import app.onboarding.OnboardingPageCallback
import app.onboarding.OnboardingPageRunnable
import app.onboarding.OnboardingResultListener
import app.onboarding.OnboardingViewModel
import app.auth.profile.ActionObserver
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import views.ViewUtils

class UserOnBoardingFragment :
    HiltViewBindingFragment<TabPagerBinding>(TabPagerBinding::inflate) {
    val accountDetailsViewModel: LoginViewModel by viewModels()
    val onboardingViewModel: OnboardingViewModel by viewModels()
    var pageCount = 0

    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroyView empties
     * its queue.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The wait in milliseconds before the first OnboardingPageRunnable posted in onViewCreated
     * runs.
     */
    val autoScrollDelayMillis = 6000L

    override fun getProgressBar(): ProgressBar? =
        binding?.progressBar

    override fun getContentContainer(): ViewGroup? =
        binding?.contentContainer

    /**
     * Set to 2 when the TV pager reaches page 2 and reset to 0 when it leaves, so the fade-back in
     * updateIndicators runs only on leaving that page.
     */
    var lastSelectedIndex: Int = 0

    companion object {
        fun openWebView(
            fragment: UserOnBoardingFragment,
            data: String,
            result: ActivityResultLauncher<Intent>
        ) {
            // Clears WebView web storage first, so the opened page starts without stored data from
            // earlier sessions.
            WebStorage.getInstance().deleteAllData()
            val webViewIntent = Intent(fragment.requireActivity(), WebViewActivity::class.java)
            // Title and address travel as extras under these string keys, and the receiving
            // activity must read the same keys.
            webViewIntent.putExtra("web_view_title", fragment.resources.getString(R.string.terms))
            webViewIntent.putExtra("web_view_uri", data)
            // Launching through the caller's launcher sends the result to whichever
            // OnboardingResultListener that launcher was registered with.
            result.launch(webViewIntent)
        }

        /** Opens [url] in a custom tab, on [session] when there is one. */
        fun launchUrl(fragment: UserOnBoardingFragment, url: String, session: CustomTabsSession?) {
            CustomTabsIntent.Builder(session).build().launchUrl(fragment.requireContext(), Uri.parse(url))
        }
    }

    /**
     * Rebuilds the dot row from scratch on each call. When totalIndicators is non-zero, index must
     * lie in 0 until totalIndicators, or indicators[index] throws. A null layout does nothing.
     */
    fun updateIndicators(linearLayout: LinearLayout?, totalIndicators: Int, index: Int) {
        val indicators = arrayOfNulls<ImageView>(totalIndicators)
        val layoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams(20, 20))
        layoutParams.setMargins(12, 0, 12, 0)

        if (linearLayout != null) {
            // clear any previously added views
            linearLayout.removeAllViews()

            // Sizes here are raw pixels, not dp. For example, four pages with index 1 on a phone
            // give dots of 20, 30, 20 and 20 px, each with 20 px side margins.
            for (i in 0 until totalIndicators) {
                indicators[i] = ImageView(requireContext())


                val layoutParamsView: ViewGroup.MarginLayoutParams

                // Always create layoutParams
                val uiModeManager =
                    requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // On TV the dots are larger: 50 px for the selected page and 25 px for the others.
                if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {

                    val size = if (index == i) 50 else 25

                    val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams(size, size))
                    p.setMargins(20, 0, 20, 0)
                    layoutParamsView = p

                } else {

                    val size = if (index == i) 30 else 20

                    val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams(size, size))
                    p.setMargins(20, 0, 20, 0)
                    layoutParamsView = p
                }

                indicators[i]?.layoutParams = layoutParamsView

                // Unselected dots get the shared drawable tinted colorTodoCard, and the selected
                // dot is styled after the loop.
                if (i != index) {
                    indicators[i]
                        ?.setImageResource(R.drawable.filled_active_deactive_background)
                    indicators[i]?.setColorFilter(
                        linearLayout.context
                            .resources
                            .getColor(R.color.colorTodoCard),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                linearLayout.addView(indicators[i])
            }

            // Guards the indicators[index] accesses below, which would throw on an empty array.
            if (totalIndicators != 0) {
                val uiModeManager =
                    requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                    indicators[index]
                        ?.setImageDrawable(
                            requireContext().getDrawable(R.drawable.filled_active_background)
                        )
                    // Leaving page 2 on TV fades the indicators, tabs and first card back in,
                    // hides the action button and returns focus to the first card.
                    if (lastSelectedIndex == 2) {
                        binding?.linearContainer?.animate()?.alpha(1f)?.duration = 800
                        binding?.tabLayout?.animate()?.alpha(1f)?.duration = 800
                        binding?.actionButton?.animate()?.alpha(0f)?.duration = 400
                        binding?.firstCard?.animate()?.alpha(1f)?.duration = 400
                        binding?.firstCard?.isFocusable = true
                        binding?.firstCard?.isFocusableInTouchMode = true
                        binding?.firstCard?.requestFocus()
                        lastSelectedIndex = 0
                    }
                    // Reaching page 2 on TV hides the indicator row, tabs and first card, and
                    // moves focus to the action button, so the remote's select key lands on it.
                    if (index == 2) {
                        lastSelectedIndex = index
                        binding?.linearContainer?.animate()?.alpha(0f)?.duration = 400
                        binding?.tabLayout?.animate()?.alpha(0f)?.duration = 400
                        binding?.actionButton?.animate()?.alpha(1f)?.duration = 800
                        binding?.firstCard?.isFocusable = false
                        binding?.firstCard?.animate()?.alpha(0f)?.duration = 800
                        binding?.actionButton?.isFocusable = true
                        binding?.actionButton?.isFocusableInTouchMode = true
                        binding?.actionButton?.requestFocus()
                    }
                } else {
                    // On phones the selected dot uses the same drawable as the others, so only the
                    // colorPrimary tint tells it apart.
                    indicators[index]
                        ?.setImageResource(R.drawable.filled_active_deactive_background)
                    indicators[index]?.setColorFilter(
                        linearLayout.context
                            .resources
                            .getColor(R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // lifecycleScope belongs to the fragment, not its view, but the back callback below is
        // tied to viewLifecycleOwner.
        lifecycleScope.launch {
            binding?.bottomDivider?.setOnClickListener(
                OnboardingButtonClickListener(this@UserOnBoardingFragment, 1)
            )
            binding?.actionButton?.setOnClickListener(ClickHandler2(7, this@UserOnBoardingFragment))
            binding?.topDivider?.setOnClickListener(
                OnboardingActionClickListener(this@UserOnBoardingFragment, 1)
            )
            binding?.titleView?.setOnClickListener(
                OnboardingButtonClickListener(this@UserOnBoardingFragment, 2)
            )
            // Back finishes the host activity rather than popping the fragment; the callback is
            // removed with the view lifecycle.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }

            requireActivity().onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, callback)
            // Null if the fragment has no activity, which leaves the pager without an adapter.
            val pagerAdapter = activity?.let { OnboardingPagerAdapter(it) }
            binding?.viewPager?.adapter = pagerAdapter

            binding?.firstCard.let {
                it?.isFocusable = true
                it?.isFocusableInTouchMode = true
                it?.requestFocus()
                it?.setOnClickListener(
                    OnboardingActionClickListener(this@UserOnBoardingFragment, 0)
                )
            }
            // Hidden at start because the pager opens on page 0, the same rule updateNavigation
            // applies.
            binding?.secondCard.let {
                it?.let { card -> ViewUtils.hide(card) }
                it?.setOnClickListener(
                    OnboardingButtonClickListener(this@UserOnBoardingFragment, 0)
                )
            }
            // ViewPager2 reports no selection when the item doesn't change, so moving to 1 and
            // back to 0 forces a selection of page 0.
            binding?.viewPager?.currentItem = 1
            binding?.viewPager?.currentItem = 0
            binding?.linearContainer?.let { ViewUtils.show(it as View) }
            binding?.viewPager?.registerOnPageChangeCallback(
                OnboardingPageCallback(this@UserOnBoardingFragment)
            )
            // Repeated after OnboardingPageCallback is registered, so that callback sees page 0
            // selected. AutoScrollPageChangeListener is registered afterwards and does not see
            // these moves.
            binding?.viewPager?.setCurrentItem(1, false)
            binding?.viewPager?.setCurrentItem(0, false)
            binding?.viewPager?.registerOnPageChangeCallback(
                AutoScrollPageChangeListener(this@UserOnBoardingFragment, pagerAdapter)
            )
            // Starts auto-scrolling after autoScrollDelayMillis, which is 6000 ms.
            handler.postDelayed(
                OnboardingPageRunnable(this@UserOnBoardingFragment, 0),
                autoScrollDelayMillis
            )

        }

        onboardingViewModel.statusStateLive.observe(viewLifecycleOwner, ActionObserver(4, this))
    }

    override fun onDestroyView() {
        // A null token matches every pending callback and message. This runs before super, while
        // the binding still exists.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, with the Chucker interceptor
     * and Gson conversion. enqueue is asynchronous, so the outcome reaches AccessTokenCallback
     * later. requireContext throws if the fragment is detached.
     */
    fun requestAccessToken(token: String) {
        val client = ApiInterceptor(requireContext())
        val gson = Gson()

        val retrofit = Retrofit.Builder()
            .baseUrl(LoginServiceApi.baseUrl("https://api.service.example"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(client)
                    .build()
            ).build()

        retrofit.create(LoginServiceApi::class.java)
            .fetchAccessToken(ApiParams.getAccessTokenApiParams(token, "ExampleApp"))
            .enqueue(AccessTokenCallback(this))
    }

    /**
     * registerForActivityResult must be called before the fragment reaches CREATED, so all
     * launchers are property initializers; the integer passed to each listener tells them apart.
     */
    private val result = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OnboardingResultListener(this, 0)
    )

    private val result2 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OnboardingResultListener(this, 4)
        )

    /**
     * The page count is checked on each call: 3 on a TV, 4 otherwise. On TV this makes index 2 the
     * last page, which is the page the indicator and navigation logic special-cases.
     */
    inner class OnboardingPagerAdapter(fa: FragmentActivity) : BasePagerAdapter(fa) {
        override fun getItemCount(): Int {
            val uiModeManager =
                requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            return if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                3
            } else {
                4
            }
        }
    }

    /**
     * Doesn't clamp: at page 0, next=false gives -1, and at the last phone page (3), next=true
     * gives 4. Returns null when the binding or pager is missing.
     */
    fun nextPageIndex(next: Boolean): Int? {
        return if (next) {
            binding?.viewPager?.currentItem?.plus(1)
        } else {
            binding?.viewPager?.currentItem?.minus(1)
        }
    }

    /**
     * bringToFront keeps the progress bar drawn above the content, and the inverse flag goes to
     * the base class's setLoadingState.
     */
    fun setLoading(loading: Boolean) {
        binding?.progressBar?.let {
            ViewUtils.setVisible(it, loading)
        }

        binding?.progressBar?.bringToFront()
        setLoadingState(!loading)
    }


    /**
     * Page 0 hides the second card; other pages show it and send right and down focus to the first
     * card. On page 2 the later branch overwrites those right and down targets with the action
     * button, so the order of the two checks matters. FocusBackgroundListener is attached only on
     * TV.
     */
    fun updateNavigation(viewPager: ViewPager2?) {
        // Show/hide the second card (not on first page)
        if (viewPager?.currentItem == 0) {
            binding?.secondCard?.let { ViewUtils.hide(it as View) }
        } else {

            binding?.secondCard?.let { ViewUtils.show(it as View) }
            binding?.secondCard?.nextFocusRightId = R.id.first_card
            binding?.secondCard?.nextFocusDownId = R.id.first_card
        }

        // Last page: move focus to the action button
        if (viewPager?.currentItem == 2) {
            binding?.secondCard?.nextFocusLeftId = R.id.second_card
            binding?.actionButton?.isFocusable = true
            binding?.actionButton?.requestFocus()
            binding?.actionButton?.nextFocusUpId = R.id.top_divider
            binding?.actionButton?.nextFocusRightId = R.id.top_divider

            binding?.secondCard?.nextFocusRightId = R.id.action_button
            binding?.secondCard?.nextFocusDownId = R.id.action_button
            val uiModeManager =
                requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                binding?.actionButton?.onFocusChangeListener = FocusBackgroundListener(2, this)
            }

        }
    }

    /** The web login's result: its authorization code, exchanged for the token pair. */
    fun onResultData(code: String) = requestAccessToken(code)

    /** The custom-tabs session the browser sign-up opens on (none: a plain custom tab). */
    var browserSession: CustomTabsSession? = null

    /** Drops the sign-in service's cookies, so the sign-up page starts with no earlier session. */
    fun resetKeycloak() = CookieManager.getInstance().removeAllCookies(null)

    fun showErrorDialog(errorMessage: String) {
        // Skipped when the fragment isn't attached, since the builder needs the activity as its
        // context.
        if (activity != null) {
            val dialogBuilder = activity?.let { MaterialAlertDialogBuilder(it) }
                ?.setTitle(getString(R.string.sign_in_failure))
                ?.setMessage(errorMessage)
                ?.setPositiveButton(getString(R.string.ok), DialogButtonListener(1))

            dialogBuilder?.create()?.show()
        }
    }

    /**
     * Sets the notification-permission preference before leaving. NEW_TASK with CLEAR_TASK empties
     * the task, so back from the dashboard can't return here, and finish closes this activity as
     * well.
     */
    fun navigateToDashboard() {
        val intent = Intent(activity, DashboardActivity::class.java)

        accountDetailsViewModel.repository.preferences.setAskForNotificationPermission(true)
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        activity?.finish()
    }

    val webViewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OnboardingResultListener(this, 9)
    )


    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OnboardingResultListener(this, 1)
    )
}
