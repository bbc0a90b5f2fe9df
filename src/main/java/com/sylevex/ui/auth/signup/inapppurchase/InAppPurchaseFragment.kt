/*
 * Drives an in-app purchase screen that lists store plans and hands the chosen plan to the billing
 * flow. Plans arrive through the view model's state and replace the contents of a list the adapter
 * shares. A failed load sets an ERROR status, and the observer for that status schedules another
 * fetch. Tapping a "purchase" plan passes it to the view model and starts a store purchase for its
 * Play Store SKU. Purchases reported by the activity-scoped billing view model are then registered
 * with the view model's selected plan, and the last one is kept so it can be sent again.
 */
package com.sylevex.ui.auth.signup.inapppurchase

import app.analytics.event.AppEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.event.AnalyticsEvent
import purchasefragment.ExitConfirmBackCallback
import purchasefragment.HiltViewBindingFragment as ViewBindingFragment
import app.base.BaseActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.billing.BillingClientLifecycle
import app.billing2.ResultObserver
import billing.viewmodel.BillingViewModel
import com.android.billingclient.api.Purchase
import javax.inject.Inject
import com.sylevex.R
import com.sylevex.core.model.StorePlan
import app.databinding.ScrollListBinding
import com.sylevex.utils.AppConstants
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import plans.PlanAdapter

