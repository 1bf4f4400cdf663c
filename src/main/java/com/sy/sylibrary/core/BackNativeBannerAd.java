/*
 * Requests one native banner ad from TTAdNative, inflates R.layout.native_ad, fills it with the
 * ad's title, description, first image and icon, and adds it at the bottom of the bound Activity's
 * content. showBannerAd and hideBannerAd share the isShowBanner flag with the asynchronous load
 * callback. Show sets the flag and issues a fresh request, hide clears it and removes the view,
 * and a load that finishes while the flag is false is dropped. mBannerAdView holds the one view on
 * screen so the next load or hide can remove it, and mCreativeButton is the button that
 * mDownloadListener relabels as a download moves on.
 */
package com.sy.sylibrary.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sy.sylibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton bound to the latest Activity passed in, so that a recreated Activity
 * gets the banner.
 */
public class BackNativeBannerAd {

    /**
     * True from showBannerAd until hideBannerAd or a dropped load; onNativeAdLoad shows an ad only
     * while it is true.
     */
    private Boolean isShowBanner = false;
    private TTAdNative mTTAdNative;
    private static BackNativeBannerAd m_bannerAd;
    private Activity mainActivity;
    /**
     * The banner view currently added to the Activity, or null; hideBannerAd sets it to null only
     * after removing it from a parent.
     */
    private View mBannerAdView;
    private Button mCreativeButton;
    private FrameLayout.LayoutParams mParams;

    /**
     * The first call creates the instance and runs init. A later call with a different Activity
     * rebinds mainActivity and makes a new TTAdNative for it, while mParams and any banner already
     * shown are kept. Both branches go through AdManager.get(), which throws until the SDK is
     * initialized.
     */
    public static BackNativeBannerAd getInstance(Activity activity) {
        if (m_bannerAd == null) {
            m_bannerAd = new BackNativeBannerAd();
            m_bannerAd.mainActivity = activity;
            m_bannerAd.init();
        } else if (m_bannerAd.mainActivity != activity) {
            m_bannerAd.mainActivity = activity;
            m_bannerAd.mTTAdNative = AdManager.get().createAdNative(activity);
        }
        return m_bannerAd;
    }

    private void init() {
        // Built once and reused for every banner added: full width, wrapped height, pinned to the
        // bottom.
        mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
        // mainActivity must already be set, since createAdNative and the permission request both
        // use it.
        mTTAdNative = AdManager.get().createAdNative(mainActivity);
        AdManager.get().requestPermissionIfNecessary(mainActivity);
    }


    //显示原生banner广告
    public void showBannerAd() {
        // The flag is set before the request is posted, so the load callback finds it true unless
        // hideBannerAd runs in between.
        isShowBanner = true;
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try{
                    // Every show issues a new request rather than reusing an earlier load; an
                    // exception from the request is printed and swallowed.
                    loadBannerAd(AdManager.bannerId());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    public void hideBannerAd() {
        // Clearing the flag first means a load still in flight is discarded, even when no view is
        // on screen yet.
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
     * Public, but the result is shown only while isShowBanner is true, so calling this without
     * showBannerAd first loads an ad and discards it.
     */
    public void loadBannerAd(String codeId) {
        //封装好一个AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setNativeAdType(AdSlot.TYPE_BANNER) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setAdCount(1)
                .build();
        //调用原生广告异步请求接口
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; nothing retries and isShowBanner keeps its value.
                Log.d("test", "banner 广告展示 666" + message + code);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad in the list is used. A load that ends after hideBannerAd shows
                // nothing.
                if (ads.get(0) == null || !isShowBanner) {
                    // Resetting the flag here means a later load also shows nothing until
                    // showBannerAd is called again.
                    isShowBanner = false;
                    return;
                }
                // The banner shown before is removed, so that only one stays on screen.
                if (mBannerAdView != null && mBannerAdView.getParent() != null) {
                    ((ViewGroup) mBannerAdView.getParent()).removeView(mBannerAdView);
                }
                Log.d("test", "banner 广告展示 777");
                // Inflated with no parent, so its size and position come from mParams when it is
                // added below.
                mBannerAdView = LayoutInflater.from(mainActivity.getApplicationContext()).inflate(R.layout.native_ad, null);
                if ( mBannerAdView == null){
                    isShowBanner = false;
                    return;
                }

                Log.d("test", "banner 广告展示 888");
                // Setting it to null keeps mDownloadListener from writing to the old button until
                // setAdData binds the new view's button.
                if (mCreativeButton != null) {
                    mCreativeButton = null;// 重新获取一次，避免复用
                }
                // addContentView layers the view over the Activity's existing content instead of
                // replacing it.
                mainActivity.addContentView(mBannerAdView, mParams);
                Log.d("test", "banner 广告展示 999");
                setAdData(mBannerAdView, ads.get(0));
            }
        });
    }



