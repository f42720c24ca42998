/*
 * The list is a public field and is null when the reply has none.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * One page of the system messages, newest first.
 */
public class NoticeMessageResult {
    public List<NoticeMessageBean> list;
}
