/*
 * Reads the asset agileplugin.json line by line and reports its text as a paas init monitor event
 * for the given biz id, tagged as a business monitor. The report is sent from the finally block.
 * It therefore goes out even when the asset is missing or reading fails, and it carries whatever
 * text was read up to that point.
 */
package com.alibaba.zennorio;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.zennorio.base.analytics.model.CGMonitorType;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.event.CGGameEventUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

final class ReportPaasInitTask implements Runnable {
    final Context context;
    final String bizId;

    ReportPaasInitTask(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
    }

    @Override
    public void run() {
        BufferedReader br = null;
        InputStream is = null;
        // Each line gets a trailing newline, because readLine drops line endings. Lines "a" and
        // "b" become "a", newline, "b", newline.
        StringBuilder sb = new StringBuilder();
        String line = null;
        Map<String, Object> monitorEventTags = new HashMap<>();
        monitorEventTags.put("event", "agileplugin");
        monitorEventTags.put(CGMonitorType.getMonitorTypeKey(), CGMonitorType.
                BUSINESS_MONITOR.getDesc());

        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            if (assetManager == null) {
                LogUtil.e("CGEventUtil", "assets is empty");
                // The finally block still runs after this return, so an empty string is reported.
                return;
            }
            is = assetManager.open("agileplugin.json");
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as the asset not being found by open, is only printed and logged
            // and is not rethrown.
            LogUtil.e("CGEventUtil", e.getMessage());
        } finally {
            CGGameEventUtil.reportMonitorEvent("0",
                    "init", "paas", null, sb.toString(),
                    null, null, monitorEventTags, bizId);
            // The streams are closed only after the report has been sent. A close failure is
            // printed and not rethrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
