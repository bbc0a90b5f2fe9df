/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView. inflate() builds the view
 * tree and hands it to bind(), which requires the RecyclerView and throws with the missing ID's
 * resource name when it is absent.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sylevex.R;
import androidx.viewbinding.ViewBindings;

/**
 * Plain holder. getRoot() returns the ConstraintLayout root, never the RecyclerView.
 */
public final class RecyclerRootBinding implements ViewBinding {
    public final ConstraintLayout mRoot;
    public final RecyclerView mRecycler;

    public RecyclerRootBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.mRoot = constraintLayout;
        this.mRecycler = recyclerView;
    }

    @Override
    public final View getRoot() {
        return this.mRoot;
    }

    public static RecyclerRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters, and attaching is done separately, so
        // root stays the inflated view. With attachToParent true, the parent must not be null.
        View root = inflater.inflate(R.layout.search_apps_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerRootBinding bind(View rootView) {
        int id;
        // break missingId skips the return and falls through to the throw, with id still naming
        // the missing view.
        missingId: {
            id = R.id.mRecycler;
            RecyclerView mRecycler = ViewBindings.findChildViewById(rootView, id);
            if (mRecycler == null) {
                break missingId;
            }
            // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
            return new RecyclerRootBinding((ConstraintLayout) rootView, mRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
