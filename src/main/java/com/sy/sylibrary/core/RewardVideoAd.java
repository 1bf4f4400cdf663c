/*
 * Loads and shows rewarded video ads, reporting each result as "success" or "failed" through
 * SyLibrary.videoAdCallback. getInstance creates one shared object, and its init builds the ad
 * loader. loadRewardVideoAd stores the loaded ad and attaches interaction and download listeners
 * to it. showRewardVideoAd uses that ad on the UI thread, then asks for the next one. The reported
 * result depends on the reward verification the SDK gives before the ad closes, which is kept in a
 * field of each ad's own listener.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sy.sylibrary.SyLibrary;

/**
 * 激励视频广告
 */
public class RewardVideoAd {

    /**
     * Single shared instance. It keeps the Activity from the latest getInstance call.
     */
    private static RewardVideoAd m_rewardVideoAd;
    private Activity mainActivity;
    /**
     * Ad ready to show: null until a load succeeds, and cleared after each show.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Shared by the download listeners of all loaded ads. onIdle resets it, so the "downloading"
     * log is written once per download run.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * Has to run before any load or show, because init creates the loader that loadRewardVideoAd
     * uses.
     */
    public static RewardVideoAd getInstance(Activity mainActivity) {
        if (m_rewardVideoAd == null) {
            m_rewardVideoAd = new RewardVideoAd();
            m_rewardVideoAd.mainActivity = mainActivity;
            m_rewardVideoAd.init();
        } else {
            // A recreated Activity replaces the old one, so the ad shows in the live Activity.
            m_rewardVideoAd.mainActivity = mainActivity;
        }
        return m_rewardVideoAd;
    }

    private void init() {
        // The permission request comes before the loader is built from the application context,
        // which outlives the Activity.
        AdManager.get().requestPermissionIfNecessary(mainActivity);
        //初始化广告控件
        mTTAdNative = AdManager.get().createAdNative(mainActivity.getApplicationContext());
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(mainActivity);
                    // Cleared right after showing, so a second show before the reload completes
                    // reports "failed" instead of replaying this ad.
                    mttRewardVideoAd = null;
                } else {
                    Log.d("test", "请先加载奖励视频广告");
                    // With no ad loaded, "failed" is reported at once, and the reload below still
                    // runs.
                    SyLibrary.videoAdCallback.func("failed");
                }

                //重新加载下一条广告
                loadRewardVideoAd(AdManager.rewardVideoId(), 1);
            }
        });
    }

    /**
     * 加载激励视频广告
     *
     * @param orientation 1为竖向 2为横向
     */
    public void loadRewardVideoAd(String codeId, int orientation) {
        // Requests 1080x1920 material in the caller's orientation; the reload in showRewardVideoAd
        // always passes 1, which is portrait.
        AdSlot adSlot  = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        // Load errors are only logged: a show with nothing loaded has already reported "failed",
        // and a shown ad reports when it closes.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("test", "激励视频 error:" + message);
            }

            //视频素材缓存成功回调
            @Override
            public void onRewardVideoCached() {
                Log.d("test", "激励视频素材缓存成功");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                Log.d("test", "激励视频素材加载完毕！" + rewardVideoAd);
                //保存广告对象，供展示时使用
                mttRewardVideoAd = rewardVideoAd;

                //广告行为监听
                TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    // A new listener is made for each loaded ad, so each ad starts unverified and
                    // one ad's verification cannot change another ad's result.
                    private boolean isRewardVerify = false;

                    //广告展示回调，广告展示后调用
                    @Override
                    public void onAdShow() {
                        Log.d("test", "显示激励视频");
                    }

                    //广告关闭回调，广告关闭时回调
                    @Override
                    public void onAdClose() {
                        // Close reports "success" only when the SDK verified the reward. A video
                        // skipped before its reward, or a failed verification, reports "failed".
                        Log.d("test", "关闭激励视频");
                        SyLibrary.videoAdCallback.func(isRewardVerify ? "success" : "failed");
                    }

                    //视频播放发生错误时回调
                    @Override
                    public void onVideoError() {
                        Log.d("test", "激励视频播放错误");
                    }

                    //点击回调，点击视频下载按钮回调（仅仅针对下载类广告）
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("test", "点击激励视频");
                    }

                    //奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Each verify callback overwrites the flag; a false verification makes the
                        // later close report "failed".
                        isRewardVerify = rewardVerify;
                    }

                    //视频播放回调：播放过程中跳过视频，调用该回调
                    @Override
                    public void onSkippedVideo() {
                    }

                    //视频播放回调：播放结束时，调用该回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("test", "激励视频播放完成");
                    }
                };

                //注册广告行为的监听器
                mttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
                // Download callbacks only log or reset the flag; they never change the result sent
                // to videoAdCallback.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resetting here lets a later download run write its "downloading" log
                        // again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.d("test", "激励视频下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("test", "激励视频下载暂停，点击下载区域继续");
                    }

                    //下载失败的回调
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("test", "激励视频下载失败，点击下载区域重新下载");
                    }

                    //下载完成的回调
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("test", "激励视频下载完成，点击下载区域重新下载");
                    }

                    //安装完成的回调
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("test", "激励视频安装完成，点击下载区域打开");
                    }
                });

            }

        });
    }
}
