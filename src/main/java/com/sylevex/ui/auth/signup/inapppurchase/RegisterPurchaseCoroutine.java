package com.sylevex.ui.auth.signup.inapppurchase;

import com.android.billingclient.api.Purchase;
import com.sylevex.core.model.StorePlan;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine block ActionObserver launches for a purchase the store reports as bought: the view
 * model registers it with the plan it is for.
 */
public final class RegisterPurchaseCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Purchase purchase;
    public final StorePlan plan;
    public final InAppPurchaseViewModel viewModel;

    public RegisterPurchaseCoroutine(Purchase purchase, StorePlan plan, InAppPurchaseViewModel viewModel, Continuation<?> completion) {
        this.purchase = purchase;
        this.plan = plan;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        viewModel.registerPurchase(purchase, plan);
        return Unit.INSTANCE;
    }
}
