/*
 * Shows a paged list of sounds for one category, plays the tapped item's audio through a single
 * MediaPlayer, and can download an item and set it as the ringtone. initView reads the category,
 * wires the list and refresh controls, and requestData asks the view model for a page. The result
 * arrives through resultLiveData, which createObserver passes to loadListData to fill the adapter.
 * mediaPlayer, playingPosition and each item's isPlay and isPause flags are shared state that must
 * stay in step, because the flags drive how rows are drawn. Playback stops on refresh, on onPause
 * and on the app-wide stop event, and the player is released in onDetach.
 */
package com.garrilix.show.video.tool.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.common.app.appViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.loadListData
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentSoundTypeListBinding
import com.garrilix.show.video.tool.adapter.ToolSoundTypeListAdapter
import com.garrilix.show.video.ui.dialog.ToolSetSoundTypeDialog
import com.garrilix.show.video.util.OkGoDownloadUtil
import com.garrilix.show.video.viewmodel.SoundTypeListViewModel
import com.lxj.xpopup.XPopup
import com.vector.update_app.HttpManager
import java.io.File
import java.io.IOException
import unnamed.FileDirHelper
import unnamed.RingtoneSetter
import unnamed.SpUtil
import unnamed.ToastUtil

/**
 * 類的作用：音樂分類
 */

class ToolSoundTypeListFragment : BaseDbFragment<SoundTypeListViewModel, ToolFragmentSoundTypeListBinding>() {

