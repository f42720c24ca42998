/*
 * Serializable description of a text input field: its type string, a numeric line mode, a hint and
 * the current text.
 */
package com.alibaba.zennorio.service.model;

import java.io.Serializable;

public class CGInputProperties implements Serializable {
    public String inputType;
    public int aInputType = -1; //1 多行，其他 单行
    public String hint;
    public String text;

    /**
     * The printed label is CGInputMessage, not the class name, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "CGInputMessage{" +
                "inputType='" + inputType + '\'' +
                ", aInputType=" + aInputType +
                ", hint='" + hint + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
