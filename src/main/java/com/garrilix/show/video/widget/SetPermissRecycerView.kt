/*
 * A PermissRowsView whose tap listener is given as a PermissClickListener, so a tapped row's name
 * reaches onPermissItemClick.
 */
package com.garrilix.show.video.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The full edition's list of granted permissions.
 */
class SetPermissRecycerView(context: Context, attrs: AttributeSet?) : PermissRowsView(context, attrs) {

    fun interface PermissClickListener {
        fun onPermissItemClick(permissName: String)
    }

    fun setOnClickItemPermissListen(listener: PermissClickListener) {
        // The bound method reference replaces any earlier listener; only one listener is held at a
        // time.
        onRowClick = listener::onPermissItemClick
    }
}
