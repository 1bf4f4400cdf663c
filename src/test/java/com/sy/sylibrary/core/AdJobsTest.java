/*
 * Robolectric tests of the ad calls as a game makes them: init, permission requests, the express,
 * native and template banners, the reward video and the full-screen video. setUp clears the static
 * state of the ad classes so that each test starts as a fresh process would. The SDK delivers its
 * answers as posts to the main looper, so tests call idle() wherever a load must finish.
 * Assertions placed before idle() check behaviour while a load is still pending. Banners are found
 * as the last child of the Activity's content view, and answer() swaps an ad class's mTTAdNative
 * for one built by videoSdk.
 */
package com.sy.sylibrary.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sy.sylibrary.R;
import com.sy.sylibrary.SyLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7: the ads, run from an Activity as a game would call them. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Some tests replace this with a new Activity to act as a recreated one; content() and
     * bottomBanner() always read the current one.
     */
    private Activity activity;
    /**
     * Every value passed to callBack, in call order, for example ["failed", "success"].
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The Activities the videoSdk reward ad was shown in, used to check which Activity a show call
     * used.
     */
    private final List<Activity> shownIn = new ArrayList<>();
    private final SyLibrary.CallBack callBack = new SyLibrary.CallBack() {
        @Override
        public void func(String value) {
            results.add(value);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test is a new game process: the ad classes' static state starts empty.
        for (Class<?> c : Arrays.asList(SyLibrary.class, AdManager.class, NativeBannerAd.class,
                RewardVideoAd.class, FullVideoAd.class, BackNativeBannerAd.class, BannerAd.class)) {
            // Only static, non-final fields are reset: booleans to false and everything else to
            // null. A static field of another primitive type would make set() throw, since null
            // cannot be unboxed.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    // setAccessible lets the test write fields that are not public.
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : null);
                }
            }
        }
        // setup() runs create, start and resume, so the Activity already has its content view when
        // ads attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void startAds() {
        // The arguments are the app id, banner slot, reward slot and app name. The tests expect
        // banner texts built from the banner slot, for example "Ad banner-01".
        SyLibrary.initTTAd(activity, "5001", "banner-01", "reward-01", "Game");
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, which is how the SDK's load and render
        // answers get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        // android.R.id.content is the FrameLayout holding the Activity's views, and banners are
        // added to it.
        return activity.findViewById(android.R.id.content);
    }

    /** The last view attached to the content, checked to be docked full width at the bottom. */
    private View bottomBanner() {
        // Takes the last child, so the banner must be the view added most recently. With an empty
        // content, getChildAt(-1) returns null and the next line throws.
        View banner = content().getChildAt(content().getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        return banner;
    }

    /**
     * Depth-first search that returns the first TextView whose text contains text; for example,
     * "×" finds a banner's close mark. Returns null when nothing matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts the ad SDK's answers below in place of the stand-in's for one ad class. */
    private static void answer(Object ads, TTAdNative sdk) throws Exception {
        // Looked up on the object's own class only, so that class must declare mTTAdNative itself.
        Field field = ads.getClass().getDeclaredField("mTTAdNative");
        field.setAccessible(true);
        field.set(ads, sdk);
    }

    /** The ad SDK with no video to fill, or serving reward videos that the player skips. */
    private TTAdNative videoSdk(final boolean skippedVideos) {
        // With skippedVideos false, every reward and full-screen load fails with 20001. With true,
        // reward loads succeed with an ad that, when shown, records the Activity and reports show,
        // skip and close in that order and nothing else. These answers come back inside the load
        // call, not through the looper.
        return new TTAdNative(activity) {
            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                if (!skippedVideos) {
                    listener.onError(20001, "no fill");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    // Set by the code under test before showRewardVideoAd is called; if it were
                    // shown first, played would be null and the show would throw.
                    private RewardAdInteractionListener played;

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                        played = listener;
                    }

                    @Override
                    public void showRewardVideoAd(Activity activity) {
                        shownIn.add(activity);
                        played.onAdShow();
                        played.onSkippedVideo();
                        played.onAdClose();
                    }
                });
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                listener.onError(20001, "no fill");
            }
        };
    }

    /** Opens the ad's dislike dialog from its close mark and chooses the first reason. */
    private static void dislike(View closeMark) {
        // The latest AlertDialog is taken to be the one this click opened; item 0 is the first
        // dislike reason.
        closeMark.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
    }

    @Test
    public void initTTAdHandsTheConfigToTheSdkAndLoadsBothSlots() {
        // init logs at once, so the log check comes before idle(). The banner needs one idle to
        // load, and the reward video reports success after another.
        startAds();
        assertEquals("init appId=5001 appName=Game", ShadowLog.getLogsForTag("TTAdSdk").get(0).msg);
        idle();
        SyLibrary.showBanner();
        // The banner text carries the slot id given to initTTAd, which shows that the banner slot
        // reached the load.
        assertEquals("Ad banner-01", textView(bottomBanner(), "banner-01").getText().toString());
        SyLibrary.showRewardVideo(callBack);
        idle();
        assertEquals(Arrays.asList("success"), results);
    }

    @Test
    public void requestPermissionAsksTheActivityForWhatItLacks() {
        startAds();
        // A second Activity shows that the request goes to the Activity passed in, not to the one
        // given to initTTAd.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // READ_PHONE_STATE is already granted, so only the other two permissions are expected, in
        // that order.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SyLibrary.requestPermission(game);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void requestPermissionBeforeInitTTAdThrows() {
        RuntimeException e = assertThrows(RuntimeException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                SyLibrary.requestPermission(activity);
            }
        });
        assertEquals("TTAdSdk is not init, please check.", e.getMessage());
    }

    @Test
    public void expressBannerIsHiddenShownAgainAndToastsADislikeReason() {
        startAds();
        idle();
        SyLibrary.showBanner();
        View banner = bottomBanner();
        SyLibrary.hidBanner();
        assertNull(banner.getParent());
        SyLibrary.showBanner();
        assertSame(content(), banner.getParent());
        dislike(textView(banner, "×"));
        assertEquals("点击不感兴趣", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expressBannerShownBeforeItRendersIsAttachedOnceRendered() {
        startAds();
        int children = content().getChildCount();
        SyLibrary.showBanner();
        assertEquals(children, content().getChildCount());
        idle();
        assertEquals(children + 1, content().getChildCount());
        SyLibrary.hidBanner();
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void expressBannerHiddenBeforeItRendersStaysHidden() {
        startAds();
        int children = content().getChildCount();
        SyLibrary.showBanner();
        SyLibrary.hidBanner();
        idle();
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void bannersFollowARecreatedActivity() {
        startAds();
        idle();
        SyLibrary.showBanner();
        View express = bottomBanner();
        BackNativeBannerAd.getInstance(activity).showBannerAd();
        BannerAd.getInstance(activity).showBannerAd();
        idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counted after the switch, so it covers only the new Activity's own content.
        int children = content().getChildCount();
        startAds();
        SyLibrary.showBanner();
        BackNativeBannerAd.getInstance(activity).showBannerAd();
        BannerAd.getInstance(activity).showBannerAd();
        idle();
        assertSame(content(), express.getParent());
        assertEquals(children + 3, content().getChildCount());
        SyLibrary.hidBanner();
        assertNull(express.getParent());
    }

    @Test
    public void rewardVideoShowsEachLoadedAdOnceAndFailsWithNothingLoaded() {
        startAds();
        SyLibrary.showRewardVideo(callBack);
        assertEquals(Arrays.asList("failed"), results);
        idle();
        SyLibrary.showRewardVideo(callBack);
        SyLibrary.showRewardVideo(callBack);
        idle();
        assertEquals(Arrays.asList("failed", "failed", "success"), results);
        SyLibrary.showRewardVideo(callBack);
        idle();
        assertEquals("success", results.get(3));
    }

    @Test
    public void rewardVideoSkippedInARecreatedActivityShowsThereAndReportsFailed() throws Exception {
        startAds();
        idle();
        // Swapped after the first load was delivered; shownIn then proves that the ad actually
        // shown came from videoSdk(true), in the newest Activity.
        answer(RewardVideoAd.getInstance(activity), videoSdk(true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        startAds();
        SyLibrary.showRewardVideo(callBack);
        idle();
        assertEquals(Arrays.asList("failed"), results);
        assertEquals(Arrays.asList(activity), shownIn);
    }

    @Test
    public void videoLoadsThatFailReportNothing() throws Exception {
        startAds();
        idle();
        answer(RewardVideoAd.getInstance(activity), videoSdk(false));
        RewardVideoAd.getInstance(activity).loadRewardVideoAd("reward-01", 1);
        SyLibrary.showRewardVideo(callBack);
        SyLibrary.showRewardVideo(callBack);
        idle();
        assertEquals(Arrays.asList("failed", "success"), results);

        results.clear();
        AdManager.CallBack fullVideoCallBack = new AdManager.CallBack() {
            @Override
            public void func(String value) {
                results.add(value);
            }
        };
        AdManager.showFullVideoAd(activity, fullVideoCallBack);
        idle();
        answer(FullVideoAd.getInstance(activity), videoSdk(false));
        AdManager.showFullVideoAd(activity, fullVideoCallBack);
        idle();
        assertEquals(Arrays.asList("failed", "success"), results);
    }

    @Test
    public void fullVideoFailsFirstThenShowsTheLoadedAdToTheCallbackGiven() {
        startAds();
        final List<String> first = new ArrayList<>();
        AdManager.showFullVideoAd(activity, new AdManager.CallBack() {
            @Override
            public void func(String value) {
                first.add(value);
            }
        });
        assertEquals(Arrays.asList("failed"), first);
        idle();
        final List<String> second = new ArrayList<>();
        AdManager.showFullVideoAd(activity, new AdManager.CallBack() {
            @Override
            public void func(String value) {
                second.add(value);
            }
        });
        idle();
        assertEquals(Arrays.asList("success"), second);
        assertEquals(1, first.size());
    }

    @Test
    public void nativeBannerFillsTheLayoutAndADislikeReasonRemovesIt() {
        startAds();
        BackNativeBannerAd.getInstance(activity).showBannerAd();
        idle();
        View banner = bottomBanner();
        assertEquals("Ad banner-01", ((TextView) banner.findViewById(R.id.tv_native_ad_title)).getText().toString());
        assertEquals("Self-rendered ad of slot banner-01",
                ((TextView) banner.findViewById(R.id.tv_native_ad_desc)).getText().toString());
        TextView button = banner.findViewById(R.id.btn_native_creative);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("查看详情", button.getText().toString());
        dislike(banner.findViewById(R.id.img_native_dislike));
        assertNull(banner.getParent());
    }

    @Test
    public void nativeBannerShownTwiceIsAttachedOnceAndALoadEndingAfterAHideShowsNothing() {
        startAds();
        int children = content().getChildCount();
        BackNativeBannerAd banner = BackNativeBannerAd.getInstance(activity);
        banner.showBannerAd();
        banner.showBannerAd();
        idle();
        assertEquals(children + 1, content().getChildCount());
        banner.hideBannerAd();
        banner.showBannerAd();
        banner.hideBannerAd();
        idle();
        assertEquals(children, content().getChildCount());
    }

    @Test
    public void templateBannerReplacesAnEarlierOneAndADislikeReasonRemovesIt() {
        startAds();
        int children = content().getChildCount();
        BannerAd.getInstance(activity).showBannerAd();
        idle();
        View first = bottomBanner();
        BannerAd.getInstance(activity).showBannerAd();
        idle();
        View second = bottomBanner();
        assertNull(first.getParent());
        assertEquals(children + 1, content().getChildCount());
        dislike(textView(second, "×"));
        assertNull(second.getParent());
        BannerAd.getInstance(activity).showBannerAd();
        BannerAd.getInstance(activity).hideBannerAd();
        idle();
        assertEquals(children, content().getChildCount());
    }
}
