/*
 * Writes each argument map it is given as one line to a text file in external storage, with the
 * access_key value masked. It then checks the map for the required keys and logs any that are
 * missing or empty. The writer is opened once and kept in the static fos for later calls. The
 * check list is filled on first use.
 */
package com.alibaba.zennorio.base.analytics.impl.sls;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.fastjson.JSON;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 骨骼监控接口的检查， 用在方法存在，但无数据的情况下的排查。
 * 通过对业务骨骼提交的数据新添加检查项进行检查，如未有该项目则提示缺少，如缺少该项目的value则显示不能为空。
 */
class DebugMonitorCheck {
    private static final String TAG = "DebugMonitorCheck";
    /**
     * 将参数写入文件的输出流，首次写入时创建。
     */
    static BufferedWriter fos;
    /**
     * 检查项目列表，对应于业务骨骼Json的key。
     */
    private static final List<String> CHECK_LIST = new ArrayList<>();

    /**
     * 监控检查，使用日志级别返回的方式进行检查结果的展示。
     *
     * @param mSlsArgsMap 业务骨骼Json 对应的Map形式。
     */
    private static void businessMonitorCheck(Map<String, String> mSlsArgsMap) {
        // init runs before the loop so that CHECK_LIST is filled. It adds only when the list is
        // empty, so repeated calls never add duplicates.
        init();
        for (String item : CHECK_LIST) {
            // A key that is absent and a key that is present with an empty value are logged with
            // different messages. In the absent case the key name follows the entity value with no
            // separator.
            if (!mSlsArgsMap.containsKey(item)) {
                LogUtil.e(TAG, "phase:" + mSlsArgsMap.get("phase") + "entity:" + mSlsArgsMap.get("entity") + item + " 无数据");
            } else {
                if (TextUtils.isEmpty(mSlsArgsMap.get(item))) {
                    LogUtil.e(TAG, item + " value 值为空");
                }
            }
        }
    }


    private static void init() {
        if (CHECK_LIST.isEmpty()) {
            CHECK_LIST.add("access_key");
        }
    }

    /**
     * 生成用于输出的参数副本，access_key 的非空值以掩码代替。
     */
    private static Map<String, String> maskArgs(Map<String, String> args) {
        // The map is copied so the caller's map stays unchanged. Only a non-empty access_key is
        // replaced; an empty or absent one is left as it is.
        Map<String, String> copy = new HashMap<>(args);
        if (!TextUtils.isEmpty(copy.get("access_key"))) {
            copy.put("access_key", "******");
        }
        return copy;
    }

    /**
     * 消费骨骼参数后的监控文件写入，使用者评估后选择是否关闭。
     *
     * @param mSlsArgsMap 骨骼参数的Map形式
     */
    @SuppressLint("LongLogTag")
    public static void write(Map<String, String> mSlsArgsMap) {
        try {
            // Only the first call creates the directory, the file and the writer. FileWriter is
            // built without the append flag, so that first open empties any file left by an
            // earlier process.
            if (fos == null) {
                File dir = new File(Environment.getExternalStorageDirectory(), File.separator + "acgMonitor");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, File.separator + "acgMmonitor.txt");
                Log.e(TAG, "write: file=" + file);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new BufferedWriter(new FileWriter(file));
            }
            fos.write(maskArgs(mSlsArgsMap).toString());
            fos.newLine();
            // The writer is flushed after every line so each entry reaches the file, because the
            // writer stays open for later calls.
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The check and the masked log run even when the file write fails with an IOException.
            businessMonitorCheck(mSlsArgsMap);
            Log.e(TAG, "run: mSlsArgsMap=" + JSON.toJSONString(maskArgs(mSlsArgsMap)));
        }
    }
}
