/*
 * Settings screen with a back link and a "关闭来电秀" row. The row opens CloseCallShowDialog. Only the
 * dialog's first callback changes anything, and the second is empty.
 */
package com.garrilix.show.video.tool.fragment

import android.os.Bundle
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentToolSettingBinding
import com.garrilix.show.video.ui.dialog.CloseCallShowDialog
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.SpUtil
import unnamed.ToastUtil

/**
 * Settings: "关闭来电秀" asks, then forgets the call show, so no video shows on calls.
 */
class ToolSettingFragment : BaseDbFragment<BaseViewModel, FragmentToolSettingBinding>() {

    override fun layoutId() = R.layout.fragment_tool_setting

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.tvSettingBack.setOnClickListener { activity?.finish() }
        mDatabind.tvCloseCallShow.setOnClickListener {
            CloseCallShowDialog(mActivity, {
                // These are the same path and name keys the call show setup stores. SplashActivity
                // reads this path key on start.
                SpUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", "")
                SpUtil.putString("SET_CALL_SHOW_NAME", "")
                ToastUtil.show("来电秀已关闭")
            }, {}).show()
        }
    }
}
