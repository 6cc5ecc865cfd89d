/*
 * Runs the about-us screen: it shows the app version label, checks for an update, and opens policy
 * pages in a web view using addresses stored in preferences. The update result comes back through
 * the view model's LiveData. initView must run first, because it stores the host activity that the
 * other methods use. It also hands this fragment to the layout binding as its proxy, which is how
 * the layout reaches the public actions.
 */
package com.garrilix.show.video.tool.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garrilix.common.bean.UpdateInfoBean;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.mvvm.base.BaseDbFragment;
import com.garrilix.show.R;
import com.garrilix.show.databinding.FragmentAboutUsToolBinding;
import com.garrilix.show.video.util.AppUpdateDialog;
import com.garrilix.show.video.viewmodel.UserMeSettingModel;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppUtils;
import unnamed.SpUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 与我们相关界面
 *
 */
public class ToolAboutUsFragment extends BaseDbFragment<UserMeSettingModel, FragmentAboutUsToolBinding> {

    private Activity activity;

    @Override
    public void createObserver() {
        super.createObserver();
        // Observed with the view lifecycle owner, so results stop arriving once the fragment's
        // view is destroyed; each emission answers a checkVersion request.
        mViewModel.getUpdateInfo().observe(getViewLifecycleOwner(), data -> {
            handleUpdateInfo(data);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on the activity stored by initView to read the installed version name.
        mDatabind.versionText.setText("版本：v" + AppUtils.getVersionName(activity));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        mDatabind.setViewModel(mViewModel);
        mDatabind.setProxy(this);
        StatusBarUtil.setupStatusBar(getActivity());
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_about_us_tool;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void closeActivity() {
        activity.finish();
    }

    /**
     * A null activity or an empty url ends the call without starting anything. The url is whatever
     * was stored under the page's title key, and the empty default means a page never saved opens
     * nothing.
     */
    private void openWebPage(String url, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        bundle.putString("Url", url);
        bundle.putString("Task", "Login");
        bundle.putString("Title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    public void checkVersion() {
        if (activity != null) {
            // The version code is sent as its decimal string, so 12 becomes "12".
            mViewModel.requestUpdate(AppUtils.getVersionCode() + "");
        }
    }

    private void handleUpdateInfo(UpdateInfoBean updateInfo) {
        if (isPageInvalid()) return;
        // Only an exact match with the installed code counts as current. With code 12, a reply of
        // 12 or null shows the toast, while 13 or any other number opens the update dialog.
        if (updateInfo == null || updateInfo.getVersion() == AppUtils.getVersionCode()) {
            ToastUtil.showToast("当前已是最新版本");
            return;
        }
        new AppUpdateDialog().show(this, updateInfo);
    }

    public void openPrivacyPolicy() {
        if (activity != null) {
            openWebPage(SpUtil.INSTANCE.getString("隐私政策", ""), "隐私政策");
        }
    }

    public void openUserAgreement() {
        if (activity != null)
            openWebPage(SpUtil.INSTANCE.getString("用户协议", ""), "用户协议");
    }

    public void openThirdPartySdkList() {
        if (activity != null)
            openWebPage(SpUtil.INSTANCE.getString("第三方SDK列表", ""), "第三方SDK列表");
    }
}
