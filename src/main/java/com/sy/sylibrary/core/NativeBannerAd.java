/*
 * Shows a banner ad along the bottom of the Activity's content. The first show loads and renders
 * an ad, and later shows reuse the rendered view. showBannerAd and hideBannerAd record the wanted
 * state in isShowBanner and post their view changes to the UI thread. loadBannerAd requests one ad
 * as wide as the screen. When it renders, onRenderSuccess stores the view and attaches it only if
 * a show is still wanted at that moment. Dislike and download callbacks only show toasts or write
 * logs.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 原生banner广告
 */

public class NativeBannerAd {

    /**
     * Single shared instance. It keeps the Activity from the latest getInstance call.
     */
    private static NativeBannerAd m_bannerAd;
    /**
     * Host Activity for the banner. When getInstance receives a different Activity, it first hides
     * the banner from the current one.
     */
    private Activity mainActivity;
    private TTAdNative mTTAdNative;
    /**
     * Most recently loaded ad. Its listeners are bound in bindAdListener before render() is
     * called.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Time render() was called; the render callbacks log the milliseconds elapsed since then.
     */
    private long startTime = 0;
    /**
     * Rendered banner view, null until the first successful render. Whether it has a parent tells
     * if it is on screen.
     */
    private View mBannerAdView;
    private Button mCreativeButton;
    private Toast toast;
    /**
     * Set by the first download-progress callback, so the "downloading" toast appears only that
     * first time.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Wanted visibility. It is set before the UI-thread post, so a render that finishes later can
     * tell whether to attach the view.
     */
    private boolean isShowBanner = false;
    /**
     * Full width, content height, pinned to the bottom; built once in init and reused for every
     * attach.
     */
    private FrameLayout.LayoutParams mParams;

    /**
     * 返回单例
     */
    public static NativeBannerAd getInstance(Activity mainActivity) {
        if (m_bannerAd == null) {
            m_bannerAd = new NativeBannerAd();
            m_bannerAd.mainActivity = mainActivity;
            m_bannerAd.init();
        } else if (m_bannerAd.mainActivity != mainActivity) {
            // A recreated Activity takes over: the banner leaves the old one until shown again.
            m_bannerAd.hideBannerAd();
            m_bannerAd.mainActivity = mainActivity;
        }
        return m_bannerAd;
    }

    private void init() {
        mParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
        mTTAdNative = AdManager.get().createAdNative(mainActivity.getApplicationContext());
        AdManager.get().requestPermissionIfNecessary(mainActivity);
    }

    /**
     * 显示banner广告
     */
    public void showBannerAd() {
        isShowBanner = true;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // loadBannerAd only starts an asynchronous request. mBannerAdView is assigned
                    // and attached later in onRenderSuccess.
                    if (mBannerAdView == null) {
                        loadBannerAd(AdManager.bannerId());
                    } else {
                        // If show is called twice with no hide between, this adds a view that
                        // already has a parent. Android throws in that case, and the catch below
                        // leaves the banner where it was.
                        mainActivity.addContentView(mBannerAdView, mParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 隐藏banner广告
     */
    public void hideBannerAd() {
        isShowBanner = false;
        // Before the first render there is no view to detach. Clearing isShowBanner above still
        // stops a render that is in progress from attaching.
        if (mBannerAdView == null) {
            return;
        }

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //从父布局中移除广告view
                    ViewGroup parent = (ViewGroup) mBannerAdView.getParent();
                    if (parent != null) {
                        parent.removeView(mBannerAdView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 加载Banner 横幅广告
     */
    public void loadBannerAd(String codeId) {
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels becomes the template width; for example, a 1080-px-wide screen
        // requests a 1080-wide view.
        float expressViewWidth = dm.widthPixels;

        //创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, 0) //期望模板广告view的大小，高度0为自动适应
                .setImageAcceptedSize(600, 150)
                .build();

        //请求广告，异步请求,结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("test", "banner 广告展示" + message + code);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns without changing mBannerAdView, so no banner
                // appears until another load is made.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // Sets the ad's slide interval to 30 * 1000 = 30000 ms, that is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so its success or failure callback has a
                // receiver.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("TTNativeExpressAd", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("TTNativeExpressAd", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs how many milliseconds rendering took before it failed; nothing is attached
                // on failure.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                Log.e("TTNativeExpressAd", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.e("TTNativeExpressAd", "渲染成功");
                // A banner on screen stays, so that hideBannerAd can still remove it. Otherwise the
                // view is stored, and attached when showBannerAd has asked for it.
                if (mBannerAdView != null && mBannerAdView.getParent() != null) {
                    return;
                }
                mBannerAdView = view;
                if (isShowBanner) {
                    mainActivity.addContentView(mBannerAdView, mParams);
                }
            }
        });
        // Passing false selects the SDK's default dislike pop-up, not the DislikeDialog branch.
        bindDislike(ad, false);
        //4为下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e("TTNativeExpressAd", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    toast = Toast.makeText(mainActivity, "下载中，点击暂停", Toast.LENGTH_SHORT);
                    toast.show();
                    Log.e("TTNativeExpressAd", "下载中，点击暂停\"");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                toast = Toast.makeText(mainActivity, "下载暂停，点击继续", Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                toast = Toast.makeText(mainActivity, "下载失败，点击重新下载", Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                toast = Toast.makeText(mainActivity, "安装完成", Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                toast = Toast.makeText(mainActivity, "点击安装", Toast.LENGTH_SHORT);
                toast.show();
            }

        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom style builds its dialog from the ad's filter words. With none, it returns
        // with no dislike handling bound.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            // The dialog is built with the application context, while its toasts use the Activity.
            final DislikeDialog dislikeDialog = new DislikeDialog(mainActivity.getApplicationContext(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    toast = Toast.makeText(mainActivity, "点击" + filterWord.getName(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mainActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                toast = Toast.makeText(mainActivity, "点击" + value, Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onCancel() {
                toast = Toast.makeText(mainActivity, "点击取消", Toast.LENGTH_SHORT);
                toast.show();
            }

        });
    }

    /**
     * Screen height minus 100 dp in pixels, split into eight rows. For example, 1920 px at density
     * 3.0 gives 1920 − 300 = 1620, and 1620 / 8 = 202.
     */
    private int getImageHeight() {
        WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;

        // The cast drops the fraction before the integer division below.
        int rowHeight = (int) (height - 100 * (dm.density));

        return rowHeight / 8;
    }
}
