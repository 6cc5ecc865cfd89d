/*
 * Binds each entry as one line in tvVipPeople: its account, a space, then its message. For
 * example, "a1" and "hi" show "a1 hi".
 */
package com.garrilix.show.video.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.callshow.PayForVipBean
import com.garrilix.show.R

/**
 * Who bought VIP lately: account and what they said.
 */
class VipPeopleAdapter : BaseQuickAdapter<PayForVipBean.Result.Kt, BaseViewHolder>(R.layout.item_vip_people) {

    override fun convert(holder: BaseViewHolder, item: PayForVipBean.Result.Kt) {
        holder.setText(R.id.tvVipPeople, item.account + " " + item.message)
    }
}
