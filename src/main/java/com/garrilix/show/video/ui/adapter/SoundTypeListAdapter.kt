package com.garrilix.show.video.ui.adapter

import com.garrilix.show.R
import com.garrilix.show.video.tool.adapter.ToolSoundTypeListAdapter

/**
 * The full edition's sounds: the tool edition's rows with "设置铃声" and "设彩铃".
 */
class SoundTypeListAdapter :
    ToolSoundTypeListAdapter(R.layout.item_sound, intArrayOf(R.id.llSSoundTypeListSetSound, R.id.llSSoundTypeListSetRingtone))
