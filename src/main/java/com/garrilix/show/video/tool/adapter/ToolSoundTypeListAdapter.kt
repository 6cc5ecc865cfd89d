package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.show.R

/**
 * Sounds: title, whether it plays, and "设置铃声".
 */
class ToolSoundTypeListAdapter :
    BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, BaseViewHolder>(R.layout.tool_item_sound) {

    init {
        addChildClickViewIds(R.id.tvSetSound)
    }

    override fun convert(holder: BaseViewHolder, item: SoundTypeListBean.Result.Data.Data_2) {
        holder.setText(R.id.tvSoundTitle, item.title)
        holder.setText(R.id.tvSoundState, if (item.isPlay) "暂停" else "试听")
        holder.itemView.isSelected = item.isPlay
    }
}
