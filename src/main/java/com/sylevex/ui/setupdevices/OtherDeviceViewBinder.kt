package com.sylevex.ui.setupdevices

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceItemBinding
import app.ui.callbacks.ActionCallback
import com.drakeet.multitype.ItemViewBinder
import com.sylevex.R
import com.sylevex.core.model.OtherDevice

/** One platform of the set-up-devices list (row_other_device); a tap opens its set-up page. */
class OtherDeviceViewBinder(val activity: SetUpDevicesActivity) :
    ItemViewBinder<OtherDevice, OtherDeviceViewBinder.DeviceHolder>() {

    class DeviceHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DeviceHolder =
        DeviceHolder(DataBindingUtil.inflate(inflater, R.layout.row_other_device, parent, false))

    override fun onBindViewHolder(holder: DeviceHolder, item: OtherDevice) {
        // the row's label binds the title; a local platform carries its name as a resource
        if (item.titleRes != 0) item.title = activity.getString(item.titleRes)
        holder.binding.setDevice(item)
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { ActionCallback(2, activity).invoke(item) }
    }
}

/** Calls onScroll with each vertical scroll step of this list. */
fun RecyclerView.onScrolledVerticallyAtStart(onScroll: (RecyclerView, Int, Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onScroll(recyclerView, dx, dy)
        }
    })
}
