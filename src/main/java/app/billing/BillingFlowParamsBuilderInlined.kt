// Play Billing's BillingFlowParams.Builder.build() as R8 inlined it into ClickHandler2 kind 6 (the plan screen's buy
// click). Library internals, kept out of the build: kind 6 calls BillingFlowParams.newBuilder() on the stand-in.
package app.ui.handlers

import app.billing.BillingState
import com.google.android.gms.internal.play_billing.j_2

                            // Builds and validates the purchase flow parameters for the selected SKU
                            val list3: MutableList<SkuDetails?> = ArrayList()
                            /**
                             * With one skuDetails added, list3 always has exactly one entry. So
                             * the size > 1 block below is skipped, and a null skuDetails is caught
                             * by the contains(null) check.
                             */
                            list3.add(skuDetails)
                            /**
                             * isEmpty is taken once, before validation, and also feeds pending
                             * below.
                             */
                            val isEmpty = list3.isEmpty()
                            if (isEmpty) {
                                throw IllegalArgumentException(
                                    "Details of the products must be provided."
                                )
                            }
                            if (isEmpty) {
                                throw NullPointerException()
                            }
                            /**
                             * Rejecting null entries here is what lets the !! dereferences below
                             * assume every entry is present.
                             */
                            if (list3.contains(null)) {
                                throw IllegalArgumentException(
                                    "SKU cannot be null."
                                )
                            }
                            /**
                             * The first entry is the reference for both loops, and index 0 is
                             * compared with itself, which always passes.
                             */
                            if (list3.size > 1) {
                                val firstSku = list3[0]!!
                                // If the first entry's type is "play_pass_subs", every comparison
                                // is exempt. For example, types ["subs", "inapp"] throw at index
                                // 1, while ["play_pass_subs", "inapp"] pass.
                                val type = firstSku.b()
                                for (index in 0 until list3.size) {
                                    val currentSku = list3[index]!!
                                    // SKU types must all match, except that an entry whose type is
                                    // "play_pass_subs" is exempt from the check.
                                    if (type != "play_pass_subs" &&
                                        currentSku.b() != "play_pass_subs" &&
                                        type != currentSku.b()
                                    ) {
                                        // The first mismatching index ends the loop through this
                                        // exception.
                                        throw IllegalArgumentException(
                                            "SKUs should have the same type."
                                        )
                                    }
                                }
                                // optString returns a default instead of throwing when packageName
                                // is absent, so entries that all lack it compare equal and pass.
                                val packageName = firstSku.b.optString(
                                    "packageName"
                                )
                                for (index in 0 until list3.size) {
                                    val currentSku = list3[index]!!
                                    // The package names must match under the same "play_pass_subs"
                                    // exemption.
                                    if (type != "play_pass_subs" &&
                                        currentSku.b() != "play_pass_subs" &&
                                        packageName != currentSku.b.optString(
                                            "packageName"
                                        )
                                    ) {
                                        // Package names are checked only after every type check
                                        // has passed, so a list with both mismatches reports the
                                        // type error.
                                        throw IllegalArgumentException(
                                            "All SKUs must have the same package name."
                                        )
                                    }
                                }
                            }
                            /**
                             * BillingState is filled field by field only after all validation has
                             * passed, so a throw above leaves none of it built.
                             */
                            val billingState = BillingState(0)
                            // pending is true only when the first entry has a non-empty package
                            // name.
                            billingState.pending = !isEmpty &&
                                !list3[0]!!.b.optString("packageName").isEmpty()
                            val hasOldSkuInfo = !TextUtils.isEmpty(null) ||
                                !TextUtils.isEmpty(null)
                            val externalIdEmpty = TextUtils.isEmpty(null)
                            if (hasOldSkuInfo && !externalIdEmpty) {
                                throw IllegalArgumentException(
                                    "Please provide Old SKU purchase information(token/id) or" +
                                        " original external transaction id, not both."
                                )
                            }
                            billingState.listenerHolder = BillingState.ListenerHolder()
                            /**
                             * purchases gets its own copy of list3, so later changes to list3 do
                             * not reach billingState.
                             */
                            billingState.purchases = ArrayList(list3)
                            billingState.service = j_2.D
