/*
 * Abstract binding that holds a progress bar, a toolbar and a web view from its layout for
 * subclasses such as WebViewScreenBinding. It has no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylevex.core.util.LollipopFixedWebView;

public abstract class ToolbarWebViewBindingBase extends ViewDataBinding {
    public final ProgressBar mProgressBar;
    public final Toolbar mToolbar;
    public final LollipopFixedWebView mWebView;

    /**
     * Views are stored in the order progress bar, toolbar, web view, and subclasses must pass them
     * in that order.
     */
    public ToolbarWebViewBindingBase(DataBindingComponent component, View view, ProgressBar progressBar, Toolbar toolbar, LollipopFixedWebView lollipopFixedWebView) {
        super(component, view, 0);
        this.mProgressBar = progressBar;
        this.mToolbar = toolbar;
        this.mWebView = lollipopFixedWebView;
    }
}
