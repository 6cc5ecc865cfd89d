/*
 * Only result may be null. Its list and each entry's fields default to empty or false, and the
 * list is mutable, so a screen can change entries in place.
 */
package com.garrilix.common.model.callshow

/**
 * The mine tab's entries, as the backend sends them: result.data.
 */
data class CallShowToolUserBean(var result: Result? = null) {

    data class Result(var data: MutableList<About> = mutableListOf()) {

        /**
         * An entry: its text, and the page it opens when it is not one of the app's own
         * (设置, 关于我们, 我的喜欢, 权限修复, 清除缓存, 检测更新). isEnd marks the last one.
         */
        data class About(var text: String = "", var url: String = "", var isEnd: Boolean = false)
    }
}
