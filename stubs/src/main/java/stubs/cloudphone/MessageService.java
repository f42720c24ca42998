/*
 * Stand-in for the cloud phone platform's message service (the service that
 * cloud.comment.YTSCloudMsgManager binds on channel huaweiyun_cloud). No client app of that
 * platform is in this build: the service connects, and what is sent to the client is logged.
 */
package stubs.cloudphone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MessageService {

    public interface Listener {
        void onConnected();

        void onFailed(String reason);

        void onMessage(String message);
    }

    private MessageService() {
    }

    /**
     * Binds the service; the listener hears of the connection on the main thread.
     */
    public static MessageService bind(Context context, final Listener listener) {
        final MessageService service = new MessageService();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
        return service;
    }

    public void send(String message) {
        Log.i("MessageService", "to the client: " + message);
    }
}
