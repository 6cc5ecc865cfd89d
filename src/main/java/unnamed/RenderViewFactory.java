/*
 * Gives the video player render views backed by a TextureView. create() returns a new factory, and
 * each createRenderView call builds a separate view for the given context.
 */
package unnamed;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Draws the players' video on a TextureView, so the video moves with the page it is in.
 */
public class RenderViewFactory extends xyz.doikki.videoplayer.render.RenderViewFactory {

    public static RenderViewFactory create() {
        return new RenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context);
    }
}
