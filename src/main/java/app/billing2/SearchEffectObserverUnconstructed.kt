// ResultObserver's last kind (any kind past 4): the location search screen's effect observer. Nothing constructs it,
// and SearchViewModel.UiEffect and SearchFragment.viewBinding exist nowhere in the tree. Kept out of the build.
package app.billing2

            else -> {
                // This is a non-null cast, so a null value throws here. Navigate hides the list
                // and shows the scroll view, and any other effect does the reverse.
                val uiEffect = result as SearchViewModel.UiEffect
                val searchFragment = target as SearchFragment
                if (uiEffect is SearchViewModel.UiEffect.Navigate) {
                    // viewBinding is read again for each view and null is skipped, so an effect
                    // arriving without a view changes nothing.
                    val binding = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding != null) {
                        val list = binding.mList
                        if (list != null) ViewUtils.hide(list)
                    }
                    val binding2 = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding2 != null) {
                        val scroll = binding2.mScrollView
                        if (scroll != null) ViewUtils.show(scroll)
                    }
                } else {
                    val binding = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding != null) {
                        val list = binding.mList
                        if (list != null) ViewUtils.show(list)
                    }
                    val binding2 = searchFragment.viewBinding as ScrollContentBinding?
                    if (binding2 != null) {
                        val scroll = binding2.mScrollView
                        if (scroll != null) ViewUtils.hide(scroll)
                    }
                }
            }
