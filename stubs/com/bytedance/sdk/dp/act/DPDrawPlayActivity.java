package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.dp.IDPAdListener;

/**
 * Stand-in for the content SDK's draw-video player (the SDK is not rebuilt): a plain activity,
 * started with the host and the scene it is handed as extras.
 */
public class DPDrawPlayActivity extends Activity {

    public static final String EXTRA_HOST_ID = "host_id";
    public static final String EXTRA_HOST_NAME = "host_name";
    public static final String EXTRA_SCENE = "scene";

    public static void ᔵ(Context context, String hostId, String hostName, String scene, Object listener,
                         IDPAdListener adListener) {
        Intent intent = new Intent(context, DPDrawPlayActivity.class)
                .putExtra(EXTRA_HOST_ID, hostId)
                .putExtra(EXTRA_HOST_NAME, hostName)
                .putExtra(EXTRA_SCENE, scene);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
