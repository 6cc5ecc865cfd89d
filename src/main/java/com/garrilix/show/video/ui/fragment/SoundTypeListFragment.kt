/*
 * Shows a paged list of sound previews for one category, plays the tapped row through a single
 * MediaPlayer, and leads a "set sound" tap through to a downloaded file set as the system
 * ringtone. List pages come from the view model's listResult into soundAdapter. The fields
 * playingPosition and mediaPlayer, plus each row's play flag, are changed together by the click
 * handlers and stopPlaying, and they must stay in step. A set-sound tap goes either through
 * requestSetSound and the VIP guide dialog, or straight to toSetRing, which checks permissions,
 * shows reward tips, then downloads and applies the ringtone. EventBus registration in initView is
 * undone in onDetach, and ContinueEvent decides whether a full-screen video follows.
 */
package com.garrilix.show.video.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.common.app.appViewModel
import com.garrilix.common.event.ContinueAdEvent
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.EventType
import com.garrilix.common.model.callshow.VipGuideDialogBean
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.loadListData
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentSoundTypeListBinding
import com.garrilix.show.video.ui.adapter.SoundTypeListAdapter
import com.garrilix.show.video.ui.dialog.RewardTipsDialogFragment
import com.garrilix.show.video.ui.dialog.SetResultsDialogFragment
import com.garrilix.show.video.ui.dialog.VipGuideDialog
import com.garrilix.show.video.util.OkGoDownloadUtil
import com.garrilix.show.video.viewmodel.SoundTypeListViewModel
import com.lxj.xpopup.XPopup
import com.vector.update_app.HttpManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfigHolder
import unnamed.FileDirHelper
import unnamed.FullScreenVideoPresenter
import unnamed.PermissionCallback
import unnamed.PermissionDialog
import unnamed.RewardVideoPresenter
import unnamed.RingtoneSetter
import unnamed.SpUtil
import unnamed.ToastUtil

/**
 * The type arguments bind the view model and the binding that are used below as mViewModel and
 * mDatabind.
 */
class SoundTypeListFragment : BaseDbFragment<SoundTypeListViewModel, FragmentSoundTypeListBinding>() {

    /**
     * Created once in initView. When its reward-tips listener fires, it calls checkVipAndShowAd.
     */
    private lateinit var tipsDialogFragment: RewardTipsDialogFragment

    /**
     * Copied from the tapped row together with soundUrl. The delayed download in toSetRing reads
     * whatever values these hold when it fires, so a second set-sound tap within 3500 ms replaces
     * the first one's target.
     */
    private var soundTitle: String? = null

    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Re-read from SpUtil on every onResume. When true, set-sound taps skip requestSetSound and
     * the guide dialog.
     */
    private var isVipMagicCallShow: Boolean = false

    /**
     * Adapter index of the row loaded into mediaPlayer, or -1 after stopPlaying. Pausing keeps the
     * index, so the next tap on that row resumes instead of reloading.
     */
    private var playingPosition = -1

    private lateinit var setResultsDialogFragment: SetResultsDialogFragment

    private var soundUrl: String? = null
    /**
     * Only one player exists at a time. A tap on a different row releases it and playPreview
     * replaces it.
     */
    private var mediaPlayer: MediaPlayer? = null


    private lateinit var setSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Lazy, so the same adapter is shared by initRecyclerView, stopPlaying and onResume, whichever
     * touches it first.
     */
    private val soundAdapter: SoundTypeListAdapter by lazy { SoundTypeListAdapter() }


    /**
     * Category used when the arguments carry no "TYPE". It is passed to every loadSoundList call
     * with a page size of "20".
     */
    private var type: String = "315873"

    /**
     * Tag used for both dialogs shown in childFragmentManager.
     */
    private var fragmentTag: String = "SoundTypeListFragment"

