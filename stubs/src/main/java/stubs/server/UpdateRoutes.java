/*
 * The game server stand-in's plugin updates (see GameServer): the update check and the plugin
 * files.
 */
package stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Serves, in place of a built plugin, bytes from a Random seeded with the name's hash, 32 KiB plus
 * 0 to 1023 long, so a given name always yields the same file.
 */
public class UpdateRoutes {
    /** The newest plugin version. */
    public volatile int pluginVersion = 3;
    /** Installed plugins below this version must update. */
    private static final int MIN_VERSION = 1;

    private final GameServer server;

    UpdateRoutes(GameServer server) {
        this.server = server;
        server.route("sdk/appUpdate", this::appUpdate);
        server.route("sdk/plugin/*", this::pluginFile);
    }

    /** The plugin file "plugin_&lt;appId&gt;_&lt;version&gt;": its bytes follow from its name. */
    public byte[] pluginBytes(String name) {
        byte[] bytes = new byte[32 * 1024 + Math.abs(name.hashCode() % 1024)];
        new Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private Object appUpdate(GameServer.Request request) throws GameServer.HttpError {
        int appId = request.intParam("appId", 0);
        if (appId <= 0 || request.intParam("resType", 0) != 2) {
            throw new GameServer.HttpError(400, "appId, resType");
        }
        int installed;
        try {
            installed = Integer.parseInt(request.headers.get("versioncode"));
        } catch (NumberFormatException | NullPointerException e) {
            installed = 0;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isForce", installed < MIN_VERSION ? "1" : "0");
        try {
            info.put("updateUrl", installed >= pluginVersion ? "" : URLEncoder.encode(
                    server.getBaseUrl() + "sdk/plugin/plugin_" + appId + "_" + pluginVersion, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    private Object pluginFile(GameServer.Request request) throws GameServer.HttpError {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (!name.matches("plugin_\\d+_\\d+")) {
            throw new GameServer.HttpError(404, name);
        }
        return pluginBytes(name);
    }
}
