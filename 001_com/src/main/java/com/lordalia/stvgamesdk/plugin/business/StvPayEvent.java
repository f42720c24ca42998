package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Pays the order (data: StvPayInfo JSON) with the pay SDK; the result goes to the cloud game on
 * the stream side, else to the host.
 */
public class StvPayEvent extends ObservableEvent {

    @Override
    public void run() {
        StvPayInfo info = GsonUtil.parseJsonToBean(data, StvPayInfo.class);
        if (info == null) {
            LOG.e("StvPayEvent", "no order in " + data);
            return;
        }
        StvPay.pay(Launcher.activity, info, new StvPay.PayCallback() {
            @Override
            public void onResult(int code, String message) {
                if (CloudUtil.isStreamApp()) {
                    PlayerViewManager.getInstance().sendPayResult(0, code, message);
                } else {
                    Launcher.getInstance().payCallBackToHost(0, code, message);
                }
            }
        });
    }
}
