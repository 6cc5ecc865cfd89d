/*
 * Runs a sound search screen with a grid of hot keywords, a search list that re-queries on every
 * keystroke, and preview playback through one MediaPlayer. Searches go to SearchSoundViewModel and
 * come back through the hotSounds and searchResults observers into the two adapters. mediaPlayer
 * and playingPosition record which result row owns the current preview, and each row's play flag
 * drives its display. Setting a sound first checks storage and system-settings write permission,
 * then shows a reward tips dialog, and 3500 ms later downloads the file and applies it with
 * RingtoneSetter. initView registers the EventBus subscriber and the result launchers, and
 * onDetach releases the player and unregisters.
 */
package com.garrilix.show.video.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.garrilix.common.event.ContinueAdEvent
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.EventType
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentSearchSoundBinding
import com.garrilix.show.video.ui.adapter.SoundHotAdapter
import com.garrilix.show.video.ui.adapter.SoundTypeListAdapter
import com.garrilix.show.video.ui.dialog.RewardTipsDialogFragment
import com.garrilix.show.video.ui.dialog.SetResultsDialogFragment
import com.garrilix.show.video.util.OkGoDownloadUtil
import com.garrilix.show.video.viewmodel.SearchSoundViewModel
import com.lxj.xpopup.util.KeyboardUtils
import com.vector.update_app.HttpManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import unnamed.FullScreenVideoPresenter
import unnamed.PermissionCallback
import unnamed.PermissionDialog
import unnamed.RingtoneSetter
import unnamed.RewardVideoPresenter
import unnamed.SpUtil
import unnamed.ToastUtil
import unnamed.FileDirHelper
import unnamed.AppConfigHolder

/**
 * 铃声搜索
 */
class SearchSoundFragment : BaseDbFragment<SearchSoundViewModel, FragmentSearchSoundBinding>() {

    /**
     * Items are plain keyword strings. Tapping one copies it into the view model keyword and
     * searches for it.
     */
    private val soundHotAdapter: SoundHotAdapter by lazy { SoundHotAdapter() }
    /**
     * Rows carry a play flag that the toggle, completion and error paths set and clear before each
     * full notifyDataSetChanged.
     */
    private val soundSearchAdapter: SoundTypeListAdapter by lazy { SoundTypeListAdapter() }

    /**
     * One player is shared by all rows. stopPlayer releases it and playSound replaces it whenever
     * a different row is tapped.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Index into soundSearchAdapter.data of the last toggled row, or -1 for none. searchSound
     * resets it, and so does stopPlaying when it stops a playing player.
     */
    private var playingPosition: Int = -1

    /**
     * Used as the fragment-manager tag for both dialogs.
     */
    private var logTag = "SearchSoundFragment"
    private lateinit var tipsDialogFragment: RewardTipsDialogFragment
    private lateinit var setResultsDialogFragment: SetResultsDialogFragment
    /**
     * Its result goes to onSettingsResult, which only re-checks Settings.System.canWrite.
     */
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Assigned only in the set-sound branch of onSoundTypeChildClick. As a lateinit, reading it
     * earlier throws.
     */
    private lateinit var soundUrl: String
    private lateinit var soundTitle: String

