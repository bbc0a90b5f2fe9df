package tasks

/** Posted once the store plans have come (kind 6): the store is asked for the details of their SKUs (skuIds), and the screen's view model shows them. */
class PlansRunnable(private val viewModel: Screen, val kind: Int, val skuIds: List<String>) : Runnable {
    /** A view model that shows the store plans it was given. */
    interface Screen {
        fun showPlans()

        fun querySkuDetails(skuIds: List<String>)
    }

    override fun run() {
        viewModel.querySkuDetails(skuIds)
        viewModel.showPlans()
    }
}
