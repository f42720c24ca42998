/*
 * Both values are set on the plugin side, so the answer can be matched to its row.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The answer to marking a message read: its read state on the server (0 when the report failed)
 * and the row of the message in the list.
 */
public class NoticeMessageReportResult {
    private int isRead;
    private int position;

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The row index in the list shown, used to find the message to update.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
