package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScrollContentBinding implements ViewBinding {
    public final ConstraintLayout mContent;
    public final RecyclerView mList;
    public final ProgressBar mProgress;
    public final ConstraintLayout mRoot;
    public final ScrollView mScrollView;

    /**
     * Two ConstraintLayouts: the first becomes the root that getRoot() returns and the second is the
     * content. Swapping them still compiles but changes the root.
     */
    public ScrollContentBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ProgressBar progressBar, ScrollView scrollView, RecyclerView recyclerView) {
        this.mRoot = constraintLayout;
        this.mContent = constraintLayout2;
        this.mProgress = progressBar;
        this.mScrollView = scrollView;
        this.mList = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.mRoot;
    }
}
