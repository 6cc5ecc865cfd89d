package com.garrilix.show.video.ui.adapter

import com.garrilix.show.video.tool.adapter.ToolVideoTypeListAdapter

/**
 * The full edition's category list: the same rows as the tool edition's.
 */
class VideoTypeListAdapter : ToolVideoTypeListAdapter()
