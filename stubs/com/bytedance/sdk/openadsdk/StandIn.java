/*
 * Part of the stand-in for the ad SDK (not the real SDK): what its ads share, the answer posted to
 * the main thread, the reasons of a dislike, a banner's plain view and the dislike dialog.
 */
package com.bytedance.sdk.openadsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class StandIn {

    /** The SDK answers later, on the main thread, never inside the call. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The reasons are this fixed list for every ad here; in the real SDK, the dislike reasons come
     * from the ad that was served.
     */
    static List<FilterWord> filterWords() {
        List<FilterWord> words = new ArrayList<>();
        words.add(new FilterWord("不感兴趣"));
        words.add(new FilterWord("内容重复"));
        words.add(new FilterWord("低俗色情"));
        return words;
    }

    /** A banner's plain view: its title, and a close mark that runs onClose. */
    static View bannerView(Context context, String title, View.OnClickListener onClose) {
        LinearLayout view = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        view.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(onClose);
        view.addView(close);
        return view;
    }

    /** The dislike dialog: a plain AlertDialog listing the ad's reasons. */
    static class Dislike implements TTAdDislike {
        private final Context context;
        private DislikeInteractionCallback callback;

        Dislike(Context context) {
            this.context = context;
        }

        @Override
        public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void showDislikeDialog() {
            List<FilterWord> words = filterWords();
            final String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = words.get(i).getName();
            }
            new AlertDialog.Builder(context)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onSelected(which, names[which]);
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    })
                    .show();
        }
    }
}
