/*
 * Plain holder for a JS method call: method name, handler and business ids, and a data string.
 * toString lists all four.
 */
package com.alibaba.zennorio.service.model;

public class CGJSMethodInfo {
    public String methodName;
    public String handlerId;
    public String bizId;
    public String data;


    @Override
    public String toString() {
        return "CGJSMethodInfo{" +
                "methodName='" + methodName + '\'' +
                ", handlerId='" + handlerId + '\'' +
                ", bizId='" + bizId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
