/*
 * Searches sounds, previews them and sets one as the phone ringtone. At startup the view model
 * loads hot keywords into a grid. Typing, the keyboard's search action, the title bar's right
 * button or a hot keyword each call performSearch, which clears the result list and asks the view
 * model; observers then push the results into the adapters. Result rows share one MediaPlayer,
 * tracked by playingPosition and each row's isPlay/isPause flags, and the player is released in
 * onDetach. A row's set button downloads the sound and applies it, or first opens the
 * write-settings screen.
 */
package com.garrilix.show.video.tool.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentSearchSoundBinding
import com.garrilix.show.video.tool.adapter.ToolSoundHotAdapter
import com.garrilix.show.video.tool.adapter.ToolSoundTypeListAdapter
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
import unnamed.FileDirHelper
import unnamed.RingtoneSetter
import unnamed.SpUtil
import unnamed.StatusBarUtil
import unnamed.ToastUtil

class ToolSearchSoundFragment :
    BaseDbFragment<SearchSoundViewModel, ToolFragmentSearchSoundBinding>() {

    /**
     * Grid of hot keywords; its items are plain strings, used directly as search terms when
     * tapped.
     */
    private val soundHotAdapter by lazy { ToolSoundHotAdapter() }

    /**
     * Result list; each item carries audiourl, title and the isPlay/isPause flags that decide how
     * its row is drawn.
     */
    private val soundSearchAdapter by lazy { ToolSoundTypeListAdapter() }

    /**
     * One player shared by all result rows; a new one is created each time a different row is
     * chosen.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Index into soundSearchAdapter.data of the row the player belongs to, or -1 for none.
     * Example: tapping row 3 sets it to 3, and tapping row 3 again pauses or resumes instead of
     * restarting.
     */
    private var playingPosition: Int = -1

    override fun layoutId(): Int {
        return R.layout.tool_fragment_search_sound
    }

    /**
     * Handlers called from the layout through mDatabind.click.
     */
    inner class ClickProxy {
        fun onSearchBoxFocus() {
            mDatabind.etSearch.isFocusable = true
            mViewModel.searchActive.value = true
        }

        fun onClearClick() {
            mViewModel.keyword.value = ""
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun playSound(url: String, position: Int) {
        // Builds a fresh player; the caller must release the previous one first, as the row click
        // handler does.
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(url)
                prepareAsync()
                // prepareAsync returns at once, so playback starts here once preparation
                // completes.
                setOnPreparedListener {
                    it.start()
                }
                setScreenOnWhilePlaying(true)
                // On natural end both flags are cleared, but playingPosition keeps the row, so
                // tapping it again takes the resume branch and start() plays from the beginning.
                setOnCompletionListener {
                    if (position != -1) {
                        soundSearchAdapter.data[position].isPlay = false
                        soundSearchAdapter.data[position].isPause = false
                        soundSearchAdapter.notifyDataSetChanged()
                    }
                }
            } catch (ie: IOException) {
                ie.printStackTrace()
                // Nothing will play, so the row no longer shows as playing.
                soundSearchAdapter.data[position].isPlay = false
                soundSearchAdapter.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer?.let {
                try {
                    if (it.isPlaying) {
                        it.stop()
                        soundSearchAdapter.data[playingPosition].isPlay = false
                        soundSearchAdapter.notifyDataSetChanged()
                        playingPosition = -1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Downloads the sound into the "jlCallShow" folder from FileDirHelper under the row's title,
     * then applies it through RingtoneSetter.
     */
    private fun downloadAndSetRingtone(url: String, title: String) {
        OkGoDownloadUtil().download(url, activity?.let { FileDirHelper.getDirPath(it, "jlCallShow") }!!,
            title, object : HttpManager.FileCallback {
                override fun onError(errorMsg: String) {
                    // Download callbacks may arrive after the fragment is gone; isPageInvalid() skips
                    // the toasts then.
                    if (isPageInvalid()) return
                    ToastUtil.show("下载失败")
                }

                override fun onProgress(progress: Float, total: Long) {}

                override fun onResponse(file: File) {
                    if (isPageInvalid()) return
                    activity?.let {
                        if (RingtoneSetter.setRingtone(
                                it,
                                file.absolutePath,
                                title
                            )
                        ) {
                            ToastUtil.show("铃声设置完成")
                            // The title is stored under SET_SOUND_NAME only when setting the
                            // ringtone succeeded.
                            SpUtil.put("SET_SOUND_NAME", title)
                        } else {
                            ToastUtil.show("铃声设置失败")
                        }
                    }
                }

                override fun onBefore() {}

            })
    }

    override fun createObserver() {
        super.createObserver()
        // Both observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        mViewModel.hotSounds.observe(viewLifecycleOwner) {
            soundHotAdapter.setList(it)
        }
        mViewModel.searchSounds.observe(viewLifecycleOwner) {
            // The empty view is enabled only when results arrive; performSearch turns it off while
            // a search is pending, so an empty list shows the empty layout only after the search
            // answers.
            soundSearchAdapter.isUseEmpty = true
            soundSearchAdapter.setList(it)
        }
    }

    override fun initData() {
        super.initData()
        // Hot keywords are requested once, when the fragment's data is first initialised.
        mViewModel.loadHotSounds()
    }

    /**
     * Stop throws IllegalStateException in states such as idle or error; that failure is only
     * logged, and the player is released either way.
     */
    private fun releasePlayer() {
        // With no player yet this does nothing.
        mediaPlayer?.let {
            try {
                it.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                it.release()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ClickProxy()
        mDatabind.vm = mViewModel
        StatusBarUtil.makeTransparent(activity)
        setupRecyclerViews()
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            KeyboardUtils.showSoftInput(mDatabind.etSearch)
        }
        mDatabind.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(titleBar: View?) {
                performSearch(mDatabind.etSearch.text.toString())
            }

            override fun onLeftClick(titleBar: View?) {
                activity?.finish()
            }

            override fun onTitleClick(titleBar: View?) {}

        })
        // Returning false lets the editor's default action handling run after the search.
        mDatabind.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(mDatabind.etSearch.text.toString())
            }
            false
        }

        mDatabind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs on every edit: the clear button and hot grid follow whether the trimmed text is
            // empty, playback stops, and a non-empty keyword is searched live without hiding the
            // keyboard. Example: typing "a" searches "a"; deleting it shows the hot grid and
            // searches nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = mDatabind.etSearch.text.toString().trim()
                mViewModel.clearVisible.value = keyword.isNotEmpty()
                mViewModel.hotVisible.value = keyword.isEmpty()
                stopPlaying()
                if (keyword.isNotEmpty()) {
                    performSearch(keyword, false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onDetach() {
        super.onDetach()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(mDatabind.etSearch)
    }

    /**
     * hideKeyboard true is used for explicit searches and ends the editing state; false keeps
     * searchActive on for live typing.
     */
    private fun performSearch(keyword: String, hideKeyboard: Boolean = true) {
        val searchBar = mDatabind.etSearch

        if (hideKeyboard) {
            KeyboardUtils.hideSoftInput(searchBar)
            mViewModel.searchActive.value = false
            searchBar.clearFocus()
        } else {
            mViewModel.searchActive.value = true
        }

        // An empty keyword changes only the keyboard and focus state, not the results.
        if (!TextUtils.isEmpty(keyword)) {
            soundSearchAdapter.isUseEmpty = false
            // The list is cleared without a notify; the view refreshes when searchSounds delivers
            // and setList runs.
            soundSearchAdapter.data.clear()
            // The rows are replaced, so a paused player belongs to no row of the new results.
            playingPosition = -1
            mViewModel.hotVisible.value = false
            mViewModel.search(keyword)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerViews() {
        mDatabind.rvSoundHot.initRecycler(
            GridLayoutManager(context, 2),
            soundHotAdapter,
            false
        )

        // Puts the tapped keyword into the view model and runs a full search with the keyboard
        // hidden.
        soundHotAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.keyword.value = soundHotAdapter.data[position]
            performSearch(soundHotAdapter.data[position])
        }

        mDatabind.rvSoundSearch.initRecycler(
            LinearLayoutManager(context), soundSearchAdapter, false
        )

        soundSearchAdapter.setEmptyView(R.layout.tool_empty_search_sound)

        // View.setOnScrollChangeListener exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            // An oldScrollY from -2 to 2 counts as no scroll; anything else hides the keyboard and
            // ends search mode. Example: 2 does nothing, 5 hides it.
            mDatabind.rvSoundSearch.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (oldScrollY < 3 && oldScrollY > -3) {
                } else {
                    KeyboardUtils.hideSoftInput(mDatabind.etSearch)
                    mViewModel.searchActive.value = false
                }
            }
        }

        // Same row toggles pause/resume on the existing player; another row resets every row,
        // marks the new one playing and starts a new player.
        soundSearchAdapter.setOnItemClickListener { _, _, position ->
            if (playingPosition == position) {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                    soundSearchAdapter.data[position].isPlay = false
                    soundSearchAdapter.data[position].isPause = true
                    soundSearchAdapter.notifyDataSetChanged()
                } else {
                    mediaPlayer?.start()
                    soundSearchAdapter.data[position].isPlay = true
                    soundSearchAdapter.data[position].isPause = false
                    soundSearchAdapter.notifyDataSetChanged()
                }
            } else {
                // Clears every row so only the newly chosen row shows as playing or paused.
                for (k in 0 until soundSearchAdapter.data.size) {
                    soundSearchAdapter.data[k].isPlay = false
                    soundSearchAdapter.data[k].isPause = false
                }
                soundSearchAdapter.data[position].isPlay = true
                soundSearchAdapter.notifyDataSetChanged()
                // The old player must be released before playSound replaces the reference, or it
                // could not be released afterwards.
                releasePlayer()
                playSound(soundSearchAdapter.data[position].audiourl, position)
            }
            // Set in both branches, so after a tap this always names the tapped row.
            playingPosition = position
        }

        soundSearchAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvSetSound -> {
                    // Applying a ringtone needs the write-settings permission; without it the user
                    // is sent to the grant screen and must tap the button again afterwards.
                    if (Settings.System.canWrite(soundSearchAdapter.context)) {
                        downloadAndSetRingtone(
                            soundSearchAdapter.data[position].audiourl,
                            soundSearchAdapter.data[position].title
                        )
                    } else {
                        openWriteSettings()
                    }
                }
            }
        }
    }

    /**
     * 打开写入系统设置权限
     */
    private fun openWriteSettings() {
        // Opens the system screen where the user grants this app permission to modify system
        // settings.
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS
        )
        // The package URI points the screen at this app directly instead of a list of apps.
        activity?.let { intent.data = Uri.parse("package:" + it.packageName) }
        startActivity(intent)
    }

}
