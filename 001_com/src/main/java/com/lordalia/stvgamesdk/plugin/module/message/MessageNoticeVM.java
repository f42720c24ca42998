/*
 * A view model that issues the message page's two requests and publishes each outcome through its
 * own live data. Failures are published too: a null page, or a report with only the position set.
 * Pages observe these and read a null or an empty report as failure.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The message page's requests: a page of the system messages (null when it can't be had) and
 * the read mark of one message (read state 0 when the server did not take it).
 */
public class MessageNoticeVM extends ViewModel {
    private static final String TAG = "MessageNoticeVM";
    /**
     * Receives each message page fetched, or null after an error.
     */
    private final MutableLiveData<NoticeMessageResult> resultMutableLiveData = new MutableLiveData<>();
    /**
     * Receives each read report, stamped with the list position it belongs to.
     */
    private final MutableLiveData<NoticeMessageReportResult> reportResult = new MutableLiveData<>();

    public MutableLiveData<NoticeMessageResult> getResultMutableLiveData() {
        return resultMutableLiveData;
    }

    public MutableLiveData<NoticeMessageReportResult> getReportResult() {
        return reportResult;
    }

    /**
     * The page number and size go to the server unchanged.
     */
    public void getServeceInfo(int pageNumber, int pageSize) {
        Api.getMessageList(pageNumber, pageSize, new JsonCallback<NoticeMessageResult>() {
            @Override
            public void onResponse(NoticeMessageResult result) {
                resultMutableLiveData.setValue(result);
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "message list: " + e);
                // Publishing null lets the observer leave its loading state even on failure.
                resultMutableLiveData.setValue(null);
            }
        });
    }

    /**
     * Position is not sent to the server; the callback keeps it so the page knows which row to
     * update.
     */
    public void messageReport(int messageId, final int position) {
        Api.messageReport(messageId, new JsonCallback<NoticeMessageReportResult>() {
            @Override
            public void onResponse(NoticeMessageReportResult result) {
                // The position is added to the server's answer before it is published.
                result.setPosition(position);
                reportResult.setValue(result);
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "message read: " + e);
                // A fresh report with no server data still carries the row position, so the page
                // can tell which message failed.
                NoticeMessageReportResult result = new NoticeMessageReportResult();
                result.setPosition(position);
                reportResult.setValue(result);
            }
        });
    }
}