    /**
     * At most one player exists at a time: playAudio creates a fresh one each time a different row
     * is tapped.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Index into soundAdapter.data of the row the player belongs to, or -1 when no row is tied to
     * it.
     */
    private var playingPosition = -1
    private val soundAdapter by lazy { ToolSoundTypeListAdapter() }
    /**
     * Category sent with every list request; initView overwrites this starting value with the
     * stored SOUND_TYPE entry.
     */
    private var soundType: String = "315873"


    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        mDatabind.rvSound.initRecycler(LinearLayoutManager(context), soundAdapter, false)
        // setOnScrollChangeListener on a View needs API 23, so on older systems no scroll event is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Posts true to the app scroll event only when the fifth value (oldScrollY) is 5 or
            // more either way, so -3 is ignored while 7 or -7 posts.
            mDatabind.rvSound.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                if (5 <= oldScrollY || -5 >= oldScrollY) {
                    appViewModel().scrollEvent().value = true
                } }
        }

        // The same row toggles pause and resume on the existing player, while a new row resets
        // every flag and starts a new player; both paths then record the position.
        soundAdapter.setOnItemClickListener { _, _, position ->
            //这里写了个逻辑是不是当前点击的item position和之前点击的position一致，如果是则切换暂停播放，否则就重新播放。
            if (playingPosition == position) {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer?.pause()
                    soundAdapter.data[position].isPlay = false
                    soundAdapter.data[position].isPause = true
                    soundAdapter.notifyDataSetChanged()
                } else {
                    // After playback completes, the player sits in its completed state, so a tap
                    // on that row reaches this branch and start plays it again from the beginning.
                    mediaPlayer?.start()
                    soundAdapter.data[position].isPlay = true
                    soundAdapter.data[position].isPause = false
                    soundAdapter.notifyDataSetChanged()
                }
            } else {
                //切换播放列表时，将所有数据的播放状态和暂停状态全部重置为初始false状态。然后将当前点击的item的播放状态改成true。
                for (i in 0 until soundAdapter.data.size) {
                    soundAdapter.data[i].isPlay = false
                    soundAdapter.data[i].isPause = false
                }
                soundAdapter.data[position].isPlay = true
                soundAdapter.notifyDataSetChanged()
                // The old player is released before the new one is created, so two sounds never
                // play at once.
                releasePlayer()
                playAudio(soundAdapter.data[position].audiourl, position)
            }
            playingPosition = position
        }
        // The ringtone button on a row asks for confirmation in a dialog before downloading; the
        // dialog's callback reads the title and URL using the row position captured at click time.
        soundAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvSetSound -> {
                    activity?.let { activity ->
                        //判断是否已经赋予设置铃音权限
                        if (Settings.System.canWrite(activity)) {
                            val dialog = XPopup.Builder(activity)
                            val setSoundTypeDialog = ToolSetSoundTypeDialog(activity) {
                                downloadAndSetSound(soundAdapter.data[position].audiourl, soundAdapter.data[position].title)
                            }
                            dialog.asCustom(setSoundTypeDialog)
                            setSoundTypeDialog.show()
                        } else {
                            //请求设置铃音权限
                            requestWriteSettingsPermission()
                        }
                    }
                }
            }
        }
    }

    //跳到：修改系統設置頁面
    private fun requestWriteSettingsPermission() {
        // Opens the system page where the user grants this package permission to change system
        // settings; no result is read here, so the user must tap the button again afterwards.
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        activity?.let { activity -> intent.data = Uri.parse("package:${activity.packageName}") }
        startActivity(intent)
    }

    //下載並設置鈴音
    private fun downloadAndSetSound(url: String, ringtoneTitle: String) {
        OkGoDownloadUtil().apply {
            // The file is saved under the jlCallShow directory and named after the ringtone title.
            download(url, activity?.let { FileDirHelper.getDirPath(it, "jlCallShow") }!!, ringtoneTitle,
                object : HttpManager.FileCallback {
                    override fun onBefore() {}
                    override fun onProgress(progress: Float, total: Long) {}
                    override fun onError(error: String) {
                        // Callbacks can arrive after the page is gone, so they return early then
                        // instead of showing toasts or touching the activity.
                        if (isPageInvalid()) return
                        ToastUtil.show("下载失败")
                    }
                    override fun onResponse(file: File) {
                        if (isPageInvalid()) return
                        activity?.let { activity ->
                            //下載成功鈴聲設置成功，記錄鈴聲文件名字。
                            if (RingtoneSetter.setRingtone(activity, file.absolutePath, ringtoneTitle)) {
                                ToastUtil.show("铃声设置完成")
                                // The title is stored under SET_SOUND_NAME only when the ringtone
                                // was actually set.
                                SpUtil.put("SET_SOUND_NAME", ringtoneTitle)
                            } else {
                                ToastUtil.show("铃声设置失败")
                            }
                        }
                    }
                })
        }
    }

    //播放音乐
    @SuppressLint("NotifyDataSetChanged")
    private fun playAudio(url: String, position: Int) {
        //第一步-创建 MediaPlayer 对象
        mediaPlayer = MediaPlayer()
        //第二步-初始化MediaPlayer
        mediaPlayer?.apply {
            // prepareAsync returns at once, and the prepared listener starts playback later, so
            // the UI thread is not held while the stream loads.
            try {
                //设置要播放的文件的路径
                setDataSource(url)
                //第三步-准备播放
                prepareAsync()
                //给mediaplayer 设置OnPreparedListener，prepare 完成后会收到回调，调用mediaplayer.start()开始播放
                setOnPreparedListener { mp: MediaPlayer ->
                    mp.start() }
                setScreenOnWhilePlaying(true)
                //播放完成时回调
                setOnCompletionListener { mp: MediaPlayer? ->
                    if (position != -1) {
                        // Completion clears both flags but leaves playingPosition unchanged, so
                        // the row shows as idle while still owning the player.
                        soundAdapter.data[position].isPlay = false
                        soundAdapter.data[position].isPause = false
                        soundAdapter.notifyDataSetChanged()
                    }
                }
            } catch (e: IOException) {
                // An IOException from setDataSource lands here, so no listener is attached and
                // nothing plays.
                e.printStackTrace()
                // Nothing will play, so the row no longer shows as playing.
                soundAdapter.data[position].isPlay = false
                soundAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        soundType = SpUtil.getString("SOUND_TYPE")
        initAdapter()
        // Pages are requested with the refresh flag: true fetches the first page again, false
        // fetches the next page, always 20 items.
        mDatabind.refreshLayout.autoRefresh()
        mDatabind.refreshLayout.setOnRefreshListener {
            requestData(true)
        }
        mDatabind.refreshLayout.setOnLoadMoreListener {
            requestData(false)
        }
    }

    override fun createObserver() {
        //通知音乐停止播放的事件
        appViewModel().stopEvent().observeInFragment(this){
            //停止播放
            stopPlayback()
        }
        //observe()第一个参数为LifecycleOwner,传入Fragment需要改为viewLifecycleOwner
        mViewModel.resultLiveData().observe(viewLifecycleOwner) {
            // loadListData fills or extends the adapter from the result and closes the refresh or
            // load-more state.
            loadListData(it, soundAdapter, mDatabind.refreshLayout)
        }
    }

    private fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            // Sets an 8-second limit after which the header closes marked as failed, in case no
            // result comes back before then.
            mDatabind.refreshLayout.finishRefresh(8 * 1000, false, null)
            // A refresh replaces the list, so playback stops before item positions change, and a
            // paused or still loading player is released: no row of the new list is tied to it.
            stopPlayback()
            releasePlayer()
            playingPosition = -1
        } else {
            mDatabind.refreshLayout.finishLoadMore(8 * 1000, false, false)
        }
        // Page size is passed as the string "20".
        mViewModel.requestList(isRefresh, soundType, "20")
    }

    private fun releasePlayer() {
        mediaPlayer?.let { mediaPlayer ->
            try {
                mediaPlayer.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Released even where stop throws (an idle or failed player).
                mediaPlayer.release()
            }
        }
    }

    /**
     * Acts only while audio is playing, so a paused player and its row's isPause flag are left as
     * they are.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlayback() {
        mediaPlayer?.let { mediaPlayer ->
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                    // playingPosition must still point at a valid row here; it is reset to -1 so
                    // that the next tap takes the new-row path.
                    soundAdapter.data[playingPosition].isPlay = false
                    soundAdapter.notifyDataSetChanged()
                    playingPosition = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun layoutId(): Int = R.layout.tool_fragment_sound_type_list

    override fun onResume() {
        super.onResume()
        // Loads the first page only while the list is empty, for example on first display or after
        // an empty result.
        if (soundAdapter.data.isEmpty()) {
            mViewModel.requestList(true, soundType, "20")
        }
    }

    override fun onPause() {
        super.onPause()
        // Audio stops when the page leaves the foreground, but the player stays allocated until
        // onDetach.
        stopPlayback()
    }

    override fun onDetach() {
        super.onDetach()
        releasePlayer()
    }

}
