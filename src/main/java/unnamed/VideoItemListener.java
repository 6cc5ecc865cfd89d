/*
 * Callback for actions on a video item. Each method has an empty default body, so an implementer
 * overrides only what it handles.
 */
package unnamed;

import com.garrilix.common.model.callshow.VideoTypeListBean;

/**
 * Hears what is done to a video in the players. The full edition's player and the tool edition's
 * player each hear their own part, so every method does nothing unless overridden.
 */
public interface VideoItemListener {

    default void onFavoriteChanged(boolean isFavorite, VideoTypeListBean.Result.Data.Data_2 bean) {
    }

    default void onItemSetClick(int from, VideoTypeListBean.Result.Data.Data_2 bean) {
    }

    default void onItemDownloadChanged(boolean isDownloading, VideoTypeListBean.Result.Data.Data_2 bean) {
    }

    /**
     * type 0 call show, 1 live wallpaper, 2 ringtone.
     */
    default void onSetClick(int type, VideoTypeListBean.Result.Data.Data_2 video) {
    }

    /**
     * onCollect and onLike, like onFavoriteChanged, pair a flag with the item; a listener that
     * ignores them keeps the empty default.
     */
    default void onCollect(boolean isCollect, VideoTypeListBean.Result.Data.Data_2 item) {
    }

    default void onLike(boolean isLike, VideoTypeListBean.Result.Data.Data_2 item) {
    }
}
