/*
 * JUnit rule that gives each plugin test cleared plugin singletons and a running GameServer in
 * server; ExternalResource stops that server afterwards even when the test fails.
 */
package testing;

import org.junit.rules.ExternalResource;

import stubs.server.GameServer;

/**
 * A plugin test's fresh plugin state and stand-in server: PluginHost.reset() and Host.startServer()
 * before each test, the server stopped after it.
 */
public class PluginServer extends ExternalResource {
    public GameServer server;

    @Override
    protected void before() throws Throwable {
        PluginHost.reset();
        server = Host.startServer();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
