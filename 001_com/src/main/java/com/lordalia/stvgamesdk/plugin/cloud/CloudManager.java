/*
 * Receives cloud-mode messages and applies them in the app. The singleton's constructor registers
 * the same handler on `IPCServer` and, if `ip_file.txt` exists on external storage, on
 * `TCPClient`, so both channels feed `manageResult`. That method parses each text as an
 * `ApiEventMsg` and dispatches on its event name. It reports login results to the SDK, passes pay
 * results to the host and handles logout. It also writes synced SharedPreferences entries and
 * base64 files, hands large files to `FileSyncManager`, and forwards device-type and package-code
 * messages. The cached `roleId` is set and read only through its accessors.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileBackupHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 云游戏通信管理类
 */
public class CloudManager {

    private static final String TAG = "CloudManager";

    /**
     * `volatile` lets the double-checked lock in `init()` publish a fully built instance to other
     * threads.
     */
    private static volatile CloudManager mInstance;

    // 游戏角色id,缓存
    private String roleId = "";

    /**
     * The first call builds the instance and registers the listeners. Later calls return that same
     * instance without registering again.
     */
    public static CloudManager init() {

        if (mInstance == null) {
            synchronized (CloudManager.class) {
                if (mInstance == null) {
                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    private CloudManager() {

        initCloudMessage();
    }

    /**
     * 初始化用于通信服务
     */
    private void initCloudMessage() {

        // Outside cloud mode the instance registers nothing, so `manageResult` is never called.
        if (!CloudUtil.isCloud()) return;

        IPCServer.getInstance().init();

        IPCServer.getInstance().setOnMessageListener(new IPCServer.OnMessageListener() {
            @Override
            public void onReceiveMsg(String msg) {
                manageResult(msg);
            }
        });

        File ipfile = new File(Environment.getExternalStorageDirectory().getPath() + "/ip_file.txt");
        if (ipfile.exists()) {
            TCPClient.getInstance().setReceivedCallback(new IPCServer.OnMessageListener() {
                public void onReceiveMsg(String msg) {
                    LOG.i(TAG, "msg:" + msg);
                    manageResult(msg);
                }
            });
            TCPClient.getInstance().connect();
        }

        // Backup setup runs only after both message channels have their handler.
        FileBackupHelper.getInstance().init();
    }


    /**
     * 指令整理分发,根据指令执行sp文件云同步
     */
    @SuppressLint("CommitPrefEdits")
    private void manageResult(String msg) {
        // Everything runs inside one try block. Malformed JSON, a missing key or a non-numeric
        // string throws, and the message is dropped after its stack trace is printed.
        try {
            LOG.i(TAG, "1");
            ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
            LOG.i(TAG, "2");
            if ("login".equals(apiEventMsg.getEvent())) {
                LOG.i(TAG, "3");
                Map<String, Object> loginInfoMap = apiEventMsg.getValue();
                // Map values are read as strings and parsed, so a `loginType` of "2" becomes 2. A
                // numeric JSON value would fail the `(String)` cast and be dropped by the outer
                // catch.
                int loginType = Integer.valueOf((String) loginInfoMap.get("loginType"));
                String userName = (String) loginInfoMap.get("userName");
                String accessToken = (String) loginInfoMap.get("accessToken");
                int vMacNum = Integer.valueOf((String) loginInfoMap.get("vMacNum"));
                int uuidInt = Integer.valueOf((String) loginInfoMap.get("uuidInt"));
                LOG.i(TAG, "4");
                Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName,
                        accessToken, vMacNum, uuidInt);
                LOG.i(TAG, "5");
            } else if ("paySuccess".equals(apiEventMsg.getEvent())) {
                Log.i(TAG, "paySuccess:" + apiEventMsg.getValue());
                Map<String, Object> loginInfoMap = apiEventMsg.getValue();
                String orderCode = (String) loginInfoMap.get("orderCode");
                // Success is reported to the host as `payCallBackToHost(0, 0, orderCode)`.
                Launcher.getInstance().payCallBackToHost(0, 0, orderCode);
            } else if ("payFailure".equals(apiEventMsg.getEvent())) {
                Log.i(TAG, "payFailure:" + apiEventMsg.getValue());
                Map<String, Object> loginInfoMap = apiEventMsg.getValue();
                String code = (String) loginInfoMap.get("code");
                String errorMsg = (String) loginInfoMap.get("message");
                // The failure `code` arrives as a string and is parsed into the second argument,
                // with the `message` text as the third.
                Launcher.getInstance().payCallBackToHost(0, Integer.valueOf(code), errorMsg);
            } else if ("logoutSuccess".equals(apiEventMsg.getEvent())) {
                Launcher.getInstance().onExit();
            } else if ("logoutFailure".equals(apiEventMsg.getEvent())) {
                Toast.makeText(Launcher.activity, "注销失败", Toast.LENGTH_SHORT).show();
            } else if ("transmitFile".equals(apiEventMsg.getEvent())) {
                Map<String, Object> fileInfoMap = apiEventMsg.getValue();
                // `parseBoolean` is true only for "true", ignoring case. A missing or different
                // value takes the plain-file branch.
                if (Boolean.parseBoolean((String) fileInfoMap.get("isSp"))) {
                    String name = (String) fileInfoMap.get("name");
                    String key = (String) fileInfoMap.get("key");
                    String value = (String) fileInfoMap.get("value");
                    String valueType = (String) fileInfoMap.get("valueType");

                    SharedPreferences.Editor edit = Launcher.activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                    // `valueType` is matched ignoring case, and an unrecognized type is stored as
                    // a string. A value that does not parse as the named type throws before
                    // `apply`, so nothing from that message is written.
                    if ("boolean".equalsIgnoreCase(valueType)) {
                        edit.putBoolean(key, Boolean.parseBoolean(value));
                    } else if ("String".equalsIgnoreCase(valueType)) {
                        edit.putString(key, value);
                    } else if ("int".equalsIgnoreCase(valueType)) {
                        edit.putInt(key, Integer.parseInt(value));
                    } else if ("float".equalsIgnoreCase(valueType)) {
                        edit.putFloat(key, Float.parseFloat(value));
                    } else if ("long".equalsIgnoreCase(valueType)) {
                        edit.putLong(key, Long.parseLong(value));
                    } else {
                        edit.putString(key, value);
                    }
                    // `apply()` commits the preference write in the background without blocking
                    // the message thread.
                    edit.apply();
                } else {
                    String fullPath = (String) fileInfoMap.get("fullPath");
                    String value = (String) fileInfoMap.get("value");

                    LOG.i("sjy", "print role id = " + roleId);

                    File file = new File(fullPath);
                    String backupPath = file.getParent();
                    String destFile = file.getName();

                    backupPath = new File(backupPath, destFile).getParent();
                    // Writes the decoded base64 `value` into the parent directory of `fullPath`,
                    // under its file name.
                    FileUtil.base64ToFile(backupPath, value, destFile, false);

                }

            } else if ("transmitBigFile".equals(apiEventMsg.getEvent())) {
                // Large files go to `FileSyncManager`, and the callback maps each incoming name to
                // its local path through `getCloudFile`.
                FileSyncManager.getInstance().receiveBase64File(apiEventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
                    @Override
                    public String destFile(String name) {
                        return FileSyncManager.getInstance().getCloudFile(name);
                    }
                });
            } else if ("pushDeviceType".equalsIgnoreCase(apiEventMsg.getEvent())) {
                LOG.i("sjy", apiEventMsg.getValue() + "");
                Map<String, Object> stringObjectMap = apiEventMsg.getValue();
                String deviceType;
                // A null map does nothing. A `deviceType` of "tv" in any case reports true, and
                // any other value, including a missing one, reports false.
                if (stringObjectMap != null) {
                    deviceType = (String) stringObjectMap.get("deviceType");
                    if ("tv".equalsIgnoreCase(deviceType)) {
                        PluginMessage.onDeviceTypeMessage(true);
                    } else {
                        PluginMessage.onDeviceTypeMessage(false);
                    }
                }
            } else if("gamePackageCode".equalsIgnoreCase(apiEventMsg.getEvent())){
                String gamePackageCode = (String) apiEventMsg.getValue().get("code");
                // A null or empty code is ignored. Otherwise the host receives a JSON object of
                // the form {"gamePackageCode": code}.
                if(!TextUtils.isEmpty(gamePackageCode)){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("gamePackageCode",gamePackageCode);
                        Launcher.getInstance().onPluginMessage(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置roleId
    public void saveRoleId(String roleId) {
        // Within this class the stored id is read only by the log line in the `transmitFile`
        // branch.
        this.roleId = roleId;
    }

    //获取roleId
    public String getRoleId() {
        return roleId;
    }
}
