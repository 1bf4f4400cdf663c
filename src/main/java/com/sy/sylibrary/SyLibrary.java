/*
 * Static entry point for a host app: initTTAd stores the ad ids and the Activity in static fields,
 * then starts the ad SDK through AdManager, which reads those same fields back while building its
 * config. The banner and reward-video calls forward to AdManager with that stored Activity, so
 * initTTAd has to run before them. The other methods wrap the MobclickAgent/UMConfigure analytics
 * SDK and GDTAction, and initMonitor posts a device id to monitorUrl on a background thread.
 */
package com.sy.sylibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.sy.sylibrary.core.AdManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SyLibrary {

    /**
     * Created lazily by getInstance; every other member is static, so the instance itself holds no
     * state.
     */
    private static SyLibrary instance;
    public static String AppName;
    public static String toutiao_id;
    public static String toutiao_bannerId;
    public static String toutiao_rewardVideoId;
    private static Activity main_activity;
    /**
     * Public and mutable; initMonitor reads it on each call, so a new value takes effect on the
     * next call.
     */
    public static String monitorUrl = "https://pay.example/server/public/ocean/engine/check_monitor";

    public static SyLibrary getInstance() {
        synchronized (SyLibrary.class) {
            if (instance == null) {
                instance = new SyLibrary();
            }
        }
        return instance;
    }

    /**
     * AdManager.get() throws a RuntimeException until initTTAd has initialized the SDK, so this
     * must be called after initTTAd.
     */
    public static void requestPermission(Context context){
        AdManager.get().requestPermissionIfNecessary(context);
    }

    public static void initTTAd(Context context,
                                String id,String bannerId,
                                String rewardVideoId, String appName){

        // These fields are set before AdManager.init because buildConfig reads toutiao_id and
        // AppName back through AdManager's getters.
        toutiao_id = id;
        toutiao_bannerId = bannerId;
        toutiao_rewardVideoId = rewardVideoId;
        AppName = appName;
        // The cast throws ClassCastException unless context is an Activity; this reference is used
        // for every later banner and reward-video call, and it stays null until initTTAd runs.
        main_activity = (Activity)context;
        AdManager.init(context);
        AdManager.loadAdResoures(main_activity);
    }


    public static void showBanner(){
        AdManager.showBannerAd(main_activity);
    }

    public static void hidBanner(){
        AdManager.hideBannerAd(main_activity);
    }


    public interface CallBack{
        public void func(String value);
    }

    public static CallBack videoAdCallback;
    /**
     * Each call replaces the callback stored by the previous call before the video is requested.
     */
    public static void showRewardVideo(CallBack callBack){
        videoAdCallback = callBack;
        AdManager.showRewardVideoAd(main_activity);
    }


    /**
     * 初始化友盟SDK
     *
     * @param channel  渠道
     */
    public static void initUMSdk(Context context, String appkey, String channel) {
        UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);
    }


    /**
     * 统计事件
     *
     * @param context      上下文  activity
     * @param eventId      事件key 后台配置的key
     * @param eventContent 事件参数
     */
    public static void onEventUM_WithMap(Context context, String eventId, Map<String, Object> eventContent) {

        MobclickAgent.onEventObject(context, eventId, eventContent);
    }

    public static void onEventUM_WithString(Context context,String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 开启日志
     */
    public static void enableUMLog() {
        UMConfigure.setLogEnabled(true);
    }


    public static void initGDTSdk(Context context,String appid,String secret){
        GDTAction.init(context, appid, secret);
    }

    public static void doGDTAction(){
        GDTAction.logAction("START_APP");
    }

    /**
     * 上报设备号用于转化监测
     *
     *@param game 项目名
     *@param imei 唯一设备号，非MAC地址
     * */
    public static void initMonitor(String game,String imei){
        // For game "abc" the URL becomes monitorUrl + "?os=0&game=abc"; the imei is sent in the
        // POST form body, not in the query.
        String url=monitorUrl+"?os=0&game="+game;
        RequestBody requestBody=new FormBody.Builder().add("imei",imei).build();

        // The request runs on a new thread because Android rejects network calls on the main
        // thread; the caller gets no result, the response is only logged, and an IOException is
        // printed and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client=new OkHttpClient();
                Request request=new Request.Builder().url(url).post(requestBody).build();
                Response response= null;
                try {
                    response = client.newCall(request).execute();
                    String responseData=response.body().string();
                    Log.d("initMonitor","转化数据--->"+responseData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();



    }

}