    /**
     * 按屏幕高度计算banner图片高度
     */
    private int getImageHeight() {
        //通过WindowManager或者Display对象，取出设备的宽高信息
        WindowManager windowManager = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //屏幕高度，单位：px
        int screenHeight = outMetrics.heightPixels;
        float density = outMetrics.density;
        //屏幕高度减去100dp对应的像素
        int heightPx = (int) (screenHeight - 100 * density);
        return heightPx / 8;
    }



    /**
     * 设置广告数据
     *
     * @param adView 广告view
     * @param ad     广告素材
     */
    private void setAdData(View adView, TTNativeAd ad) {
        // Fills the text views first, then the images, then the creative button, and registers the
        // views with the ad last.
        TextView titleTextView = adView.findViewById(R.id.tv_native_ad_title);
        titleTextView.setText(ad.getTitle());
        TextView descTextView = adView.findViewById(R.id.tv_native_ad_desc);
        descTextView.setText(ad.getDescription());

        ImageView mDislike = adView.findViewById(R.id.img_native_dislike);
        bindDislikeAction(ad, mDislike);

        List<TTImage> images = ad.getImageList();
        // Only the first image is used; a missing or invalid one leaves the ImageView as the
        // layout defines it, and Glide loads the URL asynchronously.
        if (images != null && !images.isEmpty()) {
            TTImage image = images.get(0);
            if (image != null && image.isValid()) {
                //设置广告图片，注意此处应该设置的是ImageView
                ImageView imageView = adView.findViewById(R.id.iv_native_image);
                Glide.with(mainActivity).load(image.getImageUrl()).into(imageView);
            }
        }

        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView logoView = adView.findViewById(R.id.iv_native_icon);
            Glide.with(mainActivity).load(icon.getImageUrl()).into(logoView);
        }

        // Stored in the field so that mDownloadListener relabels this button as the download moves
        // on.
        mCreativeButton = adView.findViewById(R.id.btn_native_creative);

        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        // The whole ad view counts as a click target, while the creative button is registered
        // separately as the creative view.
        clickViews.add(adView);

        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);

        // The interaction type picks the button label; for downloads the label is set later by
        // mDownloadListener, and an unknown type hides the button.
        switch (ad.getInteractionType()) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                //如果初始化ttAdManager.createAdNative(getApplicationContext())没有传入activity，则需要在此方法传入activity
                ad.setActivityForDownloadApp(mainActivity);
                mCreativeButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(mDownloadListener);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
                Log.d("test", "交互类型异常");
        }
        //调用TTNativeAd.registerView完成注册
        //如果有多个view想要点击发生点击事件则应该将view一一传入creativeViewList, 否则后台无法统计到部分点击事件
        ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews, mDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    Log.d("test", "广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Log.d("test", "广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Log.d("test", "广告" + ad.getTitle() + "展示");
                }
            }
        });

    }

    /**
     * One listener shared by every banner; each callback writes to whichever mCreativeButton is
     * current and does nothing when it is null.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("开始下载");
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: 0");
                } else {
                    // The arithmetic is in long: 500 of 2000 bytes gives 500 * 100 / 2000 = 25,
                    // and a non-positive total shows 0 so nothing divides by zero.
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: 0");
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }
        }
    };

    //绑定不喜欢管理按钮
    private void bindDislikeAction(TTNativeAd ad, View dislikeView) {
        //使用默认dislike弹出样式
        TTAdDislike ttAdDislike = ad.getDislikeDialog(mainActivity);
        // When no dialog is returned, no callback is set and a click on the icon does nothing.
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Goes through getInstance with the same Activity, which returns this instance
                    // unchanged, so choosing a reason removes the banner shown.
                    BackNativeBannerAd.getInstance(mainActivity).hideBannerAd();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }
}
