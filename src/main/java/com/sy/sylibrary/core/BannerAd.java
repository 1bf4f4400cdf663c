/*
 * Shows a template banner: TTAdNative.loadBannerAd returns a ready-made banner view, which is
 * added at the bottom of the bound Activity's content. It keeps the same isShowBanner handshake as
 * the native banner, so every show issues a new request and a load that ends after hideBannerAd is
 * dropped. A load error or a chosen dislike reason removes the banner on screen.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;

/**
 * Template-banner variant. Like the native banner, it is a singleton bound to the latest Activity
 * passed in.
 */
public class BannerAd {

    private TTAdNative mTTAdNative;
    private static BannerAd m_bannerAd;
    private Activity mainActivity;
    private View mBannerAdView;
    private boolean isShowBanner = false;

    /**
     * Same binding rule as the native banner: a different Activity gets a new TTAdNative, and
     * AdManager.get() throws until the SDK is initialized.
     */
    public static BannerAd getInstance(Activity activity) {
        if (m_bannerAd == null) {
            m_bannerAd = new BannerAd();
            m_bannerAd.mainActivity = activity;
            m_bannerAd.init();
        } else if (m_bannerAd.mainActivity != activity) {
            m_bannerAd.mainActivity = activity;
            m_bannerAd.mTTAdNative = AdManager.get().createAdNative(activity);
        }
        return m_bannerAd;
    }

    private void init() {
        mTTAdNative = AdManager.get().createAdNative(mainActivity);
        AdManager.get().requestPermissionIfNecessary(mainActivity);
    }


    //显示banner
    public void showBannerAd() {
        // Set before the request is posted so the load callback accepts the result; the request
        // and any exception it throws run on the UI thread.
        isShowBanner = true;
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    loadBannerAd(AdManager.bannerId());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    //隐藏banner
    public void hideBannerAd() {
        // Clears the flag even when no banner is on screen, so a load still in flight is
        // discarded.
        isShowBanner = false;
        if (mBannerAdView == null) {
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    ViewGroup viewGroup = (ViewGroup)(mBannerAdView.getParent());
                    if (viewGroup != null) {
                        viewGroup.removeView(mBannerAdView);
                        mBannerAdView = null;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public, but while isShowBanner is false the loaded banner is dropped, so showing goes
     * through showBannerAd.
     */
    public void loadBannerAd(String codeId) {
        //封装好一个AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 260)
                .build();
        //调用Banner广告异步请求接口
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load removes any banner already shown and clears isShowBanner.
                hideBannerAd();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A load that ends after hideBannerAd shows nothing.
                if (ad == null || !isShowBanner) {
                    return;
                }
                //获取BannerView，并把BannerView add到您的容器中
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                // Removes the previous banner before the new one is stored. Because hideBannerAd
                // also clears isShowBanner, the flag is false while this banner is on screen, so
                // another load ending later is dropped until showBannerAd runs again.
                hideBannerAd();
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                mBannerAdView = bannerView;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                // Layered over the Activity's content, full width and pinned to the bottom by the
                // params above.
                mainActivity.addContentView(mBannerAdView,params);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("test", "banner 广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("test", "banner 广告展示");
                    }
                });

                //监听广告关闭原因
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        Log.d("test", "banner 用户选择不喜欢原因后，移除广告展示");
                        // Choosing a dislike reason removes the banner and clears the flag;
                        // cancelling only logs.
                        hideBannerAd();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("test", "banner 取消");
                    }
                });
            }
        });
    }



}
