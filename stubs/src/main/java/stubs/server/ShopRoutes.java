/*
 * The game server's stand-in (see GameServer) for the shop: the discounts of the pay requests from
 * the users' coupons and rebates, kept in memory; the game's notices, with a
 * picture made for each; the game's resource packages, zips it builds; the web pages of the user
 * agreement and of the game.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShopRoutes {
    private final List<double[]> coupons = new CopyOnWriteArrayList<>();
    private final List<double[]> rebates = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> resPackages = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> resFiles = new ConcurrentHashMap<>();
    private final AtomicInteger failDownloads = new AtomicInteger();
    private final GameServer server;

    ShopRoutes(GameServer server) {
        this.server = server;
        server.route("shop/discounts", this::discounts);
        server.route("notice/list", request -> GameServer.ok(notices));
        server.route("notice/image/*", this::noticeImage);
        server.route("res/subPacks", request -> GameServer.ok(resPackages));
        server.route("res/file/*", this::resFile);
        server.route("h5/realN/agress.html", this::agreement);
        server.route("h5/game.html", this::gamePage);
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

    /** The game's page: its notices. */
    private Object gamePage(GameServer.Request request) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>游戏公告</title></head><body><h2>游戏 ")
                .append(request.param("a")).append(" 的公告</h2><ul>");
        for (Map<String, Object> notice : notices) {
            page.append("<li>").append(notice.get("title")).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /**
     * A notice: its title (on its picture), the user-center item it links to ("" for none) and
     * the address of its QR code ("" for none).
     */
    public void addNotice(String title, String link, String qrCodeUrl) {
        Map<String, Object> notice = new LinkedHashMap<>();
        String id = String.valueOf(notices.size() + 1);
        notice.put("id", id);
        notice.put("title", title);
        notice.put("imageUrl", server.getBaseUrl() + "notice/image/" + id + ".png");
        notice.put("noticeLinkUrl", link);
        notice.put("qrCodeUrl", qrCodeUrl);
        notice.put("qrCodeX", "1500");
        notice.put("qrCodeY", "560");
        notices.add(notice);
    }

    /** The picture of a notice: its title on a colour of its own. */
    private Object noticeImage(GameServer.Request request) throws GameServer.HttpError {
        String id = request.path.replaceAll(".*/(\\d+)\\.png$", "$1");
        Map<String, Object> notice = notices.stream().filter(n -> id.equals(n.get("id"))).findFirst()
                .orElseThrow(() -> new GameServer.HttpError(404, request.path));
        BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(id.hashCode() * 0.17f, 0.6f, 0.55f));
        g.fillRect(0, 0, 1280, 720);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString(String.valueOf(notice.get("title")), 80, 200);
        g.dispose();
        return GameServer.png(image);
    }

    /**
     * A resource package of the game: zips zip files of files files each, of fileSize bytes.
     */
    public void addResPackage(int version, int zips, int files, int fileSize) throws IOException {
        List<Map<String, Object>> items = new ArrayList<>();
        long total = 0;
        for (int i = 1; i <= zips; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int j = 1; j <= files; j++) {
                    zip.putNextEntry(new ZipEntry("res" + version + "/part" + i + "/file" + j + ".dat"));
                    byte[] content = new byte[fileSize];
                    for (int k = 0; k < fileSize; k++) {
                        content[k] = (byte) (i * 31 + j * 7 + k);
                    }
                    zip.write(content);
                    zip.closeEntry();
                }
            }
            String name = "v" + version + "-" + i + ".zip";
            resFiles.put(name, bytes.toByteArray());
            total += bytes.size() + (long) files * fileSize;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", name);
            item.put("url", server.getBaseUrl() + "res/file/" + name);
            item.put("size", bytes.size());
            items.add(item);
        }
        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("version", version);
        pack.put("resNum", zips);
        pack.put("downloadedSize", (total + (1 << 20) - 1) >> 20);
        pack.put("resLists", items);
        resPackages.add(pack);
    }

    /** The next count downloads of resource files fail. */
    public void failDownloads(int count) {
        failDownloads.set(count);
    }

    private Object resFile(GameServer.Request request) throws GameServer.HttpError {
        byte[] file = resFiles.get(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (file == null) {
            throw new GameServer.HttpError(404, request.path);
        }
        if (failDownloads.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            throw new GameServer.HttpError(503, "busy");
        }
        return file;
    }
}
