package tasks

/** Posted once the store plans have come (kind 6): the screen's view model shows them; skuIds are their store SKUs. */
class PlansRunnable(private val viewModel: Screen, val kind: Int, val skuIds: List<String>) : Runnable {
    /** A view model that shows the store plans it was given. */
    interface Screen {
        fun showPlans()
    }

    override fun run() = viewModel.showPlans()
}
