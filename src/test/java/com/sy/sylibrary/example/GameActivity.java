/*
 * An example Activity showing where a game calls each library job. All setup happens in onCreate,
 * in the order analytics, conversion action, ads, permissions and monitor report. Banners and
 * videos are shown around levels, and the analytics resume and pause calls sit in the lifecycle
 * callbacks.
 */
package com.sy.sylibrary.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sy.sylibrary.SyLibrary;
import com.sy.sylibrary.core.AdManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** The README's example: an Activity as a game would write it, calling the library's jobs. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SyLibrary.initUMSdk(this, "5f1a2b3c4d5e6f7a8b9c0d1e", "example");
        SyLibrary.enableUMLog();
        SyLibrary.initGDTSdk(this, "1100", "secret");
        SyLibrary.doGDTAction();
        // initTTAd must come before requestPermission, which the tests show throws when the ad SDK
        // is not initialised.
        SyLibrary.initTTAd(this, "5001", "banner-01", "reward-01", "Example Game");
        SyLibrary.requestPermission(this);
        SyLibrary.initMonitor("example", "860000000000001");
    }

    /** A new level starts: the banner makes room. */
    public void onLevelStart() {
        SyLibrary.hidBanner();
    }

    /** The player finished a level: count it, show the banner and offer the videos. */
    public void onLevelDone(int level) {
        // The level is sent both as a map value under level_done and as its own event name; level
        // 2, for example, gives level_2.
        Map<String, Object> values = new HashMap<>();
        values.put("level", level);
        SyLibrary.onEventUM_WithMap(this, "level_done", values);
        SyLibrary.onEventUM_WithString(this, "level_" + level);
        SyLibrary.showBanner();
        // Both videos report "success" or "failed" through their callbacks, and here those values
        // are only logged.
        SyLibrary.showRewardVideo(new SyLibrary.CallBack() {
            @Override
            public void func(String value) {
                Log.i("GameActivity", "reward video: " + value);
            }
        });
        AdManager.showFullVideoAd(this, new AdManager.CallBack() {
            @Override
            public void func(String value) {
                Log.i("GameActivity", "full-screen video: " + value);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
