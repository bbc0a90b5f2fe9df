/*
 * Declares the icon and label views of a device row and a device variable, leaving setDevice and
 * all binding work to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.sylevex.core.model.OtherDevice;

public abstract class DeviceItemBinding extends ViewDataBinding {
  public OtherDevice device;

  public final ImageView icon;

  public final TextView label;

  public DeviceItemBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView icon, TextView label) {
    // Zero local fields means no observable object is watched through this base class.
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setDevice(OtherDevice device);
}
