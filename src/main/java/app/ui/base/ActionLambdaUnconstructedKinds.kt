// Kinds 5-8 of app.ui.base.ActionLambda, moved here verbatim; not built (not-built.txt). Nothing
// constructs them and they name members found nowhere in the tree: 5 the account screen's
// purchase check (AccountDetailsActivity.authViewModel/viewModel), 6 SplitTunnelRepository.isSameApp,
// 7 the plans screen's SkuDetails mapping (InAppPurchaseViewModel.plans/resultLiveData), 8 a
// DashboardFragment logout. The import is kind 8's.
import app.dashboard.DashboardFragment

            /**
             * Kind 5 takes a product id as value and the account screen as captured. It queries
             * the user's subscription purchases and, when the one purchase found is that product
             * and is PURCHASED, asks the view model to check a plan upgrade with the user's id,
             * the order id and the product id.
             */
            5 -> {
                val sku = value as String
                val accountActivity = captured as AccountDetailsActivity
        // With no logged-in user nothing is queried, and the branch still yields Unit.
        val user = accountActivity.authViewModel.getLoggedInUser()
        if (user != null) {
            // The query answers in a callback, so checkPlanUpgrade runs later, after this branch
            // has already returned Unit; product type "subs" limits the query to subscriptions.
            accountActivity.billingClientLifecycle.billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType("subs")
                    .build(),
            ) { billingResult, purchaseList ->
                if (purchaseList != null && purchaseList.size == 1) {
                    // Only a list of exactly one purchase is used; none, or two or more, leaves
                    // the plan unchecked. Only that purchase's first product is compared with sku.
                    val purchase = purchaseList[0]
                    if (sku == purchase.getProducts()[0] && Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        val orderID = purchase.getOrderId()
                        accountActivity.viewModel.checkPlanUpgrade(
                            user.id,
                            orderID,
                            sku,
                        )
                    }
                }
            }
        }
        Unit
            }
            /**
             * Kind 6 yields SplitTunnelRepository.isSameApp for the captured AppInfo and the
             * AppInfo passed as value.
             */
            6 -> {
                val a = captured as AppInfo
                val b = value as AppInfo
                SplitTunnelRepository.isSameApp(a, b)
            }
            /**
             * Kind 7 fills the shared plan list from store details keyed by each plan's
             * skuPlayStore, then publishes it. A null map publishes the plans unchanged.
             */
            7 -> {
                val skuDetails = value as Map<String, SkuDetails>?
                val fragment = captured as InAppPurchaseFragment
                val viewModel = fragment.viewModel
                if (skuDetails != null) {
                    // The price of the monthly ("P1M") plan in currency units is the baseline
                    // every plan's saving is measured against. It stays 0.0 without a monthly
                    // plan, and the last monthly plan wins if there are several.
                    var monthlyTotalPrice = 0.0
        for (plan in InAppPurchaseViewModel.plans) {
            val sku = skuDetails.get(plan.skuPlayStore)
            val details = sku?.let { JSONObject(it.originalJson) }
            if (details?.optString("subscriptionPeriod") == "P1M") {
                monthlyTotalPrice = (sku!!.priceAmountMicros) / 1000000.0
            }
        }

        for (plan in InAppPurchaseViewModel.plans) {
            val sku = skuDetails.get(plan.skuPlayStore)
            if (sku != null) {
                val details = JSONObject(sku.originalJson)
                // original_price, when the details carry it, is shown in place of price.
                if (details.has("original_price")) {
                    plan.discountedPrice = details.optString("original_price")
                } else {
                    plan.discountedPrice = details.optString("price")
                }

                plan.currency = details.optString("price_currency_code")
                plan.introductoryPrice = details.optString("introductoryPrice")
                plan.skuMapped = true
                // Only a plan with isExclusive 1 ends up selected; every other mapped plan is
                // deselected.
                plan.selected = plan.isExclusive == 1

                val subcriptionPeriod = details.optString("subscriptionPeriod")
                // Long division drops fractions: 59,990,000 micros on "P6M" gives 59,990,000 /
                // 1,000,000 = 59, then 59 / 6 = 9, shown as "9". Unknown periods show the whole
                // price.
                plan.priceMonthly = when(subcriptionPeriod) {
                    "P3M" -> ((sku.priceAmountMicros) / 1000000 / 3).toString()
                    "P6M" -> ((sku.priceAmountMicros) / 1000000 / 6).toString()
                    "P1Y" -> ((sku.priceAmountMicros) / 1000000 / 12).toString()
                    "P1M" -> ((sku.priceAmountMicros) / 1000000).toString()
                    else -> ((sku.priceAmountMicros) / 1000000).toString()
                }

                // This is what the plan's period would cost at the monthly price.
                val countPriceBySubscription = when(details.optString("subscriptionPeriod")) {
                    "P3M" -> monthlyTotalPrice * 3
                    "P6M" -> monthlyTotalPrice * 6
                    "P1Y" -> monthlyTotalPrice * 12
                    "P1M" -> monthlyTotalPrice
                    else -> monthlyTotalPrice
                }

                val discountPriceBySubscription = (sku.priceAmountMicros) / 1000000.0
                // With a monthly price of 9.99 and "P1Y" at 59.99, the baseline is 119.88, and
                // 59.99 / 119.88 × 100 ≈ 50.04, so the discount is ≈ 49.96. ceil turns it into 50
                // and the label reads "Save 50%".
                val discount = (100.0 - (discountPriceBySubscription / countPriceBySubscription) * 100.0)
                val df = DecimalFormat("#")
                // The "#" pattern has no fraction digits, so the rounded-up value prints as a
                // whole number.
                val discountPercentage = df.format(ceil(discount)) // rounding up

                // Monthly plans, and plans whose saving formats as "0", get an empty label.
                if(!discountPercentage.equals("0") && details.optString("subscriptionPeriod") != "P1M") {
                    plan.discountPercentage = "Save ${discountPercentage}%"
                } else {
                    plan.discountPercentage = ""
                }
            }
        }
                }
        viewModel.resultLiveData.value = PlansResult.Success(
            InAppPurchaseViewModel.plans,
        )
        Unit
            }
            /**
             * Kind 8 logs out with the reason passed as value: first through the view model,
             * tagged "Dashboard", then through the hosting activity.
             */
            8 -> {
                val logoutReason = value as String
                val fragment = captured as DashboardFragment
        fragment.viewModel.logout(
            "Dashboard",
            logoutReason,
        )
        (fragment.requireActivity() as BaseAppCompatActivity).logout()
        Unit
            }
