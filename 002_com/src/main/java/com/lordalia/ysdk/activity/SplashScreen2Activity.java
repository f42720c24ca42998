/*
 * Gates startup on privacy consent, shows a splash image, and decides whether the game opens
 * natively through the subclass's toMainActivity or as a stream in the MainActivity started by
 * class name. After consent, non-cloud builds hold the image for DURATION while sub_pack_stream
 * builds also post device details to the start-type endpoint; the launch happens only when both
 * the countdown and the reply are in, and toMain makes it run once. The server's startType and
 * forced flag, kept in PreferenceUitl, pick the route, a changed start type forces it, and a
 * cached low-power flag decides unforced launches. Request errors open a retry-or-exit dialog.
 */
package com.lordalia.ysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.business.SplashLoader;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.core.ApiContext;
import com.lordalia.ysdk.model.Start;
import com.lordalia.ysdk.model.StartResp;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.CloudUtil;
import com.lordalia.ysdk.utils.DeviceInfoManager;
import com.lordalia.ysdk.utils.DeviceState;
import com.lordalia.ysdk.utils.Global;
import com.lordalia.ysdk.utils.GsonUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.lordalia.ysdk.utils.ResourceUtil;
import com.lordalia.ysdk.window.YTSTipsDialog;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;
import com.xy51.box.plugin.activity.PluginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class SplashScreen2Activity extends PluginActivity {

    /**
     * Milliseconds the splash image stays up for non-cloud builds before launching, or before
     * fusion builds go on to wait for the server.
     */
    private static final int DURATION = 4000;
    private ImageView iv_splash_view;
    /**
     * Paired with isServerResponse so that whichever of countdown and reply arrives last triggers
     * toMain.
     */
    private boolean isCountDownFinish;
    /**
     * Set by the server's start-type reply, also by one that carries no start.
     */
    private boolean isServerResponse;
    /**
     * Keeps the launch and finish to one run even when the timer and the server reply both call
     * toMain.
     */
    private boolean hasIntent;
    private Start start;
    /**
     * 1 means startType is used as is; it is also set to 1 locally when the start type differs
     * from the saved one, and stays 0 until a reply with data arrives.
     */
    private int isForced;
    /**
     * Server-chosen route: under a forced launch, 1 streams through MainActivity and any other
     * value goes native.
     */
    private int startType;

    /**
     * Free and total space of the data partition in MB, filled by initSpace after consent; they
     * stay 0 if that fails.
     */
    private long availableSpace;
    private long totalSpace;

    private String mAppId;
    private String mChannel;

    private String[] isReadChannel = {"migu_xiaoy"};//需要写入阅读字段的渠道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_splash_screen"));
        mAppId = String.valueOf(ApiConstant.getAppid(this));
        mChannel = ChannelUtils.getXiaoYSDKChannel(this);
        // The shared client has to be installed before getPowerByServer posts through OkHttpUtils.
        initOkhttp3();
        setRead();

        //展示隐私条款
        initSplashImageView();
    }

    /**
     * Everything in this listener runs only once consent exists, either at once or from the
     * dialog's positive button, so SDK and device setup wait for agreement.
     */
    private void initSplashImageView() {
        showXiaoyPricacy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化SDKHelper
                SdkHelper.init(getApplication());
                //初始化设备信息
                initDeviceInfo();

                // The image is loaded for every build but shown only when not cloud; cloud builds
                // keep it hidden and launch at once.
                iv_splash_view = (ImageView) findViewById(ResourceUtil.getId(SplashScreen2Activity.this, "iv_splash_view"));
                SplashLoader.getInstance(SplashScreen2Activity.this, getSpViewExtPath(SplashScreen2Activity.this))
                        .setImage(iv_splash_view, mAppId, mChannel);
                if (!CloudUtil.isCloud()) {
                    iv_splash_view.setVisibility(View.VISIBLE);
                }
                toLoadingGame();
            }
        });
    }

    /**
     * 到启动游戏界面
     */
    private void toLoadingGame() {
        // Cloud builds skip the countdown and call toMain at once, so the launch uses whatever
        // isForced and startType hold at that moment.
        if (CloudUtil.isCloud()) {
            toMain();
        } else {
            // 开始闪屏
            iv_splash_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCountDownFinish = true;
                    // Fusion builds launch from the timer only if the reply has already arrived;
                    // otherwise onServerResponse launches when it comes.
                    if (isFusion()) {
                        if (isServerResponse) {
                            toMain();
                        }
                    } else {
                        toMain();
                    }
                }
            }, DURATION);
        }

        //融合包向服务器获取启动方式
        try {
            // The request is sent right after the timer is posted, so the network call runs during
            // the 4-second countdown.
            if (isFusion()) {
                getPowerByServer();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Launches only if the countdown has already ended; otherwise the timer's runnable launches
     * once it fires.
     */
    private void onServerResponse() {
        isServerResponse = true;
        if (isCountDownFinish)
            toMain();
    }

    /**
     * 融合云<br>
     * true：融合云<br>
     * false：非融合云<br>
     */
    private boolean isFusion() {
        return "sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudType());
    }

    /**
     * 使用内部存储
     */
    public boolean useInteriorStorage() {
        // Internal storage is used when external storage isn't mounted, or for one named channel
        // whatever the storage state.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || mChannel.equals("tianhua");
    }

    public String getSpViewExtPath(Context context) {
        String storagePath = useInteriorStorage() ? context.getFilesDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
        // Channel and app id are joined with no separator: base /files, channel ab and app id 12
        // give /files/ab12.
        storagePath = storagePath + File.separator + mChannel + mAppId;
        return storagePath;
    }

    /**
     * 显示隐私条款
     */
    private void showXiaoyPricacy(View.OnClickListener listener) {
        // Consent is skipped when the channel has no privacy asset text or the user has already
        // agreed; either way the listener receives a null view.
        if (TextUtils.isEmpty(ChannelUtils.getPrivacyWithAsset(this)) || UserInformationDialog.informationAgree(this)) {
            listener.onClick(null);
        } else {
            UserInformationDialog userInformationDialog = new UserInformationDialog(this);
            userInformationDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userInformationDialog.dismiss();
                    // Agreement is saved before continuing, so later launches take the immediate
                    // branch.
                    UserInformationDialog.saveUserInformation(SplashScreen2Activity.this, true);
                    listener.onClick(v);
                }
            });
            userInformationDialog.show();
        }
    }

    private void setReadForYouzu() {
        boolean isRead = Arrays.asList(isReadChannel).contains(mChannel);
        if (isRead) {
            SharedPreferences.Editor et = getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit();
            et.putBoolean("isRead", true);
            et.commit();
        }
    }

    private void setReadForHHW() {
        SharedPreferences.Editor et = getSharedPreferences("SuperSDK", Context.MODE_PRIVATE).edit();
        et.putBoolean("privacyAgree", true);
        et.commit();
    }

    /**
     * 在一些SDK的部分渠道，会有隐私或者弹框确认提示框，但SDK提供阅读字段，可以在此统一处理，避免每个渠道提供人员需要单独处理<br>
     * 需要阅读的话，则readName=阅读字段，readValue=true
     */
    String readName = "xy";

    boolean readValue = false;

    String readSpFileName = "xy";

    private void setRead() {
        // With the defaults this stores false under key xy in preferences file xy; commit writes
        // synchronously, so the value is stored before onCreate goes on.
        SharedPreferences.Editor et = getSharedPreferences(readSpFileName, Context.MODE_PRIVATE).edit();
        et.putBoolean(readName, readValue);
        et.commit();
    }

    /**
     * Subclasses open their native main screen here; launchByStartType calls it for every
     * non-cloud route.
     */
    public abstract void toMainActivity();

    /**
     * Finishes the splash right after the next screen starts, so back does not return here.
     */
    private void toMain() {
        if (hasIntent) {
            return;
        }
        hasIntent = true;
        launchByStartType();
        finish();
    }

    public boolean isNoRemind() {
        return PreferenceUitl.getInstance(this).getBoolean("game_launch_fail_no_remind", false);
    }

    public String getLocalStartType() {
        return PreferenceUitl.getInstance(this).getString("local_start_type", "");
    }

    /**
     * 根据启动类型启动
     */
    private void launchByStartType() {
        // 非融合包直接本地启动
        if (!"sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudType())) {
            // Each route saves runType as cloud or nativeApp before opening the next screen;
            // non-fusion builds always go native.
            PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");//保存启动方式
            toMainActivity();
            return;
        }

        // 强制启动
        if(isForced==1) {
            // Example: saved type 2 and a reply of type 1 with forced 0 becomes forced 1 in
            // onResponse, so this branch streams; type 2 under force would go native.
            if (startType == 1) {
                Intent intent = new Intent();
                intent.putExtra("showSplash", false);
                // The streaming activity is named by a string, so renaming that class breaks this
                // launch without a compile error.
                intent.setClassName(this, "com.lordalia.MainActivity");
                startActivity(intent);
                PreferenceUitl.getInstance(this).saveString("runType", "cloud");//保存启动方式
            } else {
                PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");//保存启动方式
                toMainActivity();
            }
        } else {
            // 非强制启动
            if ("sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudType()) && isLowPower()) {
                // Unforced launches stream only when the cached low-power flag is true, otherwise
                // they go native.
                Intent intent = new Intent();
                intent.putExtra("showSplash", false);
                intent.setClassName(this, "com.lordalia.MainActivity");
                startActivity(intent);
                PreferenceUitl.getInstance(this).saveString("runType", "cloud");//保存启动方式
            } else {
                PreferenceUitl.getInstance(this).saveString("runType", "nativeApp");//保存启动方式
                toMainActivity();
            }
        }
    }

    private boolean isLowPower() {
        // Copies isLowPowerCache into isLowPower and reads it back, so the result equals the
        // cached value, false when never cached.
        boolean isLowPower = PreferenceUitl.getInstance(this).getBoolean("isLowPowerCache", false);
        PreferenceUitl.getInstance(this).saveBoolean("isLowPower", isLowPower);
        isLowPower = PreferenceUitl.getInstance(this).getBoolean("isLowPower", false);
        LOG.i("wj", "isLowPower:" + isLowPower);
        return isLowPower;
    }

    private void getPowerByServer() {
        // isDownload defaults to 0 when never saved; fps and breakDownRate default to empty
        // strings.
        int webDownload = PreferenceUitl.getInstance(this).getInt("isDownload", 0);
        long headTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(ApiConstant.getAppid(this)));
        params.put("channelId", ChannelUtils.getXiaoYSDKChannel(this));
        params.put("machineUuid", Global.getUUID(this));
        // Memory figures are divided by 1024 twice, in the same way initSpace scales the disk
        // figures.
        params.put("availableMemory", String.valueOf(DeviceInfoManager.getFreeMemoryLong(this) / 1024 / 1024));
        params.put("memory", String.valueOf(DeviceInfoManager.getTotalMemoryByConfig() / 1024 / 1024));
        params.put("availableDiskSpace", String.valueOf(availableSpace));
        params.put("diskSpace", String.valueOf(totalSpace));
        params.put("machineTypeName", DeviceInfoManager.getPhoneModel());//获取机型
        params.put("cpuType", DeviceInfoManager.getCpuString());
        params.put("gpuType", DeviceInfoManager.getMaxOpenGlVersion(this));
        params.put("androidVersion", String.valueOf(getAndroidVersion()));
        params.put("androidRelease", DeviceInfoManager.getPhoneRelease());
        params.put("sdkVersion", DeviceInfoManager.getPhoneSDK());
        params.put("fps", getFps());
        params.put("packType", CloudUtil.getCloudType());
        params.put("breakDownRate", getBreakDownRatet());
        params.put("isDownload", String.valueOf(webDownload));
        params.put("packageVersion", String.valueOf(DeviceState.getVersionCode(this)));
        long startTime = System.currentTimeMillis();
        // This logs only the time spent building parameters; the reply handler logs the round trip
        // from the same headTime.
        LOG.i("startInfo", "准备参数时长：" + (startTime - headTime) + " " + params.toString());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiConstant.netWorkConfig.getStartType());
        postFormBuilder.headers(ApiContext.getHeaders(this)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("wj", "GET_START_TYPE error:" + e.getMessage());
                // The domain is reset before the dialog, so a retry reads the endpoint again
                // through getStartType.
                ApiConstant.netWorkConfig.resetDomain();
                onErrorRetry();
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("wj", "getPowerByServer:" + response);
                long endTime = System.currentTimeMillis();
                LOG.i("wj", "返回结果时长：" + (endTime - headTime));
                try {
                    StartResp startResp = GsonUtil.json2Bean(response, StartResp.class);
                    // Missing data leaves startType and isForced unchanged, and a parse failure is
                    // only logged; in both cases onServerResponse still runs, so the launch still
                    // happens.
                    start = startResp.getData();
                    if (start != null) {
                        String startSessionId = start.getStartSessionId();
                        PreferenceUitl.getInstance(getApplication()).saveString("startSessionId", startSessionId);//保存启动会话ID
                        startType = start.getStartType();
                        isForced = start.getForced();
                        // The saved type defaults to 0, so a first reply with a nonzero type
                        // counts as a change and forces it; the raw forced value is saved before
                        // this override.
                        int previousStartType = PreferenceUitl.getInstance(getApplication()).getInt("host_start_type", 0);
                        PreferenceUitl.getInstance(getApplication()).saveInt("host_start_type", startType);//保存启动类型
                        PreferenceUitl.getInstance(getApplication()).saveInt("host_is_forced", isForced);//强制启动标识
                        if (previousStartType != startType) {//如果变化强制切换启动方式
                            isForced = 1;
                            PreferenceUitl.getInstance(getApplication()).saveBoolean("host_start_type_change", true);//保存启动类型是否变化
                        } else {
                            PreferenceUitl.getInstance(getApplication()).saveBoolean("host_start_type_change", false);//保存启动类型是否变化
                        }
                    }
                } catch (Exception e) {
                    LOG.i("wj", "onResponse e: StartResp 转换不了");
                }

                onServerResponse();
            }
        });
    }

    /**
     * Takes the major number from the release string: 11.0 gives 11, 9 gives 9, and an empty or
     * non-numeric string ends in the catch and gives 0.
     */
    private int getAndroidVersion() {
        int androidVersionInt = 0;
        try {
            String androidVersion = DeviceInfoManager.getPhoneRelease();
            int index = androidVersion.indexOf(".");
            if (index != -1) {
                androidVersionInt = Integer.valueOf(androidVersion.substring(0, index));
            } else {
                androidVersionInt = Integer.valueOf(androidVersion);
            }
        } catch (Exception e) {

        }
        return androidVersionInt;
    }

    private String getFps() {
        return PreferenceUitl.getInstance(this).getString("gameFps", "");
    }

    private String getBreakDownRatet() {
        return PreferenceUitl.getInstance(this).getString("breakDownRatet", "");
    }

    private void initDeviceInfo() {
        // 初始化空间
        try {
            // Best effort: on failure both figures stay 0 and are still sent to the server.
            initSpace();
        } catch (Exception e) {
        }
    }

    private void initSpace() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long blockCount = stat.getBlockCount();
        // blockSize is a long, so the product is computed in 64 bits; 1,000,000 blocks of 4096
        // bytes is 4,096,000,000 bytes, which becomes 3906 MB.
        availableSpace = (availableBlocks * blockSize) / 1024 / 1024;
        totalSpace = (blockCount * blockSize) / 1024 / 1024;
    }

    private void initOkhttp3() {
        try {
            // Connect 15 s, read 30 s and write 10 s, installed as the client every OkHttpUtils
            // request in this flow uses.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();
            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception ex) {
        }
    }

    /**
     * Retry sends the request again and counts on its reply to call onServerResponse; exit
     * finishes and ends the process with System.exit(0).
     */
    private void onErrorRetry() {
        final YTSTipsDialog ytsTipsDialog = new YTSTipsDialog(this);
        ytsTipsDialog.setTitle("游戏启动失败，请点击重试或退出");
        ytsTipsDialog.setLeftBtn("点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPowerByServer();
                ytsTipsDialog.dismiss();
            }
        });
        ytsTipsDialog.setRightBtn("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ytsTipsDialog.dismiss();
                finish();
                System.exit(0);
            }
        });
        ytsTipsDialog.show();
    }

    /**
     * Back does nothing during consent and splash, so the screen is left through a launch or the
     * dialog's exit button.
     */
    @Override
    public void onBackPressed() {

    }
}
