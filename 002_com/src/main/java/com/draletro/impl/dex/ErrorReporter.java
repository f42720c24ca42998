/*
 * Sends one init-failure event as a JSON POST and is run on an executor by DexContext.init. It
 * refreshes DeviceInfo fields, builds the payload from the error code and the accumulated
 * ReportState.errorMessages, and picks the flow id, area type and endpoint by whether appId
 * contains one marker substring. The request runs synchronously on the executing thread.
 * errorMessages is then cleared so that the next report starts empty.
 */
package com.draletro.impl.dex;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.draletro.impl.util.DeviceInfo;
import com.draletro.impl.util.HttpClientHolder;
import com.draletro.impl.util.ReportState;
import com.draletro.impl.util.SdkLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReporter implements Runnable {

    public final DexContext owner;

    public final int errorCode;

    public ErrorReporter(DexContext owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // appContext can be null. In that case resolution keeps the value DeviceInfo already held.
        Context context = this.owner.appContext;

        DeviceInfo.deviceId = DeviceInfo.getDeviceId(context);

        String resolution;
        if (context == null) {
            resolution = DeviceInfo.resolution;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first, so a portrait 1080x2400 screen is recorded as 2400*1080.
            resolution = dm.heightPixels + "*" + dm.widthPixels;
        }
        DeviceInfo.resolution = resolution;

        DeviceInfo.netType = DeviceInfo.getNetType(context);

        int errorCode = this.errorCode;
        String type = "lite sdk init error:";
        int event = 1900998;

        JSONObject param = new JSONObject();

        try {
            param.put("event", event);
            // For example, error code 160 with one recorded message gives "lite sdk init
            // error:ErrorCode:160, createILightPlay_err=..." followed by the exception text.
            param.put("desc", type + "ErrorCode:" + errorCode + ", " + ReportState.errorMessages.toString());
            param.put("event_param", "sdk init event");
            // A null appId selects the second flow id, and the same test drives area_type and the
            // report URL below.
            String flow_id = ReportState.appId != null && ReportState.appId.contains("migu") ? "1_litesdk0init" : "4031_litesdk0init";
            param.put("flow_id", flow_id);
            param.put("sdk_flow_id", "sdkflowid1");
            param.put("user_id", ReportState.userId);
            param.put("game_id", 60);
            param.put("uuid", ReportState.userId);
            param.put("ugid", 60);
            param.put("vmid", 3432);
            param.put("sdk_type", "Android");
            param.put("sdk_version", "6.51");
            param.put("os_version", android.os.Build.VERSION.RELEASE);
            param.put("appid", ReportState.appId);
            param.put("bizid", "lightplay_sdk_android");
            param.put("appcode", "0");
            param.put("timestamp", System.currentTimeMillis());
            param.put(
                "date",
                new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.getDefault())
                    .format(new Date()));
            param.put("area_type", ReportState.appId != null && ReportState.appId.contains("migu") ? 1 : 4031);
            param.put("client_self_address", "");
            param.put("area_access_address", "192.168.1.1");
            param.put("area_access_port", 0);
            param.put("join_method", 0);
            param.put("dev_id", DeviceInfo.getDeviceId(null));
            param.put("target_uuid", 0);
            param.put("net_support_ipv6", 2);
            param.put("prior_use_ipv6", 2);
            param.put("backend_use_ipv6", 1);
            param.put("engine_use_ipv6", 1);
            param.put("roomid", 0);
            param.put("user_ip", "127.0.0.1");
            param.put("mac", "02:00:00:00:00:00");
            param.put("model", Build.MODEL);
            param.put("resolution", DeviceInfo.resolution);
            param.put("ls_version", 0);
            param.put("brand", Build.BRAND);
            param.put("net_type", DeviceInfo.getNetType(null));
            param.put("streamType", 2);
            param.put("in_beta", 1);
            param.put("connectionType", 1);
            param.put("sdk_lite_version", "6.51");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        String appid = ReportState.appId;
        String reportUrl = "";
        if (appid != null && appid.contains("migu")) {
            reportUrl = "http://report-a.example:18094/v1/client/report";
        } else {
            reportUrl = "http://report-b.example:18094/v1/client/report";
        }
        String json = param.toString();
        SdkLog.debug("Report", "url:" + reportUrl + ", body:" + json);
        OkHttpClient client = HttpClientHolder.getClient(reportUrl);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(reportUrl).post(requestBody).build();
        Response response = null;
        // execute blocks until the server answers. An IOException leaves response null, and
        // nothing is retried.
        try {
            response = client.newCall(request).execute();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }

        // A successful body is read fully and discarded. An unsuccessful response is closed
        // without being read.
        if (response != null && response.isSuccessful()) {
            try {
                if(response.body() != null) {
                    response.body().string();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        } else if (response != null) {
            response.close();
        }
        // This runs whether or not the send worked, so recorded errors are never sent twice.
        ReportState.errorMessages.delete(0, ReportState.errorMessages.length());
    }
}
