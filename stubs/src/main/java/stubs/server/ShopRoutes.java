/*
 * The game server's stand-in (see GameServer) for the shop: the orders of the pay requests and
 * the discounts the users have (coupons and rebates), kept in memory; and the web page of the
 * user agreement.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShopRoutes {
    /** The orders asked about, by order id: goods, total fee and the discount offered first. */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final List<double[]> coupons = new CopyOnWriteArrayList<>();
    private final List<double[]> rebates = new CopyOnWriteArrayList<>();

    ShopRoutes(GameServer server) {
        server.route("shop/discounts", this::discounts);
        server.route("h5/realN/agress.html", this::agreement);
    }

    /** A coupon of amount yuan off an order of at least minFee. */
    public void addCoupon(double amount, double minFee) {
        coupons.add(new double[]{amount, minFee});
    }

    /** A rebate: the price times rate (0.8: 8折). */
    public void addRebate(double rate) {
        rebates.add(new double[]{rate});
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /**
     * The discounts that apply to the order, and the optimum: the one that leaves the least to pay.
     */
    private Object discounts(GameServer.Request request) throws GameServer.HttpError {
        double total;
        try {
            total = Double.parseDouble(request.param("totalFee"));
        } catch (NumberFormatException e) {
            throw new GameServer.HttpError(400, "totalFee");
        }
        List<Map<String, Object>> usable = new ArrayList<>();
        List<Map<String, Object>> rebateList = new ArrayList<>();
        Map<String, Object> optimum = null;
        double best = total;
        for (int i = 0; i < coupons.size(); i++) {
            double[] coupon = coupons.get(i);
            if (total < coupon[1]) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mark", "C");
            item.put("couponCode", "C" + (i + 1));
            item.put("couponAmount", coupon[0]);
            item.put("actualAmount", round(Math.max(0, total - coupon[0])));
            item.put("rCoinFlag", "N");
            item.put("yCoinFlag", "N");
            usable.add(item);
            if ((double) item.get("actualAmount") < best) {
                best = (double) item.get("actualAmount");
                optimum = new LinkedHashMap<>();
                optimum.put("discountType", "C");
                optimum.put("usableCoupon", item);
            }
        }
        for (int i = 0; i < rebates.size(); i++) {
            double rate = rebates.get(i)[0];
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mark", "Y");
            item.put("discountId", "Y" + (i + 1));
            item.put("discountName", "折扣券");
            item.put("discountRate", rate);
            item.put("actualAmount", round(total * rate));
            item.put("discountAmount", round(total - total * rate));
            item.put("rCoinFlag", "N");
            item.put("yCoinFlag", "N");
            rebateList.add(item);
            if ((double) item.get("actualAmount") < best) {
                best = (double) item.get("actualAmount");
                optimum = new LinkedHashMap<>();
                optimum.put("discountType", "Y");
                optimum.put("rebate", item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("rebate", rebateList);
        result.put("usableCoupon", usable);
        result.put("udTotalNumber", coupons.size() + rebates.size());
        result.put("discountFlag", optimum == null ? "N" : "Y");
        result.put("discountPrice", optimum == null ? 0 : best);
        result.put("defaultDiscount", java.util.Collections.singletonMap("totalAmount", total));
        result.put("optimum", optimum);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("goodsId", request.param("goodsId"));
        order.put("totalFee", total);
        order.put("optimum", optimum);
        orders.put(request.param("orderId"), order);
        return GameServer.ok(result);
    }

    /** The user agreement of the app (a) in the channel (cn). */
    private Object agreement(GameServer.Request request) throws GameServer.HttpError {
        if (request.param("a").isEmpty()) {
            throw new GameServer.HttpError(400, "a");
        }
        return "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body><h2>用户协议</h2>"
                + "<p>本协议适用于游戏 " + request.param("a") + "（渠道 " + request.param("cn") + "）的全部服务。</p>"
                + "<p>使用本服务即表示您同意本协议的全部条款。</p></body></html>";
    }
}
