package com.sylevex.ui.auth.signup.inapppurchase

import app.analytics.event.AppEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.analytics.event.AnalyticsEvent
import purchasefragment.ExitConfirmBackCallback
import base.ViewBindingFragment
import com.sylevex.R
import com.sylevex.core.model.StorePlan
import app.databinding.ScrollListBinding
import com.sylevex.utils.AppConstants
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import plans.PlanAdapter

class InAppPurchaseFragment :
    ViewBindingFragment<ScrollListBinding>(ScrollListBinding::inflate) {

    private lateinit var planAdapter: PlanAdapter
    private val plans = ArrayList<StorePlan>()

    override val progressBar get() = binding?.progressBar
    override val contentContainer get() = binding?.container

    /**
     * Only a logged-in user closes straight away; anyone else must first confirm through a dialog
     * that can't be dismissed without choosing a button.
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
                    navigateTo(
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
        // Arguments are optional: without them `via` is null and the email falls back to an empty
        // string.
        val bundle = arguments?.let { InAppPurchaseFragmentArgs.fromBundle(it) }
        val fromScreen = bundle?.via
        val email = bundle?.email ?: ""
        webEmail = email
        // The view event is logged only when the caller said which screen it came from.
        fromScreen?.let {
            viewModel.analyticsReporter.analytics.logEvents(AppEvent.ViewInAppPurchase(fromScreen))
        }

        viewModel.state.observe(
            viewLifecycleOwner, ::observeState
        )
        // Taps on plans outside the "purchase" group do nothing. For a purchase, the plan is
        // recorded and logged before the Play Store billing flow starts for its SKU.
        planAdapter = PlanAdapter(requireActivity(), plans) { it ->

            when (it.group) {
                "purchase" -> {
                    val selectedPlan = it
                    viewModel.getActivitySelectedPlan(selectedPlan)
                    viewModel.analyticsReporter.analytics.logEvents(AppEvent.UserClickPlan(selectedPlan.subscriptionName))
                    selectedPlan.let { plan ->

                        billingViewModel.purchase(requireActivity(), plan.skuPlayStore)
                    }
                }
            }
        }
        binding?.recyclerView?.adapter = planAdapter

        binding?.iconView?.setOnClickListener {
            viewModel.analyticsReporter.track(AnalyticsEvent.BUY_BUTTON_CLICK)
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

        val callback = ExitConfirmBackCallback(this)
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)

        binding?.retryButton?.setOnClickListener {
            viewModel.getPlans(true)
        }
        // On ERROR, plans are fetched again with refresh=false after NO_PLANS_WAIT_INTERVAL, on
        // the main looper. The retry button asks with refresh=true. Any other status shows the
        // icon and hides the retry button and amount.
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
        billingViewModel.purchaseUpdates.observe(viewLifecycleOwner, ::observePurchase)
        billingViewModel.status.observe(viewLifecycleOwner, ::observeBillingEvent)

        // Placeholder entry for the plan list
        val dummyPlan = StorePlan(
            "0", "0", "0", "", "", "-", "", "", "--", "", "", 0, "10",
            false, "", false, 0, 0
        )
        // Added to the same list instance that was passed to PlanAdapter, after the adapter and
        // observers are set up.
        plans.add(dummyPlan)

    }
}
