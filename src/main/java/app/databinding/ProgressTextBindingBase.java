/*
 * Abstract binding that keeps a title, subtitle, progress bar and icon from its layout. Its
 * inflate() builds the binding for one fixed layout through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylevex.R;

public abstract class ProgressTextBindingBase extends ViewDataBinding {
    public static final int NO_STATE = 0;
    public final AppCompatImageView mIconView;
    public final ProgressBar mProgressBar;
    public final AppCompatTextView mSubtitleView;
    public final AppCompatTextView mTitleView;

    /**
     * The 0 passed up is the number of observed fields, so none are tracked here.
     */
    public ProgressTextBindingBase(DataBindingComponent component, View view, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, ProgressBar progressBar, AppCompatImageView appCompatImageView) {
        super(component, view, 0);
        this.mTitleView = appCompatTextView;
        this.mSubtitleView = appCompatTextView2;
        this.mProgressBar = progressBar;
        this.mIconView = appCompatImageView;
    }

    public static ProgressTextBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate() returns the binding the layout generates, cast to this type.
        // If the layout generates another class, this throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_f_a_login, root, attachToRoot);
    }
}
