/*
 * Holds a permission request's permission list and request code, and forwards deny and grand calls
 * by reflection to the object given to setTargetListener; until that is set, those calls do
 * nothing.
 */
package com.draletro.play.sdk;

import java.lang.reflect.Method;

public class PermissionRequest {

    private static final String TAG = "PermissionRequest";

    private String[] mPermissions;

    private int mRequestCode;

    private Object proxy;

    /**
     * Invokes every public method whose name matches, with args passed as one argument; an
     * exception from any call is printed and the scan goes on.
     */
    private void invokeMethodByName(String methodName, Object args) {
        if (proxy == null) {
            return;
        }
        Method[] methods = proxy.getClass().getMethods();
        for (Method method : methods) {
            /*
             * Method.getName()方法可以获取方法的名字
             * */
            if (method.getName().equals(methodName)) {
                try {
                    method.invoke(proxy, args);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    public void deny(String[] permissions) {
        invokeMethodByName("deny", permissions);

    }

    public String[] getPermissions() {
        return mPermissions;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void grand(String[] permissions) {
        invokeMethodByName("grand", permissions);

    }

    public void setPermissions(String[] permissions) {
        this.mPermissions = permissions;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public void setTargetListener(Object o) {
        this.proxy = o;
    }
}
