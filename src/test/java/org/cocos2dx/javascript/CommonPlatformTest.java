/*
 * Launches the game before each test, sends ChannelSDK.callCommonPlatform JSON with an action
 * code, and reads what the script received through AppHarness. Answers come as
 * commonPlatformCallback carrying the action and a status, except the login that default settings
 * send to authCallback.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.pritatix.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** ChannelSDK.callCommonPlatform's actions, and where login results go by channelType. */
@RunWith(RobolectricTestRunner.class)
public class CommonPlatformTest {
    @Before
    public void launch() throws Exception {
        AppHarness.launch();
    }

    @Test
    public void httpGetAnswersWithTheBodyOrUrlIsNull() throws Exception {
        Files.write(new File(StandInServer.FILES, "notice.txt").toPath(), "维护公告".getBytes("UTF-8"));
        ChannelSDK.callCommonPlatform("{\"action\":220100,\"url\":\"http://127.0.0.1:18231/notice.txt\"}");
        JSONObject got = AppHarness.scriptJson("commonPlatformCallback");
        assertEquals(220100, got.getInt("action"));
        assertEquals(1, got.getInt("status"));
        assertEquals("维护公告", got.getString("content"));

        ChannelSDK.callCommonPlatform("{\"action\":220100}");
        JSONObject empty = AppHarness.scriptJson("commonPlatformCallback");
        assertEquals(0, empty.getInt("status"));
        assertEquals("url is null", empty.getString("content"));
    }

    @Test
    public void acceptedActionsSendNothingAndUnknownOnesAreEchoed() throws Exception {
        // These actions must send nothing: script returns the first matching call, so an answer
        // from any of them would be read instead of the echo and fail the checks.
        for (int action : new int[] {120100, 140100, 230100, 900100, 900200, 900300}) {
            ChannelSDK.callCommonPlatform("{\"action\":" + action + "}");
        }
        ChannelSDK.callCommonPlatform("{\"action\":123456,\"x\":\"y\"}");
        JSONObject echo = AppHarness.scriptJson("commonPlatformCallback");
        assertEquals(123456, echo.getInt("action"));
        assertEquals("y", echo.getString("x"));
        // The echo carries every field of the request plus memo and memoFlag.
        assertEquals("no action support", echo.getString("memo"));
        assertEquals(100, echo.getInt("memoFlag"));
    }

    @Test
    public void qqAndWechatLoginsAreTaggedForChannelType120001() throws Exception {
        ChannelSDK.callCommonPlatform("{\"action\":230301}");
        // Before channelType is changed, action 230301 answers through authCallback with status
        // "1".
        assertEquals("1", AppHarness.scriptJson("authCallback").getString("status"));

        // channelType is read when an action runs, so changing the loaded properties after launch
        // moves the answers to 230301 and 230300 into commonPlatformCallback.
        AppHarness.properties().setProperty("channelType", "120001");
        ChannelSDK.callCommonPlatform("{\"action\":230301}");
        JSONObject qq = AppHarness.scriptJson("commonPlatformCallback");
        assertEquals(230301, qq.getInt("action"));
        assertEquals("1", qq.getString("status"));
        ChannelSDK.callCommonPlatform("{\"action\":230300}");
        assertEquals(230300, AppHarness.scriptJson("commonPlatformCallback").getInt("action"));
    }
}
