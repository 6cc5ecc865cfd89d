package unnamed

/**
 * A callback with nothing to hand back. T names what the caller's own function returns.
 */
fun interface u120e<T> {
    fun invoke()
}
