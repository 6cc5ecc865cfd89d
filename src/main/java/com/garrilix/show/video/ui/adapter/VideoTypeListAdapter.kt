package com.garrilix.show.video.ui.adapter

import com.garrilix.show.video.tool.adapter.ToolVideoTypeListAdapter

/**
 * The full edition's category list: the same rows as the tool edition's, with the loaded items
 * under the name its fragment reads them by.
 */
class VideoTypeListAdapter : ToolVideoTypeListAdapter() {
    fun ఒ() = data
}
