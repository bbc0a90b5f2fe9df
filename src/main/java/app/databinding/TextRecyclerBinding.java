package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class TextRecyclerBinding implements ViewBinding {
    public final ConstraintLayout mContent;
    public final ProgressBar mProgress;
    public final RecyclerView mRecycler;
    public final ConstraintLayout mRoot;
    public final TextView mTitle;

    /**
     * The root ConstraintLayout comes first and the content one third. Both share a type, so
     * swapping them compiles but changes what getRoot() returns.
     */
    public TextRecyclerBinding(ConstraintLayout constraintLayout, TextView textView, ConstraintLayout constraintLayout2, ProgressBar progressBar, RecyclerView recyclerView) {
        this.mRoot = constraintLayout;
        this.mTitle = textView;
        this.mContent = constraintLayout2;
        this.mProgress = progressBar;
        this.mRecycler = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.mRoot;
    }
}
