/*
 * Binds sound rows: the title, a state text that reads "暂停" while isPlay is true and "试听"
 * otherwise, and a selected look taken from the same flag. The row layout and the button ids are
 * constructor parameters, so a subclass can supply its own row and buttons.
 */
package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.show.R

/**
 * Sounds: title, whether it plays, and "设置铃声" (the buttons are the row's child click views).
 */
open class ToolSoundTypeListAdapter(layoutResId: Int = R.layout.tool_item_sound, buttonIds: IntArray = intArrayOf(R.id.tvSetSound)) :
    BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, BaseViewHolder>(layoutResId) {

    init {
        // Registered here, these ids send their clicks to the adapter's item-child click listener
        // instead of the row click.
        addChildClickViewIds(*buttonIds)
    }

    override fun convert(holder: BaseViewHolder, item: SoundTypeListBean.Result.Data.Data_2) {
        holder.setText(R.id.tvSoundTitle, item.title)
        holder.setText(R.id.tvSoundState, if (item.isPlay) "暂停" else "试听")
        holder.itemView.isSelected = item.isPlay
    }
}
