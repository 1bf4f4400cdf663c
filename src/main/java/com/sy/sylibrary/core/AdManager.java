/*
 * Initializes the TTAdSdk at most once, with the app id and name read from SyLibrary's static
 * fields. It forwards load, show and hide calls to the getInstance(activity) singletons of the
 * reward-video, native-banner and full-video classes. get() is the gate that the ad classes use to
 * reach the SDK, and it throws until init has run.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sy.sylibrary.SyLibrary;

public class AdManager {

    /**
     * Set only after TTAdSdk.init returns, so an exception from init leaves it false and the next
     * init call tries again.
     */
    private static boolean sInit;

    /**
     * These getters read SyLibrary at call time, so they return null until SyLibrary.initTTAd has
     * stored the values.
     */
    public static String initID(){
        return SyLibrary.toutiao_id;
    }
    public static String bannerId() {
        return SyLibrary.toutiao_bannerId;
    }
    public static String rewardVideoId(){
        return SyLibrary.toutiao_rewardVideoId;
    }
    public static String fullVideoId(){
        return "";
    }
    public static String initAppName(){
        return SyLibrary.AppName;
    }


    public interface CallBack {
        public void func(String value);
    }

    public static CallBack videoAdCallback;


    /**
     * The banner classes' getInstance calls this, so they fail with this exception if they run
     * before init.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        } else {
            return TTAdSdk.getAdManager();
        }
    }

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * 配置sdk
     */
    private static void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * 获取配置信息
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(initID())
                .useTextureView(true) //使用TextureView播放视频广告
                .appName(initAppName())
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }


    /*请求资源*/
    public static void loadAdResoures(Activity activity) {
        //激励
        RewardVideoAd.getInstance(activity).loadRewardVideoAd(rewardVideoId(),1);
        // banner
        NativeBannerAd.getInstance(activity).loadBannerAd(bannerId());
    }


    //banner广告
    public static void showBannerAd(Activity activity) {
        NativeBannerAd.getInstance(activity).showBannerAd();
    }

    // 隐藏banner广告
    public static void hideBannerAd(Activity activity) {
        NativeBannerAd.getInstance(activity).hideBannerAd();
    }

    //激励视频
    public static void showRewardVideoAd(Activity activity) {
        RewardVideoAd.getInstance(activity).showRewardVideoAd();
    }

    // show全屏广告
    public static void showFullVideoAd(Activity activity , final CallBack back) {
        // Each call replaces the callback kept from the previous call.
        videoAdCallback = back;
        FullVideoAd.getInstance(activity).showFullVideoAd();
    }


}
