/*
 * Builds the update-check request and parses its JSON reply. buildRequest picks
 * UpdateManager.updateUrl or a built-in endpoint. It fills the form parameters from the plugin,
 * the device and the app package, then merges UpdateManager.extraParams. parseResponse maps the
 * reply into an UpdateCheckResult and an optional upgrade object into UpgradeInfo, which
 * UpdateCheckCallback then acts on.
 */
package com.calbetra.agileplugin.alicgg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePlugin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultUpdateParams implements UpdateParamsProvider {

    public UpdateRequest buildRequest(Context context, AgilePlugin plugin) {
        // A null context yields null, which UpdateManager.checkUpdate reports as failure code 100.
        if (context == null) {
            return null;
        }

        String url = null;
        if (UpdateManager.updateUrl != null) {
            url = UpdateManager.updateUrl;
        }

        // When no updateUrl has been set, the built-in endpoint is used.
        if (url == null) {
            url = "https://upgrade.example/update/resource";
        }

        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.url = url;
        updateRequest.params = new HashMap<>();
        updateRequest.params.put("code", plugin.getPluginName());
        updateRequest.params.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
        updateRequest.params.put("version", plugin.getVersionCode());
        updateRequest.params.put("versionName", plugin.getVersionName());
        updateRequest.params.put("appPackageName", context.getPackageName());
        updateRequest.params.put("modelName", Build.MODEL);
        // Extra parameters are merged after the fixed keys, so they override them; for example, an
        // extra "version" replaces the plugin's. Because format is put last, it always stays json.
        if (UpdateManager.extraParams != null && !UpdateManager.extraParams.isEmpty()) {
            updateRequest.params.putAll(UpdateManager.extraParams);
        } else {
            UpdateManager.onEmptyExtraParams();
        }
        updateRequest.params.put("format", "json");
        return updateRequest;
    }

    /**
     * Never returns null: a JSONException stops parsing and returns whatever fields were set up to
     * that point.
     */
    public UpdateCheckResult parseResponse(String resultText) {
        UpdateCheckResult result = new UpdateCheckResult();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultText);
            result.success = jsonObject.optBoolean("success");
            if (!result.success) {
                result.message = jsonObject.optString("error");
                result.errorCode = jsonObject.optInt("code");
            }
            // optString gives an empty string when upgrade is absent, so getJSONObject runs only
            // when a value exists; a value that is not an object throws and ends parsing.
            String upgrade = jsonObject.optString("upgrade");
            if (!TextUtils.isEmpty(upgrade)) {
                JSONObject pgJson = jsonObject.getJSONObject("upgrade");
                UpdateCheckResult.UpgradeInfo info = new UpdateCheckResult.UpgradeInfo();
                info.type = pgJson.optInt("upgradeType");

                info.versionCode = pgJson.optLong("version");
                // getString makes downloadMd5 mandatory, so without it result.info stays unset.
                // The lowercased value is stored in info.url, which PluginDownloadCallback
                // compares with the md5 of the downloaded file.
                info.url = pgJson.getString("downloadMd5").toLowerCase();
                // downloadUrl lands in info.path, which UpdateManager.downloadPlugin uses as the
                // request url.
                info.path = pgJson.optString("downloadUrl");
                info.size = pgJson.optInt("size");
                info.name = pgJson.optString("releaseNote");
                pgJson.optInt("timeStamp");
                pgJson.optString("versionName");
                // extend is itself a JSON string, kept in info.md5; only its forceUpdate flag is
                // read, defaulting to false. Invalid JSON there throws before result.info is
                // assigned.
                info.md5 = pgJson.optString("extend");
                if (!TextUtils.isEmpty(info.md5)) {
                    JSONObject extend = new JSONObject(info.md5);
                    info.force = extend.optBoolean("forceUpdate", false);
                }

                result.info = info;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
