package app.protocol.settings

/**
 * OK on the proxy fallback warning: the fallback the user switched on is kept and reported.
 * kind is the caller's branch number; the warning is the only one.
 */
class ProxyFallbackPositiveAction(
    private val kind: Int,
    private val fragment: ProtocolSettingsFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.analytics.reportFallbackChange(viewModel.persistenceStorage.getProtocol())
        viewModel.setAutoUpdate(true)
    }
}

/** Cancel on the proxy fallback warning: the fallback switch goes back off. */
class ProxyFallbackNegativeAction(
    private val kind: Int,
    private val fragment: ProtocolSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.fallbackPreference?.isChecked = false
    }
}
