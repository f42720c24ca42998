/*
 * The user center's part of the game server's stand-in (see GameServer): the system messages
 * (twelve, one a day back from the server's start), their read state per device, their icons,
 * the switch of the guide to syncing the account to the phone (on once for a new account), and
 * the count of side-menu opens reported by the exit prompt. All in memory.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserCenterRoutes {
    private static final int MESSAGES = 12;
    private final LocalDateTime start = LocalDateTime.now();
    /** Ids of the messages read, by device. */
    private final Map<String, Set<Integer>> read = new ConcurrentHashMap<>();
    private final Set<String> guided = ConcurrentHashMap.newKeySet();
    private final Map<String, AtomicInteger> menuOpens = new ConcurrentHashMap<>();

    UserCenterRoutes(GameServer server) {
        server.route("plugin/messageList", this::messageList);
        server.route("plugin/messageRead", this::messageRead);
        server.route("plugin/messageIcon", this::messageIcon);
        server.route("plugin/phoneGuidanceSwitch", this::phoneGuidanceSwitch);
        server.route("plugin/welfareReport", this::welfareReport);
    }

    private Set<Integer> readBy(GameServer.Request request) throws GameServer.HttpError {
        return read.computeIfAbsent(PluginRoutes.device(request), k -> ConcurrentHashMap.newKeySet());
    }

    /** A page (from 0) of the messages, newest (id 1) first. */
    private Object messageList(GameServer.Request request) throws GameServer.HttpError {
        Set<Integer> readIds = readBy(request);
        int size = request.intParam("pageSize", 10);
        int from = request.intParam("pageNumber", 0) * size;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id = from + 1; id <= Math.min(from + size, MESSAGES); id++) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", id);
            message.put("messageTitle", "系统消息 " + id);
            message.put("messageContent", "第" + id + "条系统消息");
            message.put("messageHtmlContent", "<b>第" + id + "条系统消息</b><br>发往设备 " + request.param("deviceId"));
            message.put("messageIconUrl", id % 2 == 1 ? "http://" + request.headers.get("host") + "/plugin/messageIcon?id=" + id : "");
            message.put("startTime", start.minusDays(id - 1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            message.put("isRead", readIds.contains(id) ? 1 : 0);
            list.add(message);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        return GameServer.ok(page);
    }

    private Object messageRead(GameServer.Request request) throws GameServer.HttpError {
        int id = request.intParam("messageId", 0);
        if (id < 1 || id > MESSAGES) {
            return GameServer.fail(1101, "没有这条消息");
        }
        readBy(request).add(id);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isRead", 1);
        return GameServer.ok(result);
    }

    /** A square PNG in a colour of the message's id. */
    private Object messageIcon(GameServer.Request request) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(request.intParam("id", 0) / (float) MESSAGES, 0.6f, 0.9f);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return GameServer.png(image);
    }

    private Object phoneGuidanceSwitch(GameServer.Request request) {
        boolean show = "true".equals(request.param("isNew")) && guided.add(request.param("xyAccount"));
        return GameServer.ok(show ? 1 : 0);
    }

    private Object welfareReport(GameServer.Request request) throws GameServer.HttpError {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("menuOpens", menuOpens.computeIfAbsent(PluginRoutes.device(request), k -> new AtomicInteger()).incrementAndGet());
        return GameServer.ok(result);
    }
}
