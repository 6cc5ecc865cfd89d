/*
 * Keeps the next page number for one list and turns each QdRequest answer into a ListResult set on
 * the target LiveData. A refresh always asks for page 0, and any other load asks for nextPage.
 * Only a success moves nextPage past the page just loaded.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import unnamed.ListResult
import unnamed.QdRequest

/**
 * Loads a category's list page by page (from 0) into a LiveData; itemsOf reads the items out of
 * the backend's answer. A page that fails leaves the next one to load unchanged.
 */
class ListPager<T>(
    private val target: MutableLiveData<ListResult<T>>,
    private val itemsOf: (Any?) -> List<T>?,
) {
    private var nextPage = 0

    fun load(isRefresh: Boolean, category: String, size: String) {
        // Example: once pages 0 and 1 have succeeded, nextPage is 2. A refresh then loads page 0
        // and sets nextPage to 1.
        val page = if (isRefresh) 0 else nextPage
        QdRequest().fetchCategoryDetail(category, page.toString(), size, object : QdRequest.QdCallback<Any> {
            override fun onSuccess(data: Any?, status: Int, message: String?) {
                nextPage = page + 1
                // Setting value must happen on the main thread. Null items become an empty list,
                // so observers never receive null items.
                target.value = ListResult(isRefresh, true, itemsOf(data) ?: listOf(), page)
            }

            override fun onError(isBiz: Boolean, status: Int, message: String?) {
                target.value = ListResult(isRefresh, false, listOf(), page)
            }
        })
    }
}
