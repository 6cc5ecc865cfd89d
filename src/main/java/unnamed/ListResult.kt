package unnamed

/**
 * One page of a list as a screen receives it: whether it starts the list again (refresh), whether
 * it came, its items and its page number (from 0).
 */
class ListResult<T>(
    val isRefresh: Boolean,
    val isSuccess: Boolean,
    val data: List<T>,
    val page: Int,
) {
    val isError: Boolean get() = !isSuccess

    val isEmpty: Boolean get() = data.isEmpty()
}
