/*
 * Carries the user center's account fields and caches the whole object as JSON under ucUserInfo;
 * getUcUserInfo and saveCache are the only ways in and out of the cache. Only realName and
 * identity have setters, so only they can be changed in place before the object is saved again.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The user center's account info, cached in the preferences.
 */
public class UCUserInfo {
    private static final String CACHE_KEY = "ucUserInfo";

    private String nickName;

    /**
     * The cached info; null when there is none.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        // With nothing cached the empty default string goes to the parser, and the class note says
        // this gives null, so callers must check before use.
        return GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(context).getString(CACHE_KEY, ""), UCUserInfo.class);
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * null clears the cache.
     */
    public static void saveCache(Context context, UCUserInfo info) {
        // null removes the key rather than storing the text of a null object.
        if (info == null) {
            PreferenceUitl.getInstance(context).remove(CACHE_KEY);
        } else {
            // Stores the whole object, so what getUcUserInfo returns next matches it field by
            // field.
            PreferenceUitl.getInstance(context).saveString(CACHE_KEY, GsonUtil.bean2Json(info));
        }
    }

    private String headPortrait;
    /** "N": no password set. */
    private String isSetPwd;
    private String phone;
    private String email;
    private String qq;
    private String protectQuestion;
    /**
     * Set when the protect question has been answered.
     */
    private boolean protectSet;
    private String realName;
    private String identity;
    /** 1 or 2: certified with the real name. */
    private int isReal;
    private String sex;
    private String birthday;
    /**
     * Passed through as sent; nothing here reads it.
     */
    private int isCompletePersonInfo;
    private int isReceiveGiftBag;
    /** Bound to a phone or an email, not a bare device account. */
    private boolean bind;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getProtectQuestion() {
        return protectQuestion;
    }

    public boolean isProtectSet() {
        return protectSet;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Lets a real-name certification update the object before saveCache stores it again.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getIsReal() {
        return isReal;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getIsCompletePersonInfo() {
        return isCompletePersonInfo;
    }

    public int getIsReceiveGiftBag() {
        return isReceiveGiftBag;
    }

    public boolean isBind() {
        return bind;
    }
}
