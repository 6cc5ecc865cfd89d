/*
 * Binds each video: nm goes into tvVideoName and the pvurl image into ivVideoCover. The class is
 * open so the full edition's VideoTypeListAdapter can reuse these rows.
 */
package com.garrilix.show.video.tool.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.VideoTypeListBean
import com.garrilix.show.R

/**
 * A category's videos: cover and name.
 */
open class ToolVideoTypeListAdapter :
    BaseQuickAdapter<VideoTypeListBean.Result.Data.Data_2, BaseViewHolder>(R.layout.tool_item_video_type_list) {

    override fun convert(holder: BaseViewHolder, item: VideoTypeListBean.Result.Data.Data_2) {
        holder.setText(R.id.tvVideoName, item.nm)
        // Glide.with on the item view scopes the load to that view. Loading into a recycled
        // ImageView replaces that view's earlier request.
        Glide.with(holder.itemView).load(item.pvurl).into(holder.getView<ImageView>(R.id.ivVideoCover))
    }
}
