/*
 * Binds each withdrawal flow: one line of channel, "提现", money with "元" and time, plus its status
 * text.
 */
package com.garrilix.show.video.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.WithdrawalsRecordModel
import com.garrilix.show.R

/**
 * The withdrawals made: amount, route and time, and where each stands.
 */
class WithdrawalsRecordAdapter :
    BaseQuickAdapter<WithdrawalsRecordModel.Result.Flow, BaseViewHolder>(R.layout.item_withdrawals_record) {

    override fun convert(holder: BaseViewHolder, item: WithdrawalsRecordModel.Result.Flow) {
        // For example, channel C, money 10 and time T read "C提现10元  T", with two spaces before the
        // time.
        holder.setText(R.id.tvRecordMoney, "${item.channel}提现${item.money}元  ${item.time}")
        holder.setText(R.id.tvRecordStatus, item.status)
    }
}
