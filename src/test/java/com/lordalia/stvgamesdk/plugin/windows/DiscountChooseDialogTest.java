/*
 * Follows a payment request from the streamed game's cloud end through DiscountChooseDialog.
 * payFromCloud launches the plugin, waits until the player window has content, and records every
 * payload sent back to the cloud. It then sends a 30 yuan pay event. Each test first stocks the
 * shop with coupons or a rebate, then reads the dialog's fields and the recorded reply.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudplay.messagesdk.MessageSDK;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscountChooseDialogTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    /**
     * Synchronized because the message handler adds payloads while the test thread polls the list.
     */
    private final List<String> cloud = Collections.synchronizedList(new ArrayList<String>());

    /** Streams the game and has its cloud end ask for an order of 30 yuan; returns the order dialog. */
    private DiscountChooseDialog payFromCloud() {
        new PluginHost().launch();
        Host.until("stream", () -> {
            HaiMaPlayerWindow window = PluginHost.shown(HaiMaPlayerWindow.class);
            ViewGroup root = window == null ? null : (ViewGroup) window.findViewById(R.id.play_root_view);
            return root != null && root.getChildCount() > 0;
        });
        Host.run(500);
        // The handler is registered before the pay event, so the dialog's reply to the cloud lands
        // in the cloud list.
        MessageSDK.getInstance("cloud", "key").setMessageHandler(message -> cloud.add(message.getPayload()));
        MessageSDK.getInstance("cloud", "key").sendMessage("{\"event\":\"pay\",\"value\":{\"orderId\":\"o-7\",\"goodsId\":\"g-30\","
                + "\"money\":\"30\",\"payDesc\":\"300钻石\"}}", (sent, why) -> { });
        Host.until("order dialog", () -> PluginHost.shown(DiscountChooseDialog.class) != null);
        return PluginHost.shown(DiscountChooseDialog.class);
    }

    private static String text(DiscountChooseDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aPayRequestWithCouponsTakesTheOptimumShowsItsQrCodeAndIsAnsweredUnpaid() {
        // On a 30 yuan order the 5 yuan coupon gives 30 - 5 = 25 and the rebate gives 30 x 0.9 =
        // 27. The test expects the coupon and 25, so the 10 yuan coupon with 50 is not applied to
        // this order.
        plugin.server.shop.addCoupon(5, 30);
        plugin.server.shop.addCoupon(10, 50);
        plugin.server.shop.addRebate(0.9);
        DiscountChooseDialog dialog = payFromCloud();
        assertEquals("300钻石", text(dialog, R.id.tv_product_name));
        assertEquals("5元代金券", text(dialog, R.id.tv_discount));
        assertEquals("25", text(dialog, R.id.tv_to_pay));
        Host.until("pay answer", () -> !cloud.isEmpty());
        ApiEventMsg answer = GsonUtil.parseJsonToBean(cloud.get(0), ApiEventMsg.class);
        // While the QR code is shown and nothing is paid, the cloud is answered with payFailure
        // and code -1.
        assertEquals("payFailure", answer.getEvent());
        assertEquals("-1", answer.getValue().get("code"));
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_pay_qr)).getDrawable());

        // The list offers the rebate too; chosen, it reads on the 10 scale.
        dialog.findViewById(R.id.rl_discount).performClick();
        DiscountListDialog list = PluginHost.shown(DiscountListDialog.class);
        ((ViewGroup) list.findViewById(R.id.ll_discount_items)).getChildAt(1).performClick();
        assertEquals("9折", text(dialog, R.id.tv_discount));
        assertEquals("27", text(dialog, R.id.tv_to_pay));

        PluginHost.press(dialog.getWindow(), KeyEvent.KEYCODE_BACK);
        assertNull(PluginHost.shown(DiscountChooseDialog.class));
    }

    @Test
    public void aCouponForTheWholeOrderAsksToConfirmInsteadOfShowingAQrCode() {
        // A 30 yuan coupon on a 30 yuan order leaves 0 to pay, so the fast pay panel replaces the
        // QR box.
        plugin.server.shop.addCoupon(30, 0);
        DiscountChooseDialog dialog = payFromCloud();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pr_fast_pay).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pl_qr_box).getVisibility());
        assertTrue(text(dialog, R.id.tv_fast_pay), text(dialog, R.id.tv_fast_pay).contains("优惠后订单金额为0元，无需支付"));
        // Nothing is sent to the cloud until btn_ok confirms the order.
        Host.run(500);
        assertTrue(cloud.isEmpty());
        dialog.findViewById(R.id.btn_ok).performClick();
        Host.until("pay answer", () -> !cloud.isEmpty());
        assertNull(PluginHost.shown(DiscountChooseDialog.class));
    }
}
