// Moved verbatim from ActionObserver.java: kinds 2 (InAppPurchaseFragment with a PlansResult) and 3
// (AuthFragment with a PurchaseEvent), which nothing constructs; they name AuthFragment and
// ScheduledAction, which exist nowhere in the tree, and MaterialAlertDialogBuilder internals (params.f/m).
// Not built.
package app.auth.profile;

import app.auth.AuthFragment;
import app.common.ScheduledAction;

            /**
             * Kind 2 takes the store's plan result for an InAppPurchaseFragment. On success it
             * puts the new plans in the fragment, makes sure one plan is selected, redraws the
             * list and schedules a follow-up action. On an API error that carries a message it
             * shows a dialog. A null result does nothing at all.
             */
            case 2:
                PlansResult plansResult = (PlansResult) value;
                if (plansResult != null) {
                    boolean succeeded = plansResult instanceof PlansResult.Success;
                    InAppPurchaseFragment inAppPurchaseFragment = (InAppPurchaseFragment) obj;
                    if (succeeded) {
                        PlansResult.Success success = (PlansResult.Success) plansResult;
                        // The list is cleared before addAll, so the fragment ends up holding only
                        // this result's plans and none from an earlier load.
                        inAppPurchaseFragment.plans.clear();

                        inAppPurchaseFragment.plans.addAll(success.plans);

                        // This first pass looks for a plan the result already marks as selected.
                        // If none is marked, selected stays null.
                        Iterator<StorePlan> it = success.plans.iterator();
                        StorePlan selected = null;

                        while (true) {
                            if (!it.hasNext()) {
                                selected = null;
                                break;
                            }
                            StorePlan candidate = it.next();
                            if (candidate.isSelected()) {
                                selected = candidate;
                                break;
                            }
                        }

                        // Fall back to selecting the first plan when none is selected
                        if (selected == null) {
                            // When no plan is marked, the first plan is marked selected; for
                            // example, plans A, B and C with none selected leave A selected. An
                            // empty list leaves nothing selected.
                            StorePlan firstPlan = CollectionsKt.firstOrNull(success.plans);
                            if (firstPlan != null) {
                                firstPlan.setSelected(true);

                                Unit unit = Unit.INSTANCE;
                            }
                        }

                        // This second pass reads the selection back. selectedPlan becomes the
                        // first marked plan, or the plan just marked above, and it is null only
                        // when the list is empty.
                        Iterator<StorePlan> it2 = success.plans.iterator();
                        StorePlan selectedPlan = null;

                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            StorePlan candidate = it2.next();
                            if (candidate.isSelected()) {
                                selectedPlan = candidate;
                                break;
                            }
                        }
                        inAppPurchaseFragment.selectedPlan = selectedPlan;

                        // The adapter must already be set when a result arrives. If it is not, an
                        // uninitialized-property exception is thrown, and the list is not redrawn.
                        RecyclerView.Adapter adapter = inAppPurchaseFragment.planAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();

                            ScrollListBinding scrollListBinding =
                                    inAppPurchaseFragment.binding;
                            if (scrollListBinding != null) {
                                // A ScheduledAction of kind 13 on the fragment is posted through
                                // iconView to run after 400 ms. It is skipped when the binding is
                                // null, but the list has already been redrawn by then.
                                scrollListBinding.iconView
                                        .postDelayed(new ScheduledAction(13, inAppPurchaseFragment),
                                                400L);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    } else if (!(plansResult instanceof PlansResult.Failure.ApiError)) {
                        // A result that is neither a Success nor a Failure.ApiError ends in
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    } else {
                        // An exception thrown while building or showing the dialog is caught and
                        // dropped, so the screen stays as it was.
                        try {
                            PlansResult.Failure.ApiError apiError = (PlansResult.Failure.ApiError) plansResult;
                            String str = apiError.error;
                            // A null or empty error text shows no dialog.
                            if (str != null && str.length() != 0) {
                                MaterialAlertDialogBuilder dialogBuilder =
                                        new MaterialAlertDialogBuilder(inAppPurchaseFragment.requireContext(),
                                                0);

                                dialogBuilder.params.f = ((PlansResult.Failure.ApiError) plansResult).error;

                                dialogBuilder.params.m = false;
                                dialogBuilder.setButton(inAppPurchaseFragment.getString(2132018164),
                                        new ClickAction(3, inAppPurchaseFragment));

                                dialogBuilder.create().show();
                            }
                        } catch (Exception unused) {
                        }
                    }
                }
                break;
            /**
             * Kind 3 takes a purchase-flow event for an AuthFragment. It finds the first plan in
             * InAppPurchaseViewModel.availablePlans whose Play Store SKU equals the event's SKU,
             * then tracks the matching start, cancel, fail or complete event. An event whose SKU
             * matches no plan is ignored.
             */
            case 3:
                PurchaseEvent purchaseEvent = (PurchaseEvent) value;
                /**
                 * A null event, or a null email on the fragment, fails these Kotlin null checks
                 * with an exception.
                 */
                Intrinsics.checkNotNullParameter(purchaseEvent, "it");
                AuthFragment authFragment = (AuthFragment) obj;
                InAppPurchaseViewModel viewModel = authFragment.getViewModel();
                Intrinsics.checkNotNullParameter(authFragment.email, "email");
                Iterator<StorePlan> planIterator = InAppPurchaseViewModel.availablePlans.iterator();
                StorePlan match = null;

                while (true) {
                    if (!planIterator.hasNext()) {
                        break;
                    }
                    StorePlan candidate = planIterator.next();
                    if (Intrinsics.areEqual(candidate.getSkuPlayStore(), purchaseEvent.getSku())) {
                        match = candidate;
                        break;
                    }
                }

                StorePlan plan = match;
                if (plan != null) {
                    boolean started = purchaseEvent instanceof PurchaseEvent.StartEvent;
                    AnalyticsReporter reporter = viewModel.analyticsReporter;
                    if (started) {
                        AnalyticsEvent[] events = {new AppEvent.StartPurchase(plan.getSkuPlayStore(), plan.getProductBillingCycle())};
                        reporter.tracker.track(events);
                    } else if (purchaseEvent instanceof PurchaseEvent.CancelEvent) {
                        AnalyticsEvent[] events = {new AppEvent.CancelPurchase(plan.getSkuPlayStore(), plan.getProductBillingCycle())};
                        reporter.tracker.track(events);
                    } else if (purchaseEvent instanceof PurchaseEvent.FailEvent) {
                        AnalyticsEvent[] events = {new AppEvent.FailPurchase(plan.getSkuPlayStore(), plan.getProductBillingCycle())};
                        reporter.tracker.track(events);
                    } else if (purchaseEvent instanceof PurchaseEvent.SuccessEvent) {
                        // Only a successful purchase turns loading on. After its analytics event
                        // is tracked, RegisterPurchaseCoroutine is launched on the IO dispatcher
                        // in the view model's scope, with the store purchase and the matched plan.
                        viewModel.setLoading(true);

                        AnalyticsEvent[] events = {new AppEvent.CompletePurchase(plan.getSkuPlayStore(), plan.getProductBillingCycle())};
                        reporter.tracker.track(events);

                        AppUtils.launchCoroutine(ViewModelKt.getViewModelScope(viewModel), viewModel.dispatchers.getIo(), null, new RegisterPurchaseCoroutine(((PurchaseEvent.SuccessEvent) purchaseEvent).purchase, plan, viewModel, null), 2);
                    } else {
                        // Any PurchaseEvent other than start, cancel, fail or success ends in
                        // NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
