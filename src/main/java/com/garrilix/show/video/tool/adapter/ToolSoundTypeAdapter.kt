/*
 * Binds sound categories to the shared tool_item_video_type cell. A normal cell takes its selected
 * look from the item's isSelect. The "more" cell takes it from the adapter's own flag instead.
 */
package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.SoundTypeBean
import com.garrilix.show.R

/**
 * The sound category grid. The "more" cell (id "-1") is marked while it was the last cell tapped.
 */
class ToolSoundTypeAdapter :
    BaseQuickAdapter<SoundTypeBean.Result.Data.Data_2.Col, BaseViewHolder>(R.layout.tool_item_video_type) {

    private var moreSelected = false

    override fun convert(holder: BaseViewHolder, item: SoundTypeBean.Result.Data.Data_2.Col) {
        holder.setText(R.id.tvTypeName, item.name)
        holder.itemView.isSelected = if (item.id == "-1") moreSelected else item.isSelect
    }

    /**
     * This only stores the flag. The "more" cell shows the change only once it is rebound, so the
     * caller must notify the adapter afterwards.
     */
    fun setMoreSelected(selected: Boolean) {
        moreSelected = selected
    }
}
