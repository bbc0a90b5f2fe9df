package billing.viewmodel

import androidx.lifecycle.ViewModel
import app.billing.BillingClientLifecycle
import app.lifecycle.SingleLiveEvent

/** The sign-in screen's billing view model: a purchase to launch (its billing-flow parameters and SKU), a SKU whose subscription to show. */
class BillingViewModel(val billingClientLifecycle: BillingClientLifecycle) : ViewModel() {
    val status = SingleLiveEvent<Pair<Any, String>>()
    val errorMessage = SingleLiveEvent<String>()
}
