/*
 * Drives the example GameActivity through one session under Robolectric and prints its log lines,
 * so a reader can see what each library call logs. The session is create, a finished level, a
 * level start, a second finished level, then pause. A local HTTP server answers the monitor report
 * with a small JSON reply that echoes the request URI. Nothing is asserted; the run only prints.
 */
package com.sy.sylibrary.example;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sy.sylibrary.SyLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the README's example under Robolectric and prints the log lines:
 * mvn -q test -Dtest=ExampleRun
 * The device report goes to a server on 127.0.0.1 that this run starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Sends every log line to the console as it is written.
        ShadowLog.stream = System.out;
        HttpServer monitor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        monitor.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = ("{\"code\":0,\"uri\":\"" + exchange.getRequestURI() + "\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        monitor.start();
        SyLibrary.monitorUrl = "http://127.0.0.1:" + monitor.getAddress().getPort() + "/check_monitor";

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Idles after create and after each finished level, so the SDK's posted answers run before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
        game.get().onLevelDone(1);
        shadowOf(Looper.getMainLooper()).idle();
        game.get().onLevelStart();
        game.get().onLevelDone(2);
        shadowOf(Looper.getMainLooper()).idle();
        game.pause();
        // Sleeps one second so that later output, such as the monitor report's log line, can
        // appear before the server stops.
        Thread.sleep(1000);
        monitor.stop(0);
    }
}
