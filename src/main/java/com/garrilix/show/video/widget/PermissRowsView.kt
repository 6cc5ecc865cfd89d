/*
 * A RecyclerView that builds its own adapter: position 0 is the title row, and each later position
 * shows rows[position - 1]. setData swaps the rows and the title but does not redraw; refresh then
 * calls notifyDataSetChanged. Subclasses set onRowClick, and each permission row calls it with its
 * name when tapped.
 */
package com.garrilix.show.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.ccy.ItemStringBean
import com.garrilix.show.R

/**
 * A permission list: a title, then each permission with its state; a tap on a row hands its name
 * to the list's listener.
 */
open class PermissRowsView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var rows: List<ItemStringBean> = listOf()
    private var title = ""
    protected var onRowClick: ((String) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = object : Adapter<ViewHolder>() {
            // The extra item is the title, so an empty rows list still shows the title.
            override fun getItemCount() = rows.size + 1

            // View type 0 is the title and 1 is a permission row, which decides the layout
            // inflated below.
            override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val layout = if (viewType == 0) R.layout.item_permiss_title else R.layout.item_tool_permiss
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view.
                return object : ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val view = holder.itemView
                // The title layout's root must be a TextView, or the cast below throws.
                if (position == 0) {
                    (view as TextView).text = title
                    return
                }
                val row = rows[position - 1]
                // The state is a string, and only exactly "true" counts as granted; null or "TRUE"
                // show as not granted.
                val granted = row.permissStats == "true"
                view.findViewById<ImageView>(R.id.ivPermissIcon).setImageResource(row.iconRes)
                view.findViewById<TextView>(R.id.tvPermissName).text = row.name
                view.findViewById<TextView>(R.id.tvPermissState).apply {
                    text = if (granted) "已开启" else "去开启"
                    // Selected marks a row that is not yet granted, so the layout's selector can
                    // style the two states differently.
                    isSelected = !granted
                }
                // onRowClick is read at tap time, so a listener set after binding still works;
                // while it is null, taps do nothing.
                view.setOnClickListener { onRowClick?.invoke(row.name) }
            }
        }
    }

    /**
     * Call refresh afterwards; until then the list keeps showing the old rows.
     */
    fun setData(rows: List<ItemStringBean>, title: String) {
        this.rows = rows
        this.title = title
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}