class InAppPurchaseFragment :
    ViewBindingFragment<ScrollListBinding>(ScrollListBinding::inflate) {

    /**
     * Created in onViewCreated before any state can reach observeState, which notifies it after
     * each list change.
     */
    private lateinit var planAdapter: PlanAdapter
    /**
     * Handed to the adapter by reference, so it is edited in place and the adapter is then
     * notified.
     */
    private val plans = ArrayList<StorePlan>()

    /**
     * Both are null when there is no view binding.
     */
    override fun getProgressBar() = binding?.progressBar
    override fun getContentContainer() = binding?.container

    @Inject
    lateinit var billingClientLifecycle: BillingClientLifecycle

    val viewModel: InAppPurchaseViewModel by viewModels()
    /**
     * Scoped to the host activity, so its purchase updates and status are shared with anything
     * else in that activity using the same view model.
     */
    val billingViewModel: BillingViewModel by activityViewModels()

    /** The email the screen was opened for, empty when none was passed. */
    var webEmail = ""

    @JvmField
    var selectedPlan: StorePlan? = null

    /** Opens url through the host activity (a BaseActivity), as its other pages do. */
    fun openUrl(url: String) {
        (activity as? BaseActivity)?.let { it.openUrl(it, url) }
    }

    private fun observeState(result: PlansResult?) {
        // A failure is turned into the ERROR status, whose observer in onViewCreated schedules
        // another fetch; any other result, including null, is ignored.
        when (result) {
            is PlansResult.Success -> {
                // A success replaces the whole list, which also drops the placeholder entry added
                // at the end of onViewCreated.
                plans.clear()
                plans.addAll(result.plans)
                planAdapter.notifyDataSetChanged()
            }
            is PlansResult.Failure -> viewModel.plansStatus.value = AppConstants.ERROR
            else -> Unit
        }
    }

    /**
     * Each event builds a new ResultObserver for this fragment and passes the result straight to
     * it.
     */
    private fun observeEvent(result: SignUpResult?) = ResultObserver(2, this).onChanged(result)

    /** A purchase the store reports is registered with the plan the user chose. */
    private fun observePurchase(purchases: List<Purchase>?) {
        // Without a selected plan, purchases are dropped and pendingRequest is left unchanged.
        val plan = viewModel.selectedPlan ?: return
        // Each purchase becomes pendingRequest in turn, so when several arrive together only the
        // last is kept for retryRequest.
        purchases?.forEach { pendingRequest = it; viewModel.registerPurchase(it, plan) }
    }

    /** The purchase last sent for registration; the sign-up error dialog's retry sends it again. */
    @JvmField var pendingRequest: Purchase? = null

    /** Registers the pending purchase again with the chosen plan; without a plan nothing is sent. */
    fun retryRequest() {
        val purchase = pendingRequest ?: return
        val plan = viewModel.selectedPlan ?: return
        viewModel.registerPurchase(purchase, plan)
    }

    /** A purchase flow handed to the store ends this screen's loading. */
    private fun observeBillingEvent(status: Pair<Any, String>?) = viewModel.setLoading(false)

    /**
     * With no logged-in user, a non-cancelable dialog asks first: declining only closes it, and
     * confirming calls this method again with the same flag. When the session reports a logged-in
     * user, both values of closeAll finish the host activity.
     */
    fun handleCloseRequest(closeAll: Boolean) {
        if (!viewModel.userSession.isLoggedIn()) {
            activity?.let {

                MaterialAlertDialogBuilder(it)
                    .setTitle(getString(R.string.new_store_plans_close_alert_title))

                    .setMessage(getString(R.string.new_store_plans_close_alert))
                    .setCancelable(false)
                    .setNegativeButton(activity?.getString(R.string.no_continue_app)) { _, _ ->
                    }
                    .setPositiveButton(activity?.getString(R.string.yes_clear_close)) { _, _ ->
                        handleCloseRequest(closeAll)
                    }
                    .show()
            }
        } else {
            if (closeAll) {
                if (viewModel.userSession.isLoggedIn()) {
                    activity?.finish()
                } else {
                    navigateIfCurrent(
                        ActionOnlyNavDirections(R.id.action_global_storePlansFragment),
                        R.id.inAppPurchaseFragment
                    )
                }
            } else {
                activity?.finish()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Arguments are optional: without them the email stays empty and no view event is tracked.
        val bundle = arguments?.let { InAppPurchaseFragmentArgs.fromBundle(it) }
        val fromScreen = bundle?.via
        val email = bundle?.email ?: ""
        webEmail = email
        fromScreen?.let {
            viewModel.analyticsReporter.analytics.track(AppEvent.ViewInAppPurchase(fromScreen))
        }

        viewModel.state.observe(
            viewLifecycleOwner, ::observeState
        )
        // Only plans in the "purchase" group react to a tap. The plan is passed to
        // getActivitySelectedPlan and the click is logged before the billing flow starts.
        // observePurchase registers store results only once viewModel.selectedPlan is set.
        planAdapter = PlanAdapter(requireActivity(), plans) { it ->

            when (it.group) {
                "purchase" -> {
                    val selectedPlan = it
                    viewModel.getActivitySelectedPlan(selectedPlan)
                    viewModel.analyticsReporter.analytics.track(AnalyticsEvent.UserClickPlan(selectedPlan.subscriptionName))
                    selectedPlan.let { plan ->

                        billingViewModel.purchase(requireActivity(), plan.skuPlayStore)
                    }
                }
            }
        }
        binding?.recyclerView?.adapter = planAdapter

        // The icon and amount views open the refund policy, while the title, hint and footer views
        // open the terms page; only the icon tap is also tracked.
        binding?.iconView?.setOnClickListener {
            viewModel.analyticsReporter.analytics.track(AnalyticsEvent.BUY_BUTTON_CLICK)
            openUrl(getString(R.string.web_refund_policy_url))
        }
        binding?.titleView?.setOnClickListener {
            openUrl(getString(R.string.web_terms_conditions_url))
        }
        viewModel.state.observe(
            viewLifecycleOwner, ::observeState
        )
        val faqQuestions = listOf(
            getString(R.string.faq_question_item_1),
            getString(R.string.faq_question_item_2),
            getString(R.string.faq_question_item_3),
            getString(R.string.faq_question_item_4),
            getString(R.string.faq_question_item_5)
        )

        viewModel.events.observe(viewLifecycleOwner, ::observeEvent)
        binding?.hintView?.setOnClickListener {
            openUrl(getString(R.string.web_terms_conditions_url))
        }
        binding?.amountView?.setOnClickListener {

            openUrl(getString(R.string.web_refund_policy_url))
        }
        binding?.footerView?.setOnClickListener {
            openUrl(getString(R.string.web_terms_conditions_url))
        }

        // Registered with the view lifecycle, so the back callback is removed together with the
        // view.
        val callback = ExitConfirmBackCallback(this)
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        binding?.retryButton?.setOnClickListener {
            // A manual retry asks for a refreshed list, while the automatic retry below asks
            // without one.
            viewModel.getPlans(true)
        }
        // Each ERROR status hides the amount view and posts one getPlans(false) on the main looper
        // after NO_PLANS_WAIT_INTERVAL. Any other status shows the icon and hides the retry button
        // and the amount view.
        viewModel.plansStatus.observe(viewLifecycleOwner) { status ->
            if (status == AppConstants.ERROR) {
                binding?.amountView?.visibility = View.GONE
                Handler(Looper.getMainLooper()).postDelayed({
                    viewModel.getPlans(false)

                }, AppConstants.NO_PLANS_WAIT_INTERVAL)
            } else {
                binding?.let { binding ->
                    binding.iconView.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.GONE
                    binding.amountView.visibility = View.GONE
                }
            }
        }
        // The activity-scoped billing instance is handed to this screen's view model before the
        // first plan request.
        viewModel.billingViewModel = billingViewModel
        viewModel.getPlans(false)
        billingViewModel.purchaseUpdates.observe(viewLifecycleOwner, ::observePurchase)
        // A billing status update only switches this screen's loading off.
        billingViewModel.status.observe(viewLifecycleOwner, ::observeBillingEvent)

        // Placeholder entry for the plan list
        val dummyPlan = StorePlan(
            0, "0", "0", "", "", "-", 0, "", "--", "", "", "",
            0, false
        )
        // The adapter already holds this list, so the placeholder shows until the first successful
        // result clears it.
        plans.add(dummyPlan)

    }
}
