/*
 * A plain ContextWrapper around the given context, adding no behavior of its own.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The screen that hosts a video entry; the player is started from it.
 */
public class ViewHost extends ContextWrapper {

    public ViewHost(Context base) {
        super(base);
    }
}
