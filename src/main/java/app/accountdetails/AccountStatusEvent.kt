package app.accountdetails

import app.analytics.AnalyticsReporter

/**
 * The "account status shown" event of the account details screen. Like AnalyticsReporter's other
 * report methods (reportPayment, reportLogin), nothing is sent for it.
 */
@Suppress("UNUSED_PARAMETER")
fun AnalyticsReporter.trackEventAccountStatusShowned(screenName: String, accountStatus: String) {
}
