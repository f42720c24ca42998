/*
 * Declares a levelled logger from verbose to error. Each call takes a game id, a key and the
 * content, warn and error have Throwable overloads, and two boolean switches can be queried.
 */
package com.alibaba.zennorio.service.protocol;

public interface CGLogProtocol {
    void v(String gameId, String tempKey, String content);

    void d(String gameId, String tempKey, String content);

    void i(String gameId, String tempKey, String content);

    void w(String gameId, String tempKey, String content);

    void w(String gameId, String tempKey, Throwable throwable);

    void e(String gameId, String tempKey, String content);

    void e(String gameId, String tempKey, String content, Throwable throwable);

    boolean isOpenInputLog();

    boolean isGlobalSwitchOpenLog();
}
