/*
 * Stand-in for the ad SDK's template banner (not the real SDK): a plain view, the title and a
 * close mark that opens the dislike dialog; a click on it reports onAdClicked, and being attached
 * reports onAdShow.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {

    private final Context context;
    private final View bannerView;
    private AdInteractionListener listener;
    private TTAdDislike dislike;

    TTBannerAd(Context context, AdSlot slot) {
        this.context = context;
        bannerView = StandIn.bannerView(context, "Ad " + slot.codeId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislike != null) {
                    dislike.showDislikeDialog();
                }
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * The interval is ignored, so this banner never rotates, while the SDK uses it to cycle its
     * banner ads.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new StandIn.Dislike(context);
        dislike.setDislikeInteractionCallback(callback);
    }
}
