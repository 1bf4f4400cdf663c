/*
 * Loads and shows full-screen video ads through the ad SDK, reporting each result as "success" or
 * "failed" through AdManager.videoAdCallback. getInstance builds one shared object, and its init
 * creates the ad loader, so loadFullVideoAd can only work after getInstance. loadFullVideoAd
 * stores the loaded ad in mttFullVideoAd. showFullVideoAd uses that ad on the UI thread and then
 * starts the next load, so one ad is kept ready ahead of the next show. The skip flag is shared by
 * the show call and the close listener, which reads it to choose the result.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏视频工具类
 */
public class FullVideoAd {
    /**
     * Single shared instance. It keeps the Activity from the latest getInstance call.
     */
    private static FullVideoAd m_fullVideoAd;
    /**
     * Replaced on each getInstance call; used to post work to the UI thread and as the host the ad
     * is shown in.
     */
    private Activity mainActivity;
    /**
     * Ad ready to show: null until a load succeeds, and cleared again after each show.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTAdNative mTTAdNative;

    /**
     * Set by onSkippedVideo and read by onAdClose. It is reset at the start of every show, so a
     * skip on an earlier ad cannot turn the next ad's close into "failed".
     */
    private boolean isSkipped = false;

    /**
     * 返回单例
     */
    public static FullVideoAd getInstance(Activity mainActivity) {
        if (m_fullVideoAd == null) {
            m_fullVideoAd = new FullVideoAd();
            m_fullVideoAd.mainActivity = mainActivity;
            m_fullVideoAd.init();
        } else {
            // A recreated Activity replaces the old one, so the ad shows in the live Activity.
            m_fullVideoAd.mainActivity = mainActivity;
        }
        return m_fullVideoAd;
    }

    private void init() {
        // The permission request comes before the loader is built; the loader uses the application
        // context, which outlives the Activity.
        AdManager.get().requestPermissionIfNecessary(mainActivity);
        //初始化广告控件
        mTTAdNative = AdManager.get().createAdNative(mainActivity.getApplicationContext());
    }

    /**
     * 展示全屏视频广告
     */
    public void showFullVideoAd() {
        isSkipped = false;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(mainActivity);
                    // Cleared right after showing, so a second show before the next load completes
                    // reports "failed" instead of replaying this ad.
                    mttFullVideoAd = null;
                } else {
                    Log.d("test", "请先加载全屏广告");
                    AdManager.videoAdCallback.func("failed");
                }

                //重新加载下一条广告
                loadFullVideoAd(AdManager.fullVideoId(), 1);
            }
        });
    }

    /**
     * 加载全屏视频广告
     *
     * @param orientation 1为竖向 2为横向
     */
    public void loadFullVideoAd(String codeId, int orientation) {

        //创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)                      //广告位id
                .setSupportDeepLink(true)               //是否支持深度跳转
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)     //1为竖向 2为横向
                .build();

        //加载广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // Load failures are only logged: a show with nothing loaded has already reported
            // "failed", and a shown ad reports when it closes.
            @Override
            public void onError(int code, String message) {
                Log.d("test", "全屏视频 error:" + message);
            }

            //视频素材缓存成功回调
            @Override
            public void onFullScreenVideoCached() {
                Log.d("test", "全屏视频 缓存成功" + mttFullVideoAd);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                //保存广告对象，供展示时使用
                mttFullVideoAd = ad;
                // Each loaded ad gets its own listener. Only onAdClose reports a result; the other
                // callbacks are left empty.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // For example, the user taps skip, so onSkippedVideo sets the flag and
                        // this close reports "failed". A video that plays to the end leaves the
                        // flag false and reports "success".
                        if (isSkipped) {
                            AdManager.videoAdCallback.func("failed");
                        } else {
                            AdManager.videoAdCallback.func("success");
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        isSkipped = true;
                    }
                });
            }
        });
    }
}
