/*
 * Holds the log-service credentials and token timing. Each string field is read from stored
 * preferences when an instance is created, and the constructor parses the two stored times.
 * updateConfig writes every field back under the same preference keys, so the next new instance
 * starts from what was last saved. isIllegalConfig requires all seven string fields to be
 * non-empty and the token to be unexpired. isTokenExpired reports expiry early, at random, during
 * the last 300 seconds.
 */
package com.alibaba.zennorio.base.analytics.impl.sls;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.StorageTools;
import com.alibaba.zennorio.service.utils.ContextUtil;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Random;

/**
 * 日志服务配置结构体，用于记录日志服务相关的配置（既包括sts服务返回的token，也包括其他的数据）
 */
public class CGSLSConfigObject implements Serializable {
    /**
     * sts服务请求返回的sls的token
     */
    @JSONField(name = "token")
    public String token = StorageTools.getPreference(ContextUtil.getContext(), "token");

    /**
     * sts服务请求返回的日志服务的accessKeyId
     */
    @JSONField(name = "accessKeyId")
    public String accessKeyId = StorageTools.getPreference(ContextUtil.getContext(), "access_id");

    /**
     * sts服务请求返回的日志服务的accessKeySecret
     */
    @JSONField(name = "accessKeySecret")
    public String accessKeySecret = StorageTools.getPreference(ContextUtil.getContext(), "access_key");

    /**
     * sts服务请求返回的日志服务的endpoint
     */
    @JSONField(name = "logEndpoint")
    public String logEndpoint = StorageTools.getPreference(ContextUtil.getContext(), "end_point");


    /**
     * sts服务请求返回的日志服务的logProject
     */
    @JSONField(name = "logProject")
    public String logProject = StorageTools.getPreference(ContextUtil.getContext(), "project");

    /**
     * sts服务请求返回的日志服务的logStore
     */
    @JSONField(name = "logStore")
    public String logStore = StorageTools.getPreference(ContextUtil.getContext(), "log_store");

    /**
     * sts服务请求返回的日志服务的token的当前时间
     */
    @JSONField(name = "currentTime")
    public long currentTime = 0;

    /**
     * sts服务请求返回的日志服务的token的过期时间
     */
    @JSONField(name = "expireTime")
    public long expireTime = 0;

    /**
     * sts服务请求返回的日志服务的token的签名（用于校验）
     */
    @JSONField(name = "bizSig")
    public String bizSig = StorageTools.getPreference(ContextUtil.getContext(), "biz_sig");

    /**
     * Used only by isTokenExpired to decide at random whether a token close to its expiry counts
     * as expired.
     */
    private Random mRandom = new Random();


    /**
     * updateConfig stores both times as decimal strings, so they are parsed back here. A missing
     * or empty preference leaves the field at 0, which isTokenExpired treats as expired. A stored
     * value that is not a number makes Long.parseLong throw NumberFormatException out of the
     * constructor.
     */
    public CGSLSConfigObject() {
        String currentTimeStr = StorageTools.getPreference(ContextUtil.getContext(), "currentTime");
        LogUtil.e("TAG", "currentTimeStr : " + currentTimeStr);
        if (!TextUtils.isEmpty(currentTimeStr)) {
            currentTime = Long.parseLong(currentTimeStr);
        }
        String expireTimeStr = StorageTools.getPreference(ContextUtil.getContext(), "expireTime");
        if (!TextUtils.isEmpty(expireTimeStr)) {
            expireTime = Long.parseLong(expireTimeStr);
        }
    }

    @Override
    public String toString() {
        return "CGSLSConfigObject{" +
                "token='" + token + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", currentTime=" + currentTime +
                ", expireTime=" + expireTime +
                ", bizSig='" + bizSig + '\'' +
                ", logEndpoint='" + logEndpoint + '\'' +
                ", logProject='" + logProject + '\'' +
                ", logStore='" + logStore + '\'' +
                '}';
    }

    /**
     * The preference keys must match the ones the field initializers read; accessKeyId, for
     * example, goes under "access_id" and logEndpoint under "end_point". The two times are saved
     * with Long.toString so the constructor can parse them back.
     */
    public static void updateConfig(Context context, CGSLSConfigObject configObject) {
        StorageTools.savePreference(context, "token", configObject.token);

        StorageTools.savePreference(context, "access_id", configObject.accessKeyId);

        StorageTools.savePreference(context, "access_key", configObject.accessKeySecret);

        StorageTools.savePreference(context, "end_point", configObject.logEndpoint);

        StorageTools.savePreference(context, "project", configObject.logProject);

        StorageTools.savePreference(context, "log_store", configObject.logStore);

        StorageTools.savePreference(context, "biz_sig", configObject.bizSig);

        StorageTools.savePreference(context, "currentTime", Long.toString(configObject.currentTime));

        StorageTools.savePreference(context, "expireTime", Long.toString(configObject.expireTime));
    }

    /**
     * 判断当前实例是否是无效的实例
     *
     * @return 无效返回true，否则返回false
     */
    public boolean isIllegalConfig() {
        // Returns true when any of the seven string fields is null or empty, or the token is
        // expired. Because || short-circuits, the random check in isTokenExpired runs only when
        // every string is present.
        return TextUtils.isEmpty(logProject)
                || TextUtils.isEmpty(logStore)
                || TextUtils.isEmpty(accessKeyId)
                || TextUtils.isEmpty(accessKeySecret)
                || TextUtils.isEmpty(logEndpoint)
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(bizSig)
                || isTokenExpired();
    }

    /**
     * 判断sts服务给出的token是否有效
     *
     * @return 如果有效则返回false，否则返回true
     */
    public boolean isTokenExpired() {
        // Compares the two stored timestamps, not the wall clock, so the result does not change as
        // time passes. Integer division turns milliseconds into whole seconds. A gap of 150000
        // gives 150 seconds, so the method returns true with probability 150/300 = 0.5. A gap
        // under 1000 gives 0 and always counts as expired.
        final long diffTime = (expireTime - currentTime) / 1000;
        if (diffTime <= 0) {
            // 如果过期时间和当前时间都是0或者异常，则直接返回true，需要重新请求一遍sts
            return true;
        } else if (diffTime <= 300) {
            // 如果过期时间不足300秒，则几率性的返回true，让sts服务多请求一次
            return mRandom.nextDouble() < (diffTime * 1.0 / 300);
        } else {
            // A gap of more than 300 seconds is never treated as expired.
            return false;
        }
    }
}
