package com.sy.sylibrary;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 8-10: analytics, the conversion action and the device report. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** A game's Activity hands the analytics events to the SDK when it pauses. */
    public static class GameActivity extends Activity {
        @Override
        protected void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
        }
    }

    @Test
    public void analyticsEventsReachTheSdksStore() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        Activity game = controller.get();
        SyLibrary.initUMSdk(game, "5f1a2b3c4d5e6f7a8b9c0d1e", "test");
        SyLibrary.enableUMLog();
        SyLibrary.onEventUM_WithString(game, "level_start");
        SyLibrary.onEventUM_WithMap(game, "level_end", Collections.<String, Object>singletonMap("level", 3));
        // Pausing runs GameActivity.onPause and so MobclickAgent.onPause; the database is read
        // only after this step.
        controller.pause();

        // The test reads event ids from column __e of table __et in the app's ua.db.
        File db = game.getDatabasePath("ua.db");
        Set<String> ids = new HashSet<>();
        // Polls up to 50 times at 100 ms, about 5 s, and stops early once level_end is seen. The
        // file may not exist yet, so each pass checks before opening it read-only.
        for (int i = 0; i < 50 && !ids.contains("level_end"); i++) {
            Thread.sleep(100);
            if (db.exists()) {
                SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor cursor = database.rawQuery("SELECT __e FROM __et", null)) {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getString(0));
                    }
                } catch (RuntimeException notYetCreated) {
                    // the table is created with the first write
                } finally {
                    // Each pass opens its own connection, so it is closed here before the next
                    // sleep.
                    database.close();
                }
            }
        }
        // The failure message is the set of ids seen. If level_end never shows up within about 5
        // s, the loop just ends and this assertion fails.
        assertTrue(ids.toString(), ids.contains("level_start") && ids.contains("level_end"));
    }

    @Test
    public void conversionActionStartAppReachesTheSdkForThatAppId() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SyLibrary.initGDTSdk(game, "1100", "secret");
        SyLibrary.doGDTAction();
        // Robolectric keeps logcat lines in ShadowLog, so the action is checked through the first
        // line logged under the tag GDTAction.
        assertEquals("logAction START_APP appId=1100", ShadowLog.getLogsForTag("GDTAction").get(0).msg);
    }

    @Test
    public void initMonitorPostsTheImeiAndLogsTheAnswer() throws Exception {
        // Filled by the server's handler: index 0 holds the request path with its query, index 1
        // holds the body.
        final String[] request = new String[2];
        // Port 0 lets the system choose a free port, which getAddress() reads back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                // Reads the body byte by byte until -1, so request[1] holds all of it before the
                // answer is sent.
                for (int b = in.read(); b != -1; b = in.read()) {
                    body.write(b);
                }
                request[0] = exchange.getRequestURI().toString();
                request[1] = body.toString("UTF-8");
                byte[] answer = "ok".getBytes("UTF-8");
                // The length matches the two-byte answer "ok", which the test expects initMonitor
                // to log after its prefix.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        try {
            SyLibrary.monitorUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/check_monitor";
            SyLibrary.initMonitor("mygame", "860000000000001");
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("initMonitor");
            // Waits up to 100 × 100 ms, about 10 s, for the first initMonitor log line, which
            // shows that the answer came back.
            for (int i = 0; i < 100 && logs.isEmpty(); i++) {
                Thread.sleep(100);
                logs = ShadowLog.getLogsForTag("initMonitor");
            }
            // The test expects os=0 and the game name in the query, and the imei as imei=... in
            // the body.
            assertEquals("/check_monitor?os=0&game=mygame", request[0]);
            assertEquals("imei=860000000000001", request[1]);
            assertEquals("转化数据--->ok", logs.get(0).msg);
        } finally {
            // stop(0) closes the server without waiting, and it runs even when an assertion
            // failed.
            server.stop(0);
        }
    }
}
