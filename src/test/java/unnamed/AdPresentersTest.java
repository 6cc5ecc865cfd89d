/*
 * Runs five ad presenters on a bare FragmentActivity against the TestBackend server. For each it
 * checks what appears on screen, what is posted on the default EventBus, and what reaches the
 * server. Subscriber adds every ContinueAdEvent and ContinueEvent to posted. It is registered in
 * setUp and unregistered in tearDown, so one test's events never land in another's list. adReports
 * reads the server's "reportAd" reports, and one test also reads "reportEvent".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.garrilix.ad.msdk.R;
import com.garrilix.common.event.ContinueAdEvent;
import com.garrilix.common.event.ContinueEvent;
import com.garrilix.common.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.TestBackend;

/**
 * The ad presenters in the full edition, on the ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPresentersTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    /**
     * Events from both subscriber methods, in the order they were delivered.
     */
    private final List<Object> posted = new ArrayList<>();
    private FragmentActivity activity;

    public class Subscriber {
        @Subscribe
        public void on(ContinueAdEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void on(ContinueEvent event) {
            posted.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void setUp() {
        // Written before the activity is built, like in the withdraw tests.
        SpUtil.INSTANCE.putInt("KEY_TO_MAIN_ACTIVITY", 2);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Runs every task due now on the main looper without moving its clock on.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Map<String, String>> adReports() {
        return backend.server().reports("reportAd");
    }

    @Test
    public void feedAdPresenterPutsAnAdViewInTheContainerAndReportsItsShow() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        FeedAdPresenter presenter = FeedAdPresenter.getInstance(activity);
        presenter.setConfig(false, "提现页面", "");
        presenter.showFeedAd(activity, container);

        // The ad view and the show report arrive separately, so the test waits for both.
        TestBackend.awaitMain(() -> container.getChildCount() == 1 && !adReports().isEmpty());
        assertEquals("广告", ((TextView) container.findViewById(R.id.tv_listitem_ad_title)).getText().toString());
        Map<String, String> show = adReports().get(0);
        assertEquals("1", show.get("action"));
        assertEquals("信息流", show.get("ad_type"));
        // The report's page field carries the name given to setConfig.
        assertEquals("提现页面", show.get("page"));
        assertEquals("穿山甲", show.get("platform"));
    }

    @Test
    public void feedAdPresenter2HandsItsListenerTheLoadedAds() {
        List<GMNativeAd> loaded = new ArrayList<>();
        new FeedAdNativePresenter(activity, new FeedAdNativePresenter.FeedAdListener() {
            @Override
            public void onAdLoaded(List<GMNativeAd> adList) {
                loaded.addAll(adList);
            }

            @Override
            public void onAdLoadFailed() {
            }
        }).showFeedAd(activity, "来电秀详情界面");

        TestBackend.awaitMain(() -> !loaded.isEmpty());
        // The presenter passes the listener all three loaded ads in one list.
        assertEquals(3, loaded.size());
    }

    @Test
    public void fullScreenVideoEndsWithItsContinueAdEvent() {
        FullScreenVideoPresenter presenter = new FullScreenVideoPresenter(activity);
        // Lets tasks queued by the constructor run before show is called.
        idle();
        presenter.showFullScreenVideo(activity, ContinueAdEvent.WALLPAPER);

        TestBackend.awaitMain(() -> !posted.isEmpty() && adReports().size() == 2);
        assertEquals(ContinueAdEvent.WALLPAPER, ((ContinueAdEvent) posted.get(0)).getAdType());
        // Shown, then closed; the two reports travel at once, so either may arrive first.
        assertEquals(List.of("1", "3"), adReports().stream().map(report -> report.get("action")).sorted().collect(Collectors.toList()));
        // Both reports name the page for ContinueAdEvent.WALLPAPER.
        assertTrue(adReports().stream().allMatch(report -> "设置壁纸".equals(report.get("page"))));
    }

    @Test
    public void interactionAdShowsThenCloses() {
        List<String> heard = new ArrayList<>();
        InteractionAdManager manager = new InteractionAdManager(activity);
        manager.setAdCallback(new AdEventListener() {
            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onAdReward() {
                heard.add("reward");
            }
        });
        idle();
        manager.showInteractionAd(activity, 1005);

        TestBackend.awaitMain(() -> heard.size() == 2);
        // Unlike the reports, the callbacks arrive in a fixed order: show first, then close.
        assertEquals(List.of("show", "close"), heard);
    }

    @Test
    public void aVerifiedRewardVideoPostsItsContinueEventOnce() {
        RewardVideoPresenter presenter = new RewardVideoPresenter(activity);
        idle();
        presenter.setRewardParams(EventType.RING, "", "");
        presenter.showRewardVideo(5000, activity);
        // A second tap at once is the same tap.
        presenter.showRewardVideo(5000, activity);

        // The ContinueEvent and the reportEvent tracking entry arrive separately, so the test
        // waits for both.
        TestBackend.awaitMain(() -> !posted.isEmpty()
                && backend.server().reports("reportEvent").stream()
                .anyMatch(event -> "count_reward_video_play_complete".equals(event.get("event"))));
        // Running the looper once more gives a second post, if the second tap caused one, time to
        // land before the count.
        idle();
        assertEquals(1, posted.size());
        ContinueEvent event = (ContinueEvent) posted.get(0);
        // The type is the 5000 that was passed to showRewardVideo.
        assertEquals(5000, event.getType());
        // The test passes EventType.RING, and the event comes back as RINGTONE, with "设置铃声" as the
        // report's page.
        assertEquals(EventType.RINGTONE, event.getEventType());
        assertTrue(adReports().stream().anyMatch(report -> "设置铃声".equals(report.get("page"))));
    }

    @Test
    public void requestGoldRewardHandsOnTheGoldTheBackendGrantsOnce() {
        List<String> heard = new ArrayList<>();
        RewardVideoPresenter presenter = new RewardVideoPresenter(activity);
        presenter.setRewardParams(EventType.WITHDRAW_TIMES, "task-1", "device-1");
        presenter.setRewardCallback(new RewardCallback() {
            @Override
            public void onReward(float gold, String type) {
                heard.add(gold + " " + type);
            }

            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }
        });
        presenter.requestGoldReward();
        TestBackend.awaitMain(() -> heard.size() == 1);
        // The second request is sent only after the first answer is heard. The server then refuses
        // the same grant, which arrives through onError with the server's message.
        presenter.requestGoldReward();
        TestBackend.awaitMain(() -> heard.size() == 2);

        // The first grant arrives as 50.0 gold with the type "double".
        assertEquals(List.of("50.0 double", "error 该奖励已领取"), heard);
    }
}
