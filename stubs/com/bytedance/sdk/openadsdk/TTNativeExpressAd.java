/*
 * Stand-in for the ad SDK's express (template-rendered) ad (not the real SDK): render() answers
 * later on the main thread with a plain view, the title and a close mark that opens the dislike
 * dialog; a click on it reports onAdClicked, and being attached reports onAdShow.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The interval is ignored, so nothing rotates here, unlike the SDK's carousel.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public List<FilterWord> getFilterWords() {
        return StandIn.filterWords();
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new StandIn.Dislike(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    /**
     * Rendering here always succeeds and reports the slot's express width and height, so
     * onRenderFail is never called, unlike the SDK, whose template render can fail.
     */
    public void render() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                View view = StandIn.bannerView(context, "Ad " + slot.codeId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dislikeDialog != null) {
                            dislikeDialog.show();
                        } else if (dislike != null) {
                            dislike.showDislikeDialog();
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        listener.onAdShow(v, getInteractionType());
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }
}
