/*
 * Only result is nullable at the top, and data.data, the list, may also be null for an empty page.
 * A video's isLike is declared in the class body, outside the primary constructor, so the
 * data-class equals, hashCode, toString and copy ignore it: copy() of a liked video gives isLike
 * false, and two videos that differ only in isLike are equal.
 */
package com.garrilix.common.model.callshow

/**
 * A page of a category's videos, as the backend sends it: result.data.data is the list, null when
 * the page has no videos.
 */
data class VideoTypeListBean(var result: Result? = null) {

    data class Result(val data: Data = Data()) {

        /**
         * Data_2's long constructor hands seven of its arguments to the primary one, so an ad row
         * built with it still has its ad, id, url and pvurl.
         */
        data class Data(val data: MutableList<Data_2>? = null) {

            /**
             * One video. ad holds the feed ad of an ad row and is never sent or stored; isCollect and
             * isLike are the user's marks as the backend lists them.
             */
            data class Data_2(
                @Transient var ad: Any? = null,
                var id: String = "",
                var nm: String = "",
                var url: String = "",
                var pvurl: String = "",
                var isCollect: Boolean = false,
                var isGuide: Boolean = false,
            ) {
                /** Whether the user liked it, as the backend sends it. */
                var isLike: Boolean = false

                /**
                 * The form the feed-ad row is made with (VideoDetailsFragment): it names more of a
                 * video's details, which nothing reads and which are not kept.
                 */
                @Suppress("UNUSED_PARAMETER")
                constructor(
                    ad: Any?, id: String, nm: String, url: String, pvurl: String, tags: MutableList<String>,
                    author: String, avatar: String, duration: String, likes: String, collects: String, song: Song,
                    category: String, createTime: String, ringtones: MutableList<String>, ringUl: String,
                    wallpaperUrl: String, shareUrl: String, width: String, height: String,
                    isCollect: Boolean, isGuide: Boolean,
                ) : this(ad, id, nm, url, pvurl, isCollect, isGuide)

                /** The video's sound, as that form names it. */
                class Song
            }
        }
    }
}
