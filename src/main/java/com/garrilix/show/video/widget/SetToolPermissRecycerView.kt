/*
 * A PermissRowsView whose tap listener is given as a PermissItemClickListener, so a tapped row's
 * name reaches onPermissClick.
 */
package com.garrilix.show.video.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The tool edition's permission list.
 */
class SetToolPermissRecycerView(context: Context, attrs: AttributeSet?) : PermissRowsView(context, attrs) {

    fun interface PermissItemClickListener {
        fun onPermissClick(type: String)
    }

    fun setOnClickItemPermissListen(listener: PermissItemClickListener) {
        // The row's name arrives as onPermissClick's type argument; this replaces any earlier
        // listener.
        onRowClick = listener::onPermissClick
    }
}
