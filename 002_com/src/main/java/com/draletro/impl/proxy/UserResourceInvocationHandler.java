/*
 * Bridges a proxied user-resource callback to an OnUserResouceInfoCallBack and a target object. An
 * onSuccess call has its list converted element by element into UserResourceInfo objects, reading
 * public uuid and vPad fields reflectively, before the result is handed to the callback. Any other
 * method is forwarded to the first method of target with the same name. Nothing at all happens
 * when target is null.
 */
package com.draletro.impl.proxy;

import android.os.Build;

import com.draletro.play.sdk.OnUserResouceInfoCallBack;
import com.draletro.play.sdk.UserResourceInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UserResourceInvocationHandler implements InvocationHandler {
    public final Object target;
    public final OnUserResouceInfoCallBack callback;

    public UserResourceInvocationHandler(Object target, OnUserResouceInfoCallBack callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        if (target != null) {
            // The target null check above also gates this branch, so callback is never called when
            // target is null, even for onSuccess.
            if (method.getName().contains("onSuccess")) {
                List list = (List) args[0];
                //onSuccess参数中的元素不是同一个类，按字段uuid、com.draletro.play.sdk.UserResourceInfo
                List<UserResourceInfo> newList = new ArrayList<>();
                // A null or empty list still leads to callback.onSuccess, with an empty list.
                if (list != null && list.size() > 0) {
                    for (Object obj : list) {
                        // getField finds only public fields, inherited ones included; a missing
                        // field throws NoSuchFieldException out of invoke, and getLong throws for
                        // fields that cannot widen to long.
                        Field uuid = obj.getClass().getField("uuid");
                        Field vPad = obj.getClass().getField("vPad");

                        UserResourceInfo info = new UserResourceInfo();
                        info.setUuid(uuid.getLong(obj));
                        info.setvPad(vPad.getLong(obj));
                        newList.add(info);
                    }
                }
                callback.onSuccess(newList);
            } else {
                // Forwarding matches by name only: the first same-named method in getMethods order
                // receives args, so overloads are not distinguished and a mismatched argument
                // count throws IllegalArgumentException.
                for (Method m : target.getClass().getMethods()) {
                    //兼容低版本 API < Build.VERSION_CODES.KITKAT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (Objects.equals(method.getName(), m.getName()))
                            return m.invoke(target, args);
                    } else {
                        // This branch makes the same null-tolerant name comparison as above
                        // without java.util.Objects, which Android provides only from KITKAT.
                        String methodName = method.getName();
                        String candidateName = m.getName();
                        boolean isSame = methodName == candidateName || (methodName != null && methodName.equals(candidateName));
                        if (isSame)
                            return m.invoke(target, args);
                    }
                }
            }
        }
        // Null is returned when target is null, after onSuccess, and when no method name matches.
        return null;
    }

}
