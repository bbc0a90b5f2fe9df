/*
 * Binds a scrolling screen: a ConstraintLayout root with a content ConstraintLayout, a progress
 * bar, a ScrollView and a RecyclerView. inflate() creates the tree and passes it to bind(). bind()
 * looks up each child in a fixed order and either builds the binding or throws for the first view
 * that is missing.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sylevex.R;
import androidx.viewbinding.ViewBindings;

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

    public static ScrollContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and adding the view only on request keeps the binding's root
        // as the inflated view. A null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.search_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollContentBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so the exception names the first absent child. For
        // example, with the content view present but no progress bar, the message names
        // R.id.mProgress and the last two are never searched.
        missingId: {
            id = R.id.mContent;
            ConstraintLayout mContent = ViewBindings.findChildViewById(rootView, id);
            if (mContent == null) {
                break missingId;
            }
            id = R.id.mProgress;
            ProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
            if (mProgress == null) {
                break missingId;
            }
            id = R.id.mScrollView;
            ScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mScrollView == null) {
                break missingId;
            }
            id = R.id.mList;
            RecyclerView mList = ViewBindings.findChildViewById(rootView, id);
            if (mList == null) {
                break missingId;
            }
            // rootView itself becomes mRoot and must be a ConstraintLayout, or the cast throws
            // ClassCastException.
            return new ScrollContentBinding((ConstraintLayout) rootView, mContent, mProgress, mScrollView, mList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
