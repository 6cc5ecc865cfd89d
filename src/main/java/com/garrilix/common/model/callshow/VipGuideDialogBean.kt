package com.garrilix.common.model.callshow

/**
 * The VIP prompt's content as the backend sends it: picture, texts (text1 is HTML) and, set by the
 * screen, how many free uses are left today.
 */
data class VipGuideDialogBean(
    var pop_pic_vip_img: String? = null,
    var text1: String? = null,
    var text2: String? = null,
    var text3: String? = null,
    var text4: String? = null,
    var text5: String? = null,
    var text6: String? = null,
    var freeNum: Int = 0,
)
