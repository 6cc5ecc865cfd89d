/*
 * Binds each entry's text and its divider. The divider is hidden only for items marked isEnd,
 * whatever their position. GONE also removes the space the divider would take.
 */
package com.garrilix.show.video.tool.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.CallShowToolUserBean
import com.garrilix.show.R

/**
 * The mine tab's entries; the last one has no divider.
 */
class ToolUserAdapter :
    BaseQuickAdapter<CallShowToolUserBean.Result.About, BaseViewHolder>(R.layout.tool_item_user) {

    override fun convert(holder: BaseViewHolder, item: CallShowToolUserBean.Result.About) {
        holder.setText(R.id.tvUserEntry, item.text)
        holder.getView<android.view.View>(R.id.vUserDivider).visibility =
            if (item.isEnd) android.view.View.GONE else android.view.View.VISIBLE
    }
}
