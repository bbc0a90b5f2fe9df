package app.locations

import app.analytics.AnalyticsReporter

// The locations screen's analytics events. Like the reporter's other screen events, nothing is
// reported for them.

fun AnalyticsReporter.favorite(name: String, type: String) {
}

fun AnalyticsReporter.sortLocations(sortVia: String) {
}

fun AnalyticsReporter.pingLocations(type: String) {
}

fun AnalyticsReporter.unreachableLocation(connectionState: String, location: String, dataCenterIds: List<Int>) {
}
