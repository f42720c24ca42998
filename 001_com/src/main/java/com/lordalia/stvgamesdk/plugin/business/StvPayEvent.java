/*
 * Turns the event's JSON data into an order, then asks the server for that order's discounts. The
 * answer either opens the discount dialog with the order or pays the order at once through the
 * launcher. A failed lookup also pays at once, so an error on the discount request still leads to
 * payment.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.DiscountChooseDialog;

/**
 * Pays the order (data: StvPayInfo JSON) with the pay SDK (Launcher.stvPay); when the server has
 * discounts for it, the order dialog lets the user choose one first.
 */
public class StvPayEvent extends ObservableEvent {

    @Override
    public void run() {
        // When parsing gives null, the event only logs and ends, and neither the discount request
        // nor a payment starts.
        final StvPayInfo info = GsonUtil.parseJsonToBean(data, StvPayInfo.class);
        if (info == null) {
            LOG.e("StvPayEvent", "no order in " + data);
            return;
        }
        Api.getDiscountInfos(info, new JsonCallback<DiscountInfos>() {
            @Override
            public void onResponse(DiscountInfos result) {
                // Any flag other than N (ignoring case), a null flag included, opens the dialog,
                // and this branch does not call stvPay itself.
                if (result != null && !"N".equalsIgnoreCase(result.getDiscountFlag())) {
                    DiscountChooseDialog dialog = new DiscountChooseDialog(Launcher.activity, info);
                    dialog.setDiscountInfo(result);
                    dialog.show();
                } else {
                    Launcher.getInstance().stvPay(info);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed discount lookup pays the order as parsed.
                Launcher.getInstance().stvPay(info);
            }
        });
    }
}
