/*
 * Shows saved locations in a RecyclerView and reports row taps to a listener. updateData replaces
 * the contents of a list kept in the companion object, so every adapter instance shares the same
 * rows, and then triggers a full rebind. onBindViewHolder fills each row through ViewHolder.bind
 * and attaches a click handler that passes that row's model to the listener.
 */
package com.dralera.fakelocation.fakegps.ui.history.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.ui.history.database.LocationModel

@Suppress("UNUSED_EXPRESSION")
class LocationAdapter(
    val context: Context
) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {
    companion object {
        /**
         * Lives in the companion, so it is shared by all adapters and outlives any one of them.
         */
        var list: ArrayList<LocationModel> = arrayListOf()
    }

    /**
     * Stays null until setListener is called; taps before that do nothing.
     */
    private var listener: IOnLocationClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun updateData(locations: List<LocationModel>) {
        list.clear()
        list.addAll(locations)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val item = list[index]
        holder.bind(item)
        // The listener is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener {
            listener?.moveCamera(item)
        }
    }

    /**
     * Returns its argument so the caller can keep using it inline.
     */
    fun setListener(listener: IOnLocationClickListener): IOnLocationClickListener {
        this.listener = listener
        return listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(locationModel: LocationModel) {
            itemView.findViewById<TextView>(R.id.txtCountry).text = locationModel.country
            itemView.findViewById<TextView>(R.id.txtLocation).text = locationModel.location
        }
    }

    interface IOnLocationClickListener {
        fun moveCamera(locationModel: LocationModel)
    }
}
