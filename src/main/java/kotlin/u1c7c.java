package kotlin;

/**
 * The result of a callback that has nothing to return; it is always null.
 */
public final class u1c7c {

    private u1c7c() {
    }
}
