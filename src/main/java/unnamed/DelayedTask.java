/*
 * A callback with no arguments that DelayedTaskRunner runs on the main thread once its delay has
 * passed.
 */
package unnamed;

/**
 * Work to run on the main thread after a delay.
 */
public interface DelayedTask {

    void run();
}
