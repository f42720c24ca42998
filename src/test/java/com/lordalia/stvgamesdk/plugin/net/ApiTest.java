/*
 * Checks two asynchronous Api calls against a local GameServer that is started before each test
 * and stopped after it. Both callbacks append to the shared answers list, and the test waits until
 * there are two answers before checking them.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.GameServer;
import testing.Host;
import testing.PluginHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final List<String> answers = new ArrayList<>();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRequestThatCantReachTheServerGoesToTheBackupAndARefusalIsAnError() {
        // Points the primary server at a port that refuses connections, so checkToken can only
        // answer by falling back to the backup server.
        Host.set("YTS_SERVER", "http://127.0.0.1:1/");
        Api.checkToken(new JsonCallback<CheckTokenResult>() {
            @Override
            public void onResponse(CheckTokenResult result) {
                answers.add("valid " + result.isIsValid());
            }

            @Override
            public void onError(Exception e) {
                answers.add(e.toString());
            }
        });
        // -1 is a login type the server refuses; onError casts to ResultException to read the
        // server's code and message.
        Api.login(-1, new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                answers.add("login " + result.getUserName());
            }

            @Override
            public void onError(Exception e) {
                answers.add("refused " + ((ResultException) e).getCode() + " " + e.getMessage());
            }
        });
        Host.until("answers", () -> answers.size() == 2);
        // The answers can arrive in either order, so they are sorted by natural String order and
        // "refused ..." always comes before "valid ...".
        answers.sort(null);
        assertEquals("[refused 1001 未知的登录方式, valid false]", answers.toString());
    }
}