    override fun createObserver() {


        // Each result is merged into the adapter by loadListData, which also receives
        // refreshLayout.
        mViewModel.listResult.observe(viewLifecycleOwner) {
            loadListData(it, soundAdapter, mDatabind.refreshLayout)
        }


        // showVipGuideDialog filters out null beans, VIP users and an invalid page, so not every
        // emission opens a dialog.
        mViewModel.vipGuideResult.observe(viewLifecycleOwner) {
            showVipGuideDialog(it)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.vm = mViewModel

        // Filled by newInstance.
        arguments?.let {
            type = it.getString("TYPE", "315873")
        }


        // The guard keeps a recreated view from registering twice, because unregistering happens
        // only in onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


        initRecyclerView()


        tipsDialogFragment = RewardTipsDialogFragment.newInstance()
        tipsDialogFragment.setRewardTipsListener {
            checkVipAndShowAd()

        }

        setResultsDialogFragment = SetResultsDialogFragment.newInstance()


        mDatabind.refreshLayout.autoRefresh()
        // A refresh reloads the first page, and load-more fetches the next page through loadData.
        mDatabind.refreshLayout.setOnRefreshListener {
            loadData(true)

        }

        mDatabind.refreshLayout.setOnLoadMoreListener {
            loadData(false)
        }


        // The result code is ignored. Only Settings.System.canWrite decides whether the warning
        // toast shows.
        setSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (!Settings.System.canWrite(mActivity)) {
                ToastUtil.showToast("需要授权系统设置权限，才能设置铃声哦")
            }
        }

        // Every requested permission must be granted; `all` over the result map is false if any
        // entry is false. On success, the system write-settings screen for this package opens only
        // when that access is still missing. Neither path calls toSetRing again, so the user has
        // to tap "set" a second time.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                val allGranted = permissions.values.all { it }
                if (allGranted) {
                    activity?.let {
                        if (!Settings.System.canWrite(it)) {
                            val uri = Uri.parse("package:${it.packageName}")
                            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri)
                            setSettingsLauncher.launch(intent)
                        }
                    }


                } else {
                    ToastUtil.showToast("需要授权使用存储权限，才能设置铃声哦")
                }
            }


    }


    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvSound.initRecycler(
            LinearLayoutManager(context),
            soundAdapter,
            false
        )
        soundAdapter.apply {
            // Tapping the current row toggles pause and resume on the existing player. Tapping
            // another row clears every flag, releases the old player and prepares a new one.
            // Example: row 0 is playing and row 2 is tapped, so all flags go false, row 2 goes
            // true, the player is replaced and playingPosition becomes 2.
            setOnItemClickListener { adapter, view, position ->
                if (playingPosition == position) {
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer?.pause()
                        data[position].setPlay(false)
                        notifyDataSetChanged()
                    } else {
                        // After a completed preview, start() on the same player plays again from
                        // the beginning.
                        mediaPlayer?.start()
                        data[position].setPlay(true)
                        notifyDataSetChanged()
                    }
                } else {

                    for (index in data.indices) {
                        data[index].setPlay(false)
                    }
                    data[position].setPlay(true)
                    notifyDataSetChanged()
                    releasePlayer()
                    playPreview(
                        data[position].audiourl,
                        position
                    )
                }

                // Set in both branches, including a pause, so a later tap on this row takes the
                // toggle path.
                playingPosition = position

            }

            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // The url and title must be stored before either path, because toSetRing and
                    // the guide dialog's callback both read these fields.
                    R.id.llSSoundTypeListSetSound -> {
                        soundUrl =
                            data[position].audiourl
                        soundTitle = data[position].title

                        if (!isVipMagicCallShow) {
                            mViewModel.requestSetSound()
                        } else {
                            toSetRing()
                        }


                    }

                    // Stops any preview, then opens WebViewActivity with the row's ringUl under
                    // "Url", "RingUl" as Task, and a title. Rows with an empty ringUl do nothing.
                    R.id.llSSoundTypeListSetRingtone -> {
                        activity?.let {


                            stopPlaying()
                            if (TextUtils.isEmpty(data[position].ringUl)) {
                                return@setOnItemChildClickListener
                            }

                            val intent = Intent(activity, WebViewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(
                                "Url",
                                data[position].ringUl
                            )
                            bundle.putString("Task", "RingUl")
                            bundle.putString("Title", "设彩铃")
                            intent.putExtras(bundle)
                            startActivity(intent)


                        }

                    }


                }
            }
        }
    }

    /**
     * Lowers the in-memory free_ldx (when config and userData exist) and tells the view model to
     * reduce the count. It is called only after a ringtone was set successfully.
     */
    private fun consumeFreeCount() {

        if (AppConfigHolder.config != null && AppConfigHolder.config.userData != null) {
            AppConfigHolder.config.userData.free_ldx =
                AppConfigHolder.config.userData.free_ldx - 1
        }
        mViewModel.reduceFreeCount()

    }


    /**
     * The bean's freeNum is replaced with the local free_ldx, so the dialog reflects decrements
     * made by consumeFreeCount. The dialog ignores outside taps and Back, leaving two exits: the
     * first callback sets openVipEvent to true, the second continues to toSetRing.
     */
    private fun showVipGuideDialog(bean: VipGuideDialogBean?) {
        if (!isPageInvalid() && bean != null && !isVipMagicCallShow) {
            if (AppConfigHolder.config != null && AppConfigHolder.config.userData != null) {
                bean.freeNum = (AppConfigHolder.config.userData.free_ldx)
            }

            XPopup.Builder(mActivity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(
                    VipGuideDialog(
                        mActivity, bean,
                        {
                            appViewModel().openVipEvent().value = true
                        },
                        {
                            toSetRing()
                        }
                    )
                ).show()
        }
    }


    /**
     * A new dialog is built on each call. Agreeing requests WRITE_EXTERNAL_STORAGE through
     * permissionLauncher, whose callback continues to the write-settings screen.
     */
    private fun showStoragePermissionDialog() {
        val dialog = PermissionDialog(activity)
        dialog.setPermissionCallback(object : PermissionCallback {
            override fun onAgree() {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    )
                )


            }

            override fun onDeny() {
                ToastUtil.showToast("需要授权使用存储、系统设置权限，才能设置铃声哦")
            }
        })
        dialog.setTitle("是否确认开启权限？")
        dialog.setContent("为了能正常下载铃声并且设置到手机上使用，请允许使用手机的存储及系统设置权限")
        if (!dialog.isShowing) {
            dialog.show()
        }

    }


    private fun showRewardTips() {

        // 防止重复显示
        if (tipsDialogFragment.isShowing) return
        // Passes EventType.SET_SOUND with the shared fragment tag.
        tipsDialogFragment.show(
            childFragmentManager,
            fragmentTag, EventType.SET_SOUND
        )
    }


    /**
     * Returns silently on an empty url or title. Otherwise it downloads into the "jlCallShow"
     * directory under the title, and each callback returns early once the page is invalid.
     */
    private fun downloadAndSetSound(url: String, title: String) {


        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return
        }

        activity?.let {
            // The activity captured here is also the one passed to RingtoneSetter in onResponse.
            val saveDir = FileDirHelper.getDirPath(it, "jlCallShow")

            OkGoDownloadUtil().download(
                url,
                saveDir,
                title,
                object : HttpManager.FileCallback {
                    override fun onBefore() {
                    }

                    override fun onProgress(progress: Float, total: Long) {
                    }

                    override fun onError(error: String) {
                        if (isPageInvalid()) {
                            return
                        }
                        ToastUtil.showErrorToast("下载失败")
                    }

                    override fun onResponse(file: File) {

                        if (isPageInvalid()) {
                            return
                        }

                        // 设置为系统铃声

                        val setSuccess =
                            RingtoneSetter.setRingtone(it, file.absolutePath, title)
                        if (setSuccess) {

                            // Records the applied title under "SET_SOUND_NAME", then shows the
                            // result dialog with 2 as its third argument if it is not already
                            // visible.
                            SpUtil.putString("SET_SOUND_NAME", title)

                            if (!setResultsDialogFragment.isShowing) {
                                setResultsDialogFragment.show(
                                    childFragmentManager,
                                    fragmentTag,
                                    2
                                )
                            }


                            // A free use is spent only when RingtoneSetter reports success. Failed
                            // downloads and failed sets leave the count alone.
                            consumeFreeCount()

                        } else {
                            ToastUtil.showErrorToast("铃声设置失败")
                        }


                    }
                }
            )
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlaying() {
        // There are two cases. A playing player is stopped. A player that is not playing but whose
        // row is still flagged (still preparing) is reset. A paused row has its flag false, so it
        // is left alone and keeps playingPosition. Any exception is printed and swallowed.
        mediaPlayer?.let {
            try {
                if (it.isPlaying) {
                    it.stop()
                    soundAdapter.data[playingPosition].setPlay(
                        false
                    )
                    soundAdapter.notifyDataSetChanged()

                    playingPosition = -1
                } else if (playingPosition != -1 && soundAdapter.data[playingPosition].isPlay) {
                    // Still preparing: reset gives the prepare up, so it cannot start later.
                    it.reset()
                    soundAdapter.data[playingPosition].setPlay(false)
                    soundAdapter.notifyDataSetChanged()
                    playingPosition = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun playPreview(url: String, position: Int) {

        // Preparation is asynchronous: the row already shows as playing, and start() runs only
        // from the prepared listener.
        mediaPlayer = MediaPlayer()
        mediaPlayer?.apply {
            try {
                setDataSource(url)
                prepareAsync()
                setOnPreparedListener {
                    start()
                }
                setScreenOnWhilePlaying(true)
                // Only the row's flag is cleared, not playingPosition, so the next tap on the row
                // goes to the toggle branch and restarts the completed player.
                setOnCompletionListener {
                    // 播放完成后重置按钮为播放样式
                    if (position != -1) {
                        soundAdapter.data[position].setPlay(
                            false
                        )
                        soundAdapter.notifyDataSetChanged()
                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
                // Nothing will play, so the row no longer shows as playing.
                soundAdapter.data[position].setPlay(false)
                soundAdapter.notifyDataSetChanged()
            }
        }
    }


    // 释放MediaPlayer资源
    private fun releasePlayer() {
        // The mediaPlayer field keeps the released instance. Item clicks replace it right away
        // through playPreview.
        mediaPlayer?.let {
            try {
                it.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Released even where stop throws (an idle or failed player).
                it.release()
            }
        }
    }


    private fun checkVipAndShowAd() {

        // VIP users skip the ad. onContinueEvent is called directly rather than posted, with 5000
        // and SET_SOUND. Everyone else gets a reward video with the same event type and value, and
        // no callback.
        if (SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false)) {
            onContinueEvent(
                ContinueEvent(
                    5000,
                    EventType.SET_SOUND
                )
            )
        } else {

            activity?.let {

                val rewardVideoPresenter = RewardVideoPresenter.getInstance(it)
                rewardVideoPresenter.setRewardParams(
                    EventType.SET_SOUND,
                    "", ""
                )
                rewardVideoPresenter.setRewardCallback(null)
                rewardVideoPresenter.showRewardVideo(5000, it)
            }

        }

    }

    /**
     * 加载数据
     * @param isRefresh true-刷新 false-加载更多
     */

    private fun loadData(isRefresh: Boolean) {


        // A refresh also stops the preview, because playingPosition indexes adapter rows that the
        // new first page replaces. Both finish calls receive 8000.
        if (isRefresh) {
            mDatabind.refreshLayout.finishRefresh(8000)
            stopPlaying()
        } else {
            mDatabind.refreshLayout.finishLoadMore(8000)
        }


        mViewModel.loadSoundList(isRefresh, type, "20")
    }


    private fun toSetRing() {
        // Storage permission and write-settings access are both required. Either one missing
        // routes to the same permission dialog, and the ringtone flow then stops until the user
        // taps again.
        activity?.let {

            stopPlaying()

            // 检查存储权限
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {


                // 检查修改系统设置权限
                if (Settings.System.canWrite(context)) {
                    // The tips dialog appears first. The download and the ringtone set follow
                    // after the delay below.
                    showRewardTips()

                    // The download starts 3500 ms after the tips dialog is shown. It runs in a
                    // GlobalScope coroutine that is not tied to this fragment's lifecycle, which
                    // is why the download callbacks check isPageInvalid() themselves.
                    GlobalScope.launch {
                        delay(3500)
                        downloadAndSetSound(soundUrl!!, soundTitle!!)
                    }


                } else {
                    showStoragePermissionDialog()
                }
            } else {
                showStoragePermissionDialog()
            }

        }
    }


    /**
     * Handles only SET_SOUND, and only when config.isSsp_is_view is true. Example: with
     * IS_VIP_MAGIC_CALL_SHOW true and IS_VIP_SHOW_FULL_AD false it returns early. With both true,
     * or with the first false, it shows the full-screen video with ContinueAdEvent.RING.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent) {
        // 设置铃声的激励流程结束后，按配置展示全屏视频
        if (event.eventType == EventType.SET_SOUND) {


            activity?.let {
                if (AppConfigHolder.config.isSsp_is_view) {
                    if (SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false)
                        && !SpUtil.getBoolean("IS_VIP_SHOW_FULL_AD", false)
                    ) {
                        return
                    }
                    FullScreenVideoPresenter.getInstance(it)
                        .showFullScreenVideo(
                            it,
                            ContinueAdEvent.RING
                        )

                }

            }
        }


    }


    /**
     * Detach is where the player is released and the subscriber removed, matching the registration
     * in initView.
     */
    override fun onDetach() {
        super.onDetach()
        releasePlayer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Leaving the page stops playback, or cancels a preview that is still preparing.
     */
    override fun onPause() {
        super.onPause()
        stopPlaying()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the first page if the list is still empty, for example when an earlier load
        // returned nothing.
        if (soundAdapter.data.isEmpty()) {
            mViewModel.loadSoundList(true, type, "20")
        }

        // Read here rather than once, so a VIP change made on another screen applies to the next
        // set-sound tap.
        isVipMagicCallShow = SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false)
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }


    companion object {
        /**
         * Stores the category under "TYPE", which initView reads back into `type`.
         */
        fun newInstance(type: String): SoundTypeListFragment {
            val args = Bundle().apply {
                putString("TYPE", type)
            }
            return SoundTypeListFragment().apply {
                arguments = args
            }
        }

    }

}