    /**
     * Both observers use viewLifecycleOwner, so updates stop once the view is destroyed.
     */
    override fun createObserver() {
        super.createObserver()
        mViewModel.hotSounds.observe(viewLifecycleOwner) {
            onHotListChanged(it)
        }
        mViewModel.searchResults.observe(viewLifecycleOwner) {
            onSearchResult(it)
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_search_sound
    }

    override fun initData() {
        super.initData()
        // The hot keywords arrive asynchronously through the hotSounds observer.
        mViewModel.loadHotSounds()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.eventHandler = EventHandler()
        mDatabind.viewModel = mViewModel

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tipsDialogFragment = RewardTipsDialogFragment.newInstance()
        // The int the dialog passes back reaches onTipsConfirmed, which ignores it.
        tipsDialogFragment.setRewardTipsListener {
            onTipsConfirmed(it)
        }
        setResultsDialogFragment = SetResultsDialogFragment.newInstance()

        initRecyclerViews()

        // The 200 ms wait runs on the main dispatcher in GlobalScope, so it is not cancelled with
        // the fragment.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            // 延迟弹出软键盘
            KeyboardUtils.showSoftInput(mDatabind.etSearch)
        }

        mDatabind.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(v: View) {
                searchSound(mDatabind.etSearch.text.toString())
            }

            override fun onLeftClick(v: View) {
                activity?.finish()
            }

            override fun onTitleClick(v: View) {}
        })

        // onSearchAction returns false, so the editor still runs its default handling after a
        // search.
        mDatabind.etSearch.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }

        mDatabind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each keystroke toggles the clear and empty flags, stops any playing preview, and
            // either searches with the keyboard kept open or empties the result data.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val keyword = mDatabind.etSearch.text.toString().trim()
                mViewModel.clearVisible.value = keyword.isNotEmpty()
                mViewModel.emptyVisible.value = keyword.isEmpty()
                stopPlaying()

                if (keyword.isNotEmpty()) {
                    searchSound(keyword, false)
                } else {
                    soundSearchAdapter.data.clear()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Both launchers are registered here, before any button press can launch them.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }
    }

    inner class EventHandler {
        fun onSearchFocused() {
            mDatabind.etSearch.setFocusable(true)
            // Only sets the loading flag and focusability. It does not start a search.
            mViewModel.loading.value = true
        }

        fun onClearClicked() {
            // Only changes the keyword LiveData. The search list reacts only through whatever
            // observes keyword.
            mViewModel.keyword.value = ""
        }
    }

    private fun onHotListChanged(list: MutableList<String>?) {
        soundHotAdapter.setList(list)
    }

    private fun onSearchResult(list: MutableList<SoundTypeListBean.Result.Data.Data_2>?) {
        // Re-enables the empty view that searchSound turned off, so an empty result shows the
        // empty layout.
        soundSearchAdapter.isUseEmpty = true
        soundSearchAdapter.setList(list)
        mViewModel.loading.value = false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerViews() {
        // Two-column grid of keywords.
        mDatabind.rvSoundHot.initRecycler(GridLayoutManager(context, 2), soundHotAdapter, false)
        soundHotAdapter.setOnItemClickListener { adapter, view, position ->
            onHotItemClick(adapter, view, position)
        }

        mDatabind.rvSoundSearch.initRecycler(LinearLayoutManager(context), soundSearchAdapter, false)
        soundSearchAdapter.setEmptyView(R.layout.empty_search_sound)
        // View.setOnScrollChangeListener exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDatabind.rvSoundSearch.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onHotScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }

        // A row click toggles its preview. Child clicks handle the set-sound and set-ringtone
        // buttons.
        soundSearchAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                onHotItemPlayToggle(adapter, view, position)
            }
            setOnItemChildClickListener { baseAdapter, view, position ->
                onSoundTypeChildClick(this, baseAdapter, view, position)
            }
        }
    }

    private fun onHotItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mViewModel.keyword.value = soundHotAdapter.data[position]
        // The default shouldDeactivate of true hides the keyboard, unlike typing.
        searchSound(soundHotAdapter.data[position])
    }

    private fun onHotScrollChanged(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Only the previous offset is tested: any oldScrollY with magnitude 3 or more hides the
        // keyboard and clears loading. For example, 2 does nothing and -4 hides it.
        if (oldScrollY >= 3 || oldScrollY <= -3) {
            KeyboardUtils.hideSoftInput(mDatabind.etSearch)
            mViewModel.loading.value = false
        }
    }

    private fun onHotItemPlayToggle(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the same row pauses or resumes the existing player. After a completed preview,
        // start plays it again from the beginning.
        if (playingPosition == position) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                soundSearchAdapter.data[position].setPlay(false)
                soundSearchAdapter.notifyDataSetChanged()
            } else {
                mediaPlayer?.start()
                soundSearchAdapter.data[position].setPlay(true)
                soundSearchAdapter.notifyDataSetChanged()
            }
        } else {
            // A different row clears every flag, marks the new row, releases the old player, and
            // then creates a new one. For example, row 2 playing and row 5 tapped leaves only row
            // 5 flagged and playingPosition at 5.
            for (i in 0 until soundSearchAdapter.data.size) {
                soundSearchAdapter.data[i].setPlay(false)
            }
            soundSearchAdapter.data[position].setPlay(true)
            soundSearchAdapter.notifyDataSetChanged()
            stopPlayer()
            playSound(soundSearchAdapter.data[position].audiourl, position)
        }
        // Set in every branch, including pause.
        playingPosition = position
    }

    private fun onSoundTypeChildClick(
        adapter: SoundTypeListAdapter,
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.llSSoundTypeListSetSound -> {
                activity?.let {
                    stopPlaying()

                    // Needs both storage permission and the write-settings grant. If either is
                    // missing, the permission dialog opens and nothing downloads.
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        !Settings.System.canWrite(adapter.context)
                    ) {
                        showPermissionDialog()
                        return
                    }

                    // The download below is scheduled whether or not the user acts on this dialog.
                    showTipsDialog()
                    // The coroutine downloads the item that was just tapped, 3500 ms later: it
                    // keeps its own url and title, so a second tap within the delay does not
                    // change what the first one downloads.
                    soundUrl = adapter.data[position].audiourl
                    soundTitle = adapter.data[position].title
                    val url = soundUrl
                    val title = soundTitle
                    // Without a dispatcher, GlobalScope.launch runs on Dispatchers.Default, so
                    // downloadSound is called off the main thread.
                    GlobalScope.launch {
                        delay(3500)
                        downloadSound(url, title)
                    }
                }
            }
            R.id.llSSoundTypeListSetRingtone -> {
                activity?.let {
                    stopPlaying()
                    // An empty ringUl makes the button do nothing, apart from stopping playback.
                    if (!TextUtils.isEmpty(adapter.data[position].ringUl)) {
                        val intent = Intent(it, WebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("Url", adapter.data[position].ringUl)
                        bundle.putString("Task", "RingUl")
                        bundle.putString("Title", "设彩铃")
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun onSearchAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchSound(mDatabind.etSearch.text.toString())
        }
        // Returning false leaves the IME action unconsumed.
        return false
    }

    private fun onTipsConfirmed(adId: Int) {
        // adId is not used. The reward video always uses SET_SOUND.
        showRewardAd()
    }

    private fun searchSound(keyword: String, shouldDeactivate: Boolean = true) {
        val editText: EditText = mDatabind.etSearch

        // Button, hot-keyword and IME searches hide the keyboard and clear loading. Typing keeps
        // the keyboard and sets loading. An empty keyword changes only these flags.
        if (shouldDeactivate) {
            KeyboardUtils.hideSoftInput(editText)
            mViewModel.loading.value = false
        } else {
            mViewModel.loading.value = true
        }

        if (!TextUtils.isEmpty(keyword)) {
            // Each new search turns the empty view off before clearing the list. onSearchResult
            // turns it on again once results arrive.
            soundSearchAdapter.isUseEmpty = false
            soundSearchAdapter.data.clear()
            // The rows are replaced, so a paused player belongs to no row of the new results.
            playingPosition = -1
            mViewModel.emptyVisible.value = false
            // Results come back through the searchResults observer into onSearchResult.
            mViewModel.search(keyword)
        }
    }

    private fun showPermissionDialog() {
        val dialog = PermissionDialog(activity)
        dialog.setCallback(object : PermissionCallback {
            override fun onConfirm() {
                // Only storage is requested here. The write-settings grant is requested afterwards
                // in onPermissionResult.
                permissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }

            override fun onCancel() {
                ToastUtil.showLong("需要授权使用存储、系统设置权限，才能设置铃声哦")
            }
        })
        dialog.setTitle("是否确认开启权限？")
        dialog.setMessage("为了能正常下载铃声并且设置到手机上使用，请允许使用手机的存储及系统设置权限")
        // Skips show if this dialog instance is already visible.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun onPermissionResult(results: Map<String, Boolean>) {
        // all on an empty map returns true, so an empty result counts as granted.
        val allGranted = results.values.all { it }
        if (allGranted) {
            val context = activity ?: return
            // Write-settings is a special access that cannot be requested as a runtime permission.
            // This opens its system page for this package.
            if (!Settings.System.canWrite(context)) {
                val uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri)
                settingsLauncher.launch(intent)
            }
        } else {
            ToastUtil.showLong("需要授权使用存储权限，才能设置铃声哦")
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
        // The returned result is ignored. Only the current grant matters.
        if (!Settings.System.canWrite(mActivity)) {
            ToastUtil.showLong("需要授权系统设置权限，才能设置铃声哦")
        }
    }

    private fun downloadSound(url: String, title: String) {
        activity?.let {
            // it is the activity captured when the download started. The callbacks below use it
            // for RingtoneSetter.
            val fDir = FileDirHelper.getDirPath(it, "jlCallShow")
            OkGoDownloadUtil().download(url, fDir, title, object : HttpManager.FileCallback {
                override fun onBefore() {}

                override fun onProgress(progress: Float, total: Long) {}

                override fun onError(error: String) {
                    // Both callbacks return early when isPageInvalid() is true, so no toast or
                    // dialog is shown for a page that is gone.
                    if (isPageInvalid()) return
                    ToastUtil.showShort("下载失败")
                }

                override fun onResponse(file: File) {
                    if (isPageInvalid()) return
                    // On success the result dialog is shown with argument 2 and the title is saved
                    // under SET_SOUND_NAME. A false return shows only a failure toast.
                    if (RingtoneSetter.setRingtone(it, file.absolutePath, title)) {
                        if (!setResultsDialogFragment.isShowing()) {
                            setResultsDialogFragment.show(
                                childFragmentManager,
                                logTag,
                                2
                            )
                        }
                        SpUtil.put("SET_SOUND_NAME", title)
                    } else {
                        ToastUtil.showShort("铃声设置失败")
                    }
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun playSound(url: String?, position: Int) {
        // setDataSource can throw IOException. The catch then clears the row's flag, since no
        // preview will start.
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(url)
                prepareAsync()
                // Playback starts only after asynchronous preparation finishes.
                setOnPreparedListener { startPlayer(it) }
                setScreenOnWhilePlaying(true)
                // Completion clears the row index captured here, not the current playingPosition.
                setOnCompletionListener { onPlayCompleted(position, this@SearchSoundFragment, it) }
            } catch (e: IOException) {
                e.printStackTrace()
                // Nothing will play, so the row no longer shows as playing.
                soundSearchAdapter.data[position].setPlay(false)
                soundSearchAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun startPlayer(mp: MediaPlayer) {
        mp.start()
    }

    private fun onPlayCompleted(playingIndex: Int, fragment: SearchSoundFragment, completedPlayer: MediaPlayer?) {
        // playingPosition is left unchanged, so the next tap on this row takes the resume branch.
        if (playingIndex != -1) {
            fragment.soundSearchAdapter.data[playingIndex].setPlay(false)
            fragment.soundSearchAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlaying() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.stop()
                    playingPosition = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike stopPlaying, this always releases. The field keeps the released instance until
     * playSound assigns a new one.
     */
    private fun stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Released even where stop throws (an idle or failed player).
                mediaPlayer?.release()
            }
        }
    }

    private fun showTipsDialog() {
        // The isShowing guard prevents a second show. showAllowingStateLoss lets the dialog appear
        // even after state has been saved.
        if (!tipsDialogFragment.isShowing()) {
            tipsDialogFragment.showAllowingStateLoss(childFragmentManager, logTag, EventType.SET_SOUND)
        }
    }

    private fun showRewardAd() {
        activity?.let {
            RewardVideoPresenter.getInstance(it).apply {
                // Marks the reward as SET_SOUND with empty extra params and no callback.
                // Continuation then arrives as a ContinueEvent.
                setRewardParams(EventType.SET_SOUND, "", "")
                setRewardCallback(null)
                showRewardVideo(5000, it)
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread. Only SET_SOUND events, and only when the config
     * flag is set, show the full-screen video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent) {
        if (event.eventType == EventType.SET_SOUND) {
            activity?.let {
                if (AppConfigHolder.config.isSsp_is_view) {
                    FullScreenVideoPresenter.getInstance(it).showFullScreenVideo(
                        it,
                        ContinueAdEvent.RING
                    )
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with initView: the player is released and the subscriber removed, so no events
        // reach a detached fragment.
        stopPlayer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the page stops being in the foreground.
        KeyboardUtils.hideSoftInput(mDatabind.etSearch)
    }

}
