/*
 * Calls QdRequest.fetchCategoryDetail against the TestBackend server in three ways: paging a
 * category through an ApiCallback, a page argument the server rejects, and a stopped server.
 * categoryPage blocks on the main looper until the callback fires and returns its result. Recorder
 * keeps the error from the other two tests.
 */
package unnamed

import com.garrilix.common.R
import com.garrilix.common.model.callshow.VideoTypeListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class QdRequestTest {

    @get:Rule
    val backend = TestBackend()

    private fun categoryPage(category: String, page: String): VideoTypeListBean.Result? {
        // A separate flag is needed because a null result is a valid answer, and waiting on the
        // result alone would time out.
        var answered = false
        var result: VideoTypeListBean.Result? = null
        // As VideoLoopBannerDialog asks: the page, then the page size.
        QdRequest().fetchCategoryDetail(category, page, "12", ApiCallback { it: VideoTypeListBean.Result? ->
            result = it
            answered = true
        })
        TestBackend.awaitMain { answered }
        return result
    }

    @Test
    fun fetchCategoryDetailPagesACategoryFromPageZero() {
        // Page 0 holds 12 items, starting with item 1. Its media URLs are built on the port of
        // this test's server.
        val first = categoryPage("314701", "0")!!.data.data!!
        assertEquals(12, first.size)
        assertEquals("热门1", first[0].nm)
        assertEquals("http://localhost:${backend.server().port()}/media/314701-1.mp4", first[0].url)
        assertEquals("http://localhost:${backend.server().port()}/media/314701-1.png", first[0].pvurl)

        // The category has 14 items and the page size is 12, so page 1 holds only items 13 and 14.
        assertEquals(listOf("热门13", "热门14"), categoryPage("314701", "1")!!.data.data!!.map { it.nm })
        // An unknown category still gets a Result, but its list is null.
        assertNull(categoryPage("no-such-category", "0")!!.data.data)
    }

    private class Recorder : QdRequest.QdCallback<Any> {
        var error: Triple<Boolean, Int, String>? = null

        /**
         * Any success call fails the test at once, since both tests using Recorder expect an
         * error.
         */
        override fun onSuccess(data: Any?, status: Int, message: String?) = throw AssertionError("no success expected")

        override fun onError(isBiz: Boolean, status: Int, message: String) {
            error = Triple(isBiz, status, message)
        }
    }

    @Test
    fun aBusinessErrorArrivesWithTheServersStatusAndMessage() {
        val recorder = Recorder()
        QdRequest().fetchCategoryDetail("314701", "first", "12", recorder)
        TestBackend.awaitMain { recorder.error != null }
        // The non-numeric page "first" is a business error. isBiz is true, and the status 400 and
        // message come straight from the server.
        assertEquals(Triple(true, 400, "page must be a number from 0"), recorder.error)
    }

    @Test
    fun aStoppedServerIsANetworkError() {
        // The server is stopped before the request, so the connection itself fails.
        backend.server().stop()
        val recorder = Recorder()
        QdRequest().fetchCategoryDetail("314701", "0", "12", recorder)
        TestBackend.awaitMain { recorder.error != null }
        val text = RuntimeEnvironment.getApplication().getString(R.string.network_error)
        // A failed connection gives isBiz false, status -1 and the app's network_error text.
        assertEquals(Triple(false, -1, text), recorder.error)
        // Makes sure the expected text is not empty, so the equality above does not rest on an
        // empty message.
        assertTrue(text.isNotEmpty())
    }
}
