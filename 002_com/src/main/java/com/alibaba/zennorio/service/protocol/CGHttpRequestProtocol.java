/*
 * Declares asynchronous HTTP requests whose results arrive through a CGHttpCallBack. It also gives
 * access to the request Context and a corrected millisecond clock, and sets the traffic uid and
 * HTTP DNS account.
 */
package com.alibaba.zennorio.service.protocol;

import android.content.Context;

import com.alibaba.zennorio.service.model.CGHttpCallBack;
import com.alibaba.zennorio.service.model.CGHttpRequest;

public interface CGHttpRequestProtocol {
    void asyncRequest(CGHttpRequest httpRequest, CGHttpCallBack callBack);

    Context getHttpContext();

    long getCorrectionTimeMillis();

    void updateHttpDnsAccount(Context context, String sessionId);

    void setTrafficUid(int trafficUid);
}
