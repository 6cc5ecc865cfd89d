/*
 * Holds the widget params passed in. When enterDetail runs with a host, it hands the host, the SDK
 * host id and name, the scene and both listeners to DPDrawPlayActivity, then logs an event and a
 * scene report.
 */
package unnamed;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

/**
 * 通用视频入口
 */
public class UniversalVideoEntry extends BaseVideoEntry {

    private final DPWidgetUniversalParams params;
    private final EventLogger reporter;

    public UniversalVideoEntry(ViewHost host, String tag, DPWidgetUniversalParams params) {
        super(host, tag);
        this.params = params;
        this.reporter = new EventLogger(null, this.tag, "universal_interface", null);
    }

    @Override
    public void enterDetail() {
        // Without a host nothing is opened or logged.
        if (host == null) {
            return;
        }


        DPDrawPlayActivity.ᔵ(host, SdkSettings.getInstance().getHostId(), SdkSettings.getInstance().getHostName(), params.mScene, params.mListener, params.mAdListener);
        EventTracker.track("video_universal_interface", params.mComponentPosition, params.mScene, host, null);
        reporter.reportScene(params.mScene);
    }
}
