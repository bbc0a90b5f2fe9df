/*
 * Holds the views of a server list screen for Data Binding (retry button, empty view, loading
 * indicator, server and favorites lists, toolbar) and tracks no observable fields. A field is null
 * when a subclass passes null for a view its layout lacks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.R;

public abstract class ServerListBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final AppCompatButton retryButton;

  public final View emptyView;

  public final ProgressBar loadingIndicator;

  public final RecyclerView serverList;

  public final RecyclerView favoriteList;

  public final Toolbar toolbar;

  public ServerListBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatButton retryButton, View emptyView, ProgressBar loadingIndicator,
      RecyclerView serverList, RecyclerView favoriteList, Toolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.retryButton = retryButton;
    this.emptyView = emptyView;
    this.loadingIndicator = loadingIndicator;
    this.serverList = serverList;
    this.favoriteList = favoriteList;
    this.toolbar = toolbar;
  }

  public static ServerListBaseBinding inflate(LayoutInflater inflater) {
    // Inflates activity_account_details with no parent and without attaching it, so the caller
    // adds the root. The binding registered for that layout must be a ServerListBaseBinding, or
    // the implicit cast here throws ClassCastException.
    return DataBindingUtil.inflate(inflater, R.layout.activity_account_details, null, false);
  }
}
