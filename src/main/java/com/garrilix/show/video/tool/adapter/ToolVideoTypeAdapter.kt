/*
 * Binds video categories to tool_item_video_type. A normal cell's selected look comes from its
 * isSelect. The "more" cell's look comes from the adapter's own flag.
 */
package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.VideoTypeBean
import com.garrilix.show.R

/**
 * The category grid. The "more" cell (id "-1") is marked while it was the last cell tapped.
 */
class ToolVideoTypeAdapter :
    BaseQuickAdapter<VideoTypeBean.Result.Data.ColData.Col, BaseViewHolder>(R.layout.tool_item_video_type) {

    private var moreSelected = false

    override fun convert(holder: BaseViewHolder, item: VideoTypeBean.Result.Data.ColData.Col) {
        holder.setText(R.id.tvTypeName, item.name)
        holder.itemView.isSelected = if (item.id == "-1") moreSelected else item.isSelect
    }

    /**
     * This only stores the flag. The caller must notify the adapter so the "more" cell is rebound
     * and shows the change.
     */
    fun setMoreSelected(selected: Boolean) {
        moreSelected = selected
    }
}
