/*
 * Holds the sound search page's state as LiveData and runs two QdRequest calls: one for the hot
 * words and one keyword search. searchResults, emptyVisible and loading return the very same
 * objects as searchSounds, hotVisible and searchActive.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.SoundTypeListBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * Sound search: the hot words, the search box and the sounds found.
 */
class SearchSoundViewModel : BaseViewModel() {

    val hotSounds = MutableLiveData<MutableList<String>>()

    val searchSounds = MutableLiveData<MutableList<SoundTypeListBean.Result.Data.Data_2>>()

    /** The search box's text. */
    val keyword = MutableLiveData("")

    /** Whether the box's clear button shows. */
    val clearVisible = MutableLiveData(false)

    /** Whether the hot words show (the box is empty) instead of the sounds found. */
    val hotVisible = MutableLiveData(true)

    /** Whether the user is typing in the box. */
    val searchActive = MutableLiveData(false)

    val searchResults get() = searchSounds

    val emptyVisible get() = hotVisible

    val loading get() = searchActive

    /**
     * The keyword of the newest search, which each answer's own keyword is compared against.
     */
    private var searched = ""

    /**
     * The shape the hot-words answer is read into; only its data list is used.
     */
    private class HotWords(var data: MutableList<String> = mutableListOf())

    fun loadHotSounds() {
        QdRequest().fetchHotWords(ApiCallback { words: HotWords? ->
            words?.let { hotSounds.value = it.data }
        })
    }

    /** Finds the sounds whose title holds the keyword; a late answer for an older keyword is dropped. */
    fun search(keyword: String) {
        searched = keyword
        // Example: search("a") and then search("ab"). If the answer for "a" arrives last, its
        // keyword "a" differs from searched "ab", so it is dropped.
        QdRequest().fetchSearchResult(keyword, "0", "50", ApiCallback { result: SoundTypeListBean.Result? ->
            if (keyword == searched) {
                // A null answer for the current keyword clears the list instead of keeping the old
                // results.
                searchSounds.value = result?.data?.data ?: mutableListOf()
            }
        })
    }
}
