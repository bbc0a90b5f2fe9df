/*
 * Wraps a screen's views in one of two shapes. The ConstraintLayout constructor gives variant 0
 * with a header image, status text, progress bar and list. bind() checks a series of required
 * views, then uses the second constructor, putting image views into the same View-typed fields,
 * and fills the nav header fields. getRoot() returns the stored root in both cases, cast to
 * ConstraintLayout only for variant 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Two constructors fill the same fields with different view types. variant records which one ran,
 * and getRoot() depends on it.
 */
public final class MainScreenBinding implements ViewBinding {
    // Selects which of the two constructors built this binding.
    public final int variant;
    public final ImageView mHeaderImage;
    /**
     * Typed as View rather than the widget type, so that variant 1 can store image views in these
     * fields.
     */
    public final View mProgressBar;
    public final View mRecyclerView;
    public final View mRoot;
    public final View mStatusText;
    // The nav header's views (variant 1 only), set by bind().
    public AppCompatImageView menuIcon;
    public MaterialButton authBtn;
    public TextView overlayTitle;
    public MaterialCardView menu;
    public MaterialCardView idMenuLocations;
    public MaterialCardView menuSupport;

    /**
     * Sets variant 0, so getRoot() casts mRoot back to ConstraintLayout.
     */
    public MainScreenBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, ProgressBar progressBar, RecyclerView recyclerView) {
        this.variant = 0;
        this.mRoot = constraintLayout;
        this.mHeaderImage = imageView;
        this.mStatusText = textView;
        this.mProgressBar = progressBar;
        this.mRecyclerView = recyclerView;
    }

    public static MainScreenBinding bind(View view) {
        // This lookup has no null check, so it is optional, as is every later lookup not followed
        // by a check. Their results can be null.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361896);
        // Before each required lookup, id is set to the ID being searched. A null at any level of
        // the nesting therefore leaves that view's ID for the exception.
        int id = 2131361913;
        if (((RelativeLayout) ViewBindings.findChildViewById(view, 2131361913)) != null) {
            id = 2131362227;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362227);
            if (appCompatImageView != null) {
                id = 2131362228;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362228);
                if (appCompatImageView2 != null) {
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362229);
                    id = 2131362356;
                    if (((MaterialCardView) ViewBindings.findChildViewById(view, 2131362356)) != null) {
                        id = 2131362357;
                        if (((MaterialCardView) ViewBindings.findChildViewById(view, 2131362357)) != null) {
                            id = 2131362358;
                            if (((MaterialCardView) ViewBindings.findChildViewById(view, 2131362358)) != null) {
                                MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, 2131362359);
                                id = 2131362382;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362382);
                                if (appCompatImageView4 != null) {
                                    id = 2131362496;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362496);
                                    if (imageView != null) {
                                        id = 2131362499;
                                        if (((ImageView) ViewBindings.findChildViewById(view, 2131362499)) != null) {
                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131362500);
                                            id = 2131362586;
                                            if (((TextView) ViewBindings.findChildViewById(view, 2131362586)) != null) {
                                                id = 2131362749;
                                                if (((TextView) ViewBindings.findChildViewById(view, 2131362749)) != null) {
                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131362774);
                                                    // The bound view becomes the root.
                                                    // appCompatImageView and appCompatImageView2 fill
                                                    // mStatusText and mProgressBar, appCompatImageView4
                                                    // fills mRecyclerView, and imageView fills
                                                    // mHeaderImage.
                                                    MainScreenBinding binding = new MainScreenBinding(view, appCompatImageView, appCompatImageView2, appCompatImageView4, imageView);
                                                    binding.menuIcon = appCompatImageView4;
                                                    // No null check follows this lookup, so authBtn can
                                                    // be null.
                                                    binding.authBtn = ViewBindings.findChildViewById(view, R.id.auth_btn);
                                                    // These three repeat lookups of IDs already
                                                    // null-checked above, so they are non-null here.
                                                    binding.overlayTitle = ViewBindings.findChildViewById(view, 2131362749);
                                                    binding.menu = ViewBindings.findChildViewById(view, 2131362356);
                                                    binding.idMenuLocations = ViewBindings.findChildViewById(view, 2131362357);
                                                    // menuSupport comes from an unchecked lookup and can
                                                    // be null.
                                                    binding.menuSupport = materialCardView;
                                                    return binding;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returns null. getResourceName turns the last id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final View getRoot() {
        int variant = this.variant;
        View view = this.mRoot;
        switch (variant) {
            case 0:
                // Variant 0 is set only by the constructor that takes a ConstraintLayout, so this
                // cast holds. Variant 1 returns the bound view as given.
                return (ConstraintLayout) view;
            default:
                return view;
        }
    }

    /**
     * Called from bind(). Variant 1 makes getRoot() return the root without the ConstraintLayout
     * cast.
     */
    public MainScreenBinding(View view, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, ImageView imageView) {
        this.variant = 1;
        this.mRoot = view;
        this.mStatusText = appCompatImageView;
        this.mProgressBar = appCompatImageView2;
        this.mRecyclerView = appCompatImageView3;
        this.mHeaderImage = imageView;
    }
}
