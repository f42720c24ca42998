/*
 * Holds the outcome of an API call. isApiSuccess compares only retCode with SUCCESS,
 * case-sensitively; a null retCode gives false, and httpResponseCode is not checked.
 */
package com.alibaba.zennorio.service.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class CGHttpResponse {

    public boolean isApiSuccess() {
        return TextUtils.equals(SUCCESS_RET, retCode);
    }

    public static final String SUCCESS_RET = "SUCCESS";
    public static final int SUCCESS_CODE = 200;

    public int httpResponseCode;
    public String retCode;
    public String retMsg;
    public String dataJson;
    public String headerStr;
    public JSONObject mData;
    public String extendLog;

}
