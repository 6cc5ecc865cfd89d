/*
 * Binds each withdraw option: its money with "元", its vipTitle and a selected look taken from
 * isSelect. The selection lives on the items, so the caller changes isSelect and rebinds.
 */
package com.garrilix.show.video.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.CallShowGoldCoinModel
import com.garrilix.show.R

/**
 * The amounts to withdraw: money, a VIP mark, and which one is chosen.
 */
class RedPaperAdapter :
    BaseQuickAdapter<CallShowGoldCoinModel.Result.Item, BaseViewHolder>(R.layout.item_red_paper) {

    override fun convert(holder: BaseViewHolder, item: CallShowGoldCoinModel.Result.Item) {
        // For example, money 0.3 shows as "0.3元".
        holder.setText(R.id.tvMoney, "${item.money}元")
        holder.setText(R.id.tvVipTitle, item.vipTitle)
        holder.itemView.isSelected = item.isSelect
    }
}
