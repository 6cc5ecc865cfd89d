package com.garrilix.common.model.callshow

/**
 * A page of a category's videos, as the backend sends it: result.data.data is the list, null when
 * the page has no videos.
 */
data class VideoTypeListBean(var result: Result? = null) {

    data class Result(val data: Data = Data()) {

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
                var tags: MutableList<String> = mutableListOf(),
                var author: String = "",
                var avatar: String = "",
                var duration: String = "",
                var likes: String = "",
                var collects: String = "",
                var song: Song = Song(),
                var category: String = "",
                var createTime: String = "",
                var ringtones: MutableList<String> = mutableListOf(),
                var ringUl: String = "",
                var wallpaperUrl: String = "",
                var shareUrl: String = "",
                var width: String = "",
                var height: String = "",
                var isCollect: Boolean = false,
                var isGuide: Boolean = false,
            ) {
                /** Whether the user liked it, as the backend sends it. */
                var isLike: Boolean = false

                /** The video's sound. */
                data class Song(var nm: String = "", var url: String = "")
            }
        }
    }
}
