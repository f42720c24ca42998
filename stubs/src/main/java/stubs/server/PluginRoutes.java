/*
 * The plugin's part of the game server's stand-in (see GameServer): its settings, sign-in and
 * token check, the cloud streaming services of a game (none full here) and their stream settings, the queue
 * report. Accounts and tokens are kept in memory.
 */
package stubs.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginRoutes {
    /** Account name by device and login type. */
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Account name by token. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> queueReports = new ConcurrentHashMap<>();
    private final AtomicInteger accountCount = new AtomicInteger();

    PluginRoutes(GameServer server) {
        server.route("plugin/config", this::config);
        server.route("plugin/login", this::login);
        server.route("plugin/checkToken", this::checkToken);
        server.route("plugin/cloudSdkTypes", this::cloudSdkTypes);
        server.route("plugin/haimaConfig", this::haimaConfig);
        server.route("plugin/queueReport", this::queueReport);
    }


    static String device(GameServer.Request request) throws GameServer.HttpError {
        if (request.param("deviceId").isEmpty()) {
            throw new GameServer.HttpError(400, "deviceId");
        }
        return request.param("deviceId");
    }

    private Object config(GameServer.Request request) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("tokenVerifyDuration", 300);
        config.put("qqLogin", false);
        config.put("wxAppQr", false);
        config.put("openConfigs", Arrays.asList("sync", "floatBox"));
        // The boxes of this channel run the game under instrumentation, where HOME ends it.
        config.put("userInstrumentation", "kukai".equals(request.param("channel")));
        return GameServer.ok(config);
    }

    /**
     * Signs the device in with the login type: the same account each time, a new token.
     */
    private Object login(GameServer.Request request) throws GameServer.HttpError {
        String device = device(request);
        int type = request.intParam("loginType", -1);
        if (type < 0) {
            return GameServer.fail(1001, "未知的登录方式");
        }
        boolean isNew = !accounts.containsKey(device + "/" + type);
        String userName = accounts.computeIfAbsent(device + "/" + type, k -> "yts" + (10000 + accountCount.incrementAndGet()));
        String token = UUID.randomUUID().toString();
        tokens.put(token, userName);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("loginType", type);
        result.put("userName", userName);
        result.put("accessToken", token);
        result.put("xyAccount", userName);
        result.put("xyAccountIsNew", isNew);
        return GameServer.ok(result);
    }

    private Object checkToken(GameServer.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isValid", tokens.containsKey(request.param("token")));
        return GameServer.ok(result);
    }

    private Object cloudSdkTypes(GameServer.Request request) throws GameServer.HttpError {
        device(request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", Arrays.asList(service("hmy", "hmy_" + request.param("appId")), service("bdy", "bdy")));
        result.put("idleTime", 1800);
        return GameServer.ok(result);
    }

    private Map<String, Object> service(String name, String sdkType) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", name);
        service.put("sdkType", sdkType);
        service.put("seq", 0);
        return service;
    }

    /**
     * The stream settings of the streaming service for this device.
     */
    private Object haimaConfig(GameServer.Request request) throws GameServer.HttpError {
        String device = device(request);
        if (!request.param("sdkType").startsWith("hmy")) {
            return GameServer.fail(1002, "不支持的云游戏服务");
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("bid", "bid-" + request.param("appId"));
        config.put("channelId", request.param("channel"));
        config.put("appChannel", request.param("channel"));
        config.put("userId", "hm-" + device);
        config.put("userToken", UUID.nameUUIDFromBytes(device.getBytes()).toString());
        config.put("ctoken", UUID.randomUUID().toString());
        config.put("playTime", 3600000);
        config.put("priority", 0);
        config.put("noInputLimitTime", 300);
        config.put("extraId", "");
        config.put("protoData", "");
        return GameServer.ok(config);
    }

    private Object queueReport(GameServer.Request request) throws GameServer.HttpError {
        String device = device(request);
        return GameServer.ok(String.valueOf(queueReports.computeIfAbsent(device, k -> new AtomicInteger()).incrementAndGet()));
    }
}
