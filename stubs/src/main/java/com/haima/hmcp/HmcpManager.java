/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo2;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;

import java.util.Arrays;
import java.util.List;

public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    public static boolean INIT_SUCCESS;

    private static final HmcpManager instance = new HmcpManager();
    private static final List<ResolutionInfo> RESOLUTIONS = Arrays.asList(
            new ResolutionInfo("1080P"), new ResolutionInfo("720P"), new ResolutionInfo("540P"));

    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastCloudId = 1000;
    private long cloudId;

    public static HmcpManager getInstance() {
        return instance;
    }

    /**
     * Succeeds when the access key id is given.
     */
    public void init(Bundle bundle, Context context, final OnInitCallBackListener listener) {
        final String accessKeyId = bundle.getString(ACCESS_KEY_ID);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accessKeyId)) {
                    listener.fail("no access key id");
                } else {
                    INIT_SUCCESS = true;
                    listener.success();
                }
            }
        });
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return RESOLUTIONS;
    }

    /**
     * The cloud id of the session streaming now; "" when none.
     */
    public String getCloudId() {
        return cloudId == 0 ? "" : String.valueOf(cloudId);
    }

    /**
     * A new session for the player view.
     */
    public long startSession() {
        cloudId = ++lastCloudId;
        return cloudId;
    }

    /**
     * Releases an earlier session of the game.
     */
    public void setReleaseCid(String appName, final long releaseId, String cToken, String appChannel,
                              UserInfo2 userInfo, final OnSaveGameCallBackListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (releaseId > 0) {
                    if (releaseId == cloudId) {
                        cloudId = 0;
                    }
                    listener.success(true);
                } else {
                    listener.fail("no such session");
                }
            }
        });
    }
}
