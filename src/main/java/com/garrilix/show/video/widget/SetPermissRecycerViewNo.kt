/*
 * A PermissRowsView whose tap listener is given as a PermissClickListenerNo, so a tapped row's
 * name reaches onPermissItemClickNo.
 */
package com.garrilix.show.video.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The full edition's list of permissions still to open.
 */
class SetPermissRecycerViewNo(context: Context, attrs: AttributeSet?) : PermissRowsView(context, attrs) {

    fun interface PermissClickListenerNo {
        fun onPermissItemClickNo(permissName: String)
    }

    fun setOnClickItemPermissListen(listener: PermissClickListenerNo) {
        // Replaces any earlier listener; the row's name is passed on unchanged.
        onRowClick = listener::onPermissItemClickNo
    }
}
