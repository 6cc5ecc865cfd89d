/*
 * Wraps Glide loads of URLs or drawable resources into ImageViews, optionally with rounded corners
 * or a circle crop. Every method first calls gone and does nothing for a null context or a
 * destroyed Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into views; a screen that is gone is skipped.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (gone(context)) {
            return;
        }
        // With an Activity context, Glide ties the request to that activity's lifecycle; with the
        // application context, the request lives as long as the app.
        Glide.with(context).load(url).into(view);
    }

    /** With its corners rounded by radius pixels. */
    public static void load(Context context, String url, ImageView view, int radius) {
        if (gone(context)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(view);
    }

    public static void loadImage(Context context, int drawableRes, ImageView view) {
        if (gone(context)) {
            return;
        }
        Glide.with(context).load(drawableRes).into(view);
    }

    private static boolean gone(Context context) {
        // An Activity that is finishing but not yet destroyed passes this check, and a context
        // that is not an Activity always passes.
        return context == null || (context instanceof Activity && ((Activity) context).isDestroyed());
    }

    /** As a round head picture. */
    public static void loadHeadImage(Context context, String url, ImageView view) {
        if (gone(context)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
