package com.garrilix.show.video.ui.adapter

import com.garrilix.show.video.tool.adapter.ToolSoundHotAdapter

/**
 * The hot search words, as in the tool edition.
 */
class SoundHotAdapter : ToolSoundHotAdapter()
