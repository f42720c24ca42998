/*
 * Filled from the server's list; only isRead changes afterwards, through its setter, once a read
 * report comes back.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.text.Html;
import android.text.Spanned;

/**
 * One system message of the user center; isRead 1 once the user has opened it.
 */
public class NoticeMessageBean {
    private int id;
    private String messageTitle;
    private String messageContent;
    private String messageHtmlContent;
    private String messageIconUrl;
    private String startTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    /**
     * The full text, its HTML made into styled text.
     */
    public Spanned getMessageHtmlContent() {
        // A null content turns into empty styled text instead of being passed to fromHtml.
        return Html.fromHtml(messageHtmlContent == null ? "" : messageHtmlContent);
    }

    public String getMessageIconUrl() {
        return messageIconUrl;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public String getStartTime() {
        return startTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Lets the list mark the row read from a NoticeMessageReportResult without fetching the page
     * again.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
