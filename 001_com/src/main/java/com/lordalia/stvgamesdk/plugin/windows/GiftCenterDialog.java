/*
 * Shows the new-player gift pack in an AccountFormDialog form. The pack is loaded on creation, and
 * the server is asked to receive it when OK submits. Either response redraws the list and the
 * button.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.List;

/**
 * The gift pack: what it holds; OK receives it, once.
 */
public class GiftCenterDialog extends AccountFormDialog {

    /**
     * Response body of Api.getGiftPack: one line per item, and whether the pack was already
     * received.
     */
    static class GiftPack {
        List<String> items;
        boolean received;
    }

    public GiftCenterDialog(Context context) {
        super(context);
        tv_title.setText("新手礼包");
        load(false);
    }

    @Override
    protected void submit(String[] values) {
        load(true);
    }

    /**
     * With receive false the pack is only read, and with true it is received. Once received is
     * true, OK is disabled, so submit can't run again from it.
     */
    private void load(boolean receive) {
        Api.getGiftPack(receive, new JsonCallback<GiftPack>() {
            @Override
            public void onResponse(GiftPack gift) {
                tv_message.setText(TextUtils.join("\n", gift.items));
                btn_ok.setText(gift.received ? "已领取" : "领取");
                btn_ok.setEnabled(!gift.received);
            }

            @Override
            public void onError(Exception e) {
                // On error only the tip line changes, and the list and button keep their last
                // state.
                tv_tip.setText(errorText(e));
            }
        });
    }
}
