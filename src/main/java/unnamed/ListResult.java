/*
 * Fields are final and set only in the constructor, and isError is always the opposite of
 * isSuccess.
 */
package unnamed;

import java.util.List;

/**
 * One page of a list as a screen receives it: whether it starts the list again (refresh), whether
 * it came, its items and its page number (from 0).
 */
public class ListResult<T> {

    private final boolean refresh;
    private final boolean success;
    private final List<T> data;
    private final int page;

    public ListResult(boolean refresh, boolean success, List<T> data, int page) {
        this.refresh = refresh;
        this.success = success;
        this.data = data;
        this.page = page;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public boolean isEmpty() {
        // This delegates to the list, so every result must carry a list, even a failed one, before
        // isEmpty is called.
        return data.isEmpty();
    }

    public List<T> getData() {
        return data;
    }

    public int getPage() {
        return page;
    }
}
