/*
 * Shows each OtherDevice in a data-bound row and passes the tapped device to onClick. The devices
 * list is only read by position here, so the caller owns it and must notify the adapter after
 * changing it.
 */
package app.devices

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceItemBinding
import com.sylevex.R
import com.sylevex.core.model.OtherDevice

/** The set-up-devices list (row_other_device): a tap on a device hands it to onClick. */
class DeviceListAdapter(
    private val activity: Activity,
    private val devices: List<OtherDevice>,
    private val onClick: (Any?) -> Any?
) : RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {

    class DeviceViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.row_other_device, parent, false))

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.binding.setDevice(device)
        /**
         * Applies the device to the views at once rather than on the next frame, so a recycled row
         * does not briefly show the previous device.
         */
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { onClick(device) }
    }

    override fun getItemCount() = devices.size
}
