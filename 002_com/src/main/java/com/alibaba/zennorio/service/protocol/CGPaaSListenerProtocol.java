/*
 * Declares a listener registry where adding and removing report success as booleans, plus a
 * dispatch call with five arguments and a data reset.
 */
package com.alibaba.zennorio.service.protocol;

public interface CGPaaSListenerProtocol {
    boolean addListener(CGPaaSListener listener);

    boolean removeListener(CGPaaSListener listener);

    void onListener(String handlerId, String methodLevel, String type, String code, Object msg);

    void clearData();
}
