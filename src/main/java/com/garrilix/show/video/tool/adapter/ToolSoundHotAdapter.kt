/*
 * Binds each hot search word into tvHotWord; the class is open so the full edition's
 * SoundHotAdapter can reuse it unchanged.
 */
package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.show.R

/**
 * The hot search words.
 */
open class ToolSoundHotAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tool_item_sound_hot) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvHotWord, item)
    }
}
