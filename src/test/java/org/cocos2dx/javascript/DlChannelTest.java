/*
 * Drives ChannelSDK's entry points (startAuth, startPay, callCommonPlatform) and checks two
 * outputs. The first is the JSON the script gets back, read through AppHarness. The second is
 * Downjoy.calls, where each call is logged as an Arrays.toString line such as "[pay, 6.0, ...]".
 * Downjoy's dialogs answer with the static loginResult and payResult, so a test sets those before
 * a call to choose success or failure. Each test starts from a fresh AppHarness launch followed by
 * a request for the "dl" instance.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.downjoy.Downjoy;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.SdkConfigUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The Downjoy channel, as the game's script calls it through ChannelSDK. */
@RunWith(RobolectricTestRunner.class)
public class DlChannelTest {
    /**
     * Kept so the lifecycle test can pause, resume, stop and destroy the very activity the harness
     * launched.
     */
    private ActivityController<AppActivity> controller;

    /** A plug-in as sdkConfig.properties names them. */
    public static class RecordingPlug {
        /**
         * Static because the plug-in is built from its class name rather than by the test, so the
         * test can only read what it got through the class; the list outlives a test, hence the
         * clear before use.
         */
        static final List<String> logins = new ArrayList<>();

        public RecordingPlug(Activity activity) {
        }

        public void login(String data) {
            logins.add(data);
        }
    }

    @Before
    public void launch() throws Exception {
        controller = AppHarness.launch();
        // Requests the "dl" instance after the launch; StartTest expects that instance to be a
        // ChannelService.
        PritatixSDK.getInstance("dl");
    }

    /**
     * Scans the whole log and keeps the last entry that starts with "[" plus the name, so a
     * repeated call yields the newest; gives null when there is none, and the prefix test also
     * matches longer names that begin the same way.
     */
    private static String lastCall(String name) {
        String found = null;
        for (String call : Downjoy.calls) {
            if (call.startsWith("[" + name)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void loginIsVerifiedOnTheServerAndReachesScriptAndPlugins() throws Exception {
        // The property has to be set before PlugManager.init reads the plug-in list, or
        // RecordingPlug is never created and logins stays empty.
        AppHarness.properties().setProperty("plugs", RecordingPlug.class.getName());
        PlugManager.getInstance().init(controller.get());
        RecordingPlug.logins.clear();
        ChannelSDK.startAuth();
        JSONObject result = AppHarness.scriptJson("authCallback");
        assertEquals("1", result.getString("status"));
        // The script's username is the channel userId with a "dl_" prefix.
        assertEquals("dl_" + result.getString("userId"), result.getString("username"));
        // userId is Downjoy's umid, built as appId plus "-" plus a hex hash; appId is 2001 (see
        // the init record in StartTest), giving something like "2001-3f9a1c2b".
        assertTrue(result.getString("userId").startsWith("2001-"));
        // The plug-in must receive the same login JSON as the script; both sides are rendered
        // through JSONObject so the strings compare like for like.
        assertEquals(result.toString(), new JSONObject(RecordingPlug.logins.get(0)).toString());
    }

    @Test
    public void failedLoginsGiveTheirCodes() throws Exception {
        // Downjoy answers the login dialog with loginResult, so 2002 must turn into status -2 and
        // 2001 into -1.
        Downjoy.loginResult = 2002;
        ChannelSDK.startAuth();
        assertEquals("-2", AppHarness.scriptJson("authCallback").getString("status"));
        Downjoy.loginResult = 2001;
        ChannelSDK.startAuth();
        assertEquals("-1", AppHarness.scriptJson("authCallback").getString("status"));
        Downjoy.loginResult = 2000;
        // With Downjoy reporting success again, a changed appId makes the later server check fail,
        // which must end in -1 with the verification memo rather than a success.
        SdkConfigUtil.getSdkConfig().setAppId("9999");
        ChannelSDK.startAuth();
        JSONObject refused = AppHarness.scriptJson("authCallback");
        assertEquals("-1", refused.getString("status"));
        assertEquals("登录失败(渠道登录校验失败)", refused.getString("memo"));
    }

    @Test
    public void payMakesTheOrderAndOpensThePaymentDialog() throws Exception {
        // amount is in hundredths: 600 reaches the payment dialog as 6.0.
        String order = "{\"amount\":600,\"zoneId\":\"3\",\"userName\":\"u1\",\"roleId\":\"r7\",\"roleName\":\"Hero\"}";
        ChannelSDK.startPay(order);
        JSONObject unpaid = AppHarness.scriptJson("payCallback");
        assertEquals("-1", unpaid.getString("status"));
        String pay = lastCall("pay");
        // Arrays.toString joins with ", ", so index 4 of the split is transNo: "[pay", "6.0", the
        // two product fields, then the order number.
        String orderNo = pay.split(", ")[4];
        assertTrue(orderNo.startsWith("LT"));
        // The order number fills both transNo and serverName; zoneId, roleId and roleName come
        // straight from the order JSON.
        assertEquals("[pay, 6.0, 元宝, 元宝, " + orderNo + ", " + orderNo + ", 3, 001, r7, Hero]", pay);
        // With payResult at its default PAY_UNPAID, the dialog answers "unpaid " plus transNo,
        // which the script receives as resultMsg under status -1.
        assertEquals("unpaid " + orderNo, unpaid.getString("resultMsg"));

        // Setting payResult to 2000 makes the same order end in status 1 with the paid memo.
        Downjoy.payResult = 2000;
        ChannelSDK.startPay(order);
        JSONObject paid = AppHarness.scriptJson("payCallback");
        assertEquals("1", paid.getString("status"));
        assertEquals("支付成功", paid.getString("memo"));
    }

    @Test
    public void orderThatTheServerRefusesFails() throws Exception {
        // An amount of 0 is refused while the order is made, so the flow must stop before Downjoy
        // and no pay entry may be logged.
        ChannelSDK.startPay("{\"amount\":0,\"zoneId\":\"3\",\"roleId\":\"r7\"}");
        JSONObject result = AppHarness.scriptJson("payCallback");
        assertEquals("-1", result.getString("status"));
        assertEquals("下单失败(金额错误)", result.getString("memo"));
        assertEquals(null, lastCall("pay"));
    }

    @Test
    public void logoutReportsAndOpensTheLoginAgain() throws Exception {
        // Action 230101 must trigger Downjoy.logout and be answered to the script as action 230100
        // with status 1.
        ChannelSDK.callCommonPlatform("{\"action\":230101}");
        JSONObject result = AppHarness.scriptJson("commonPlatformCallback");
        assertEquals(230100, result.getInt("action"));
        assertEquals("1", result.getString("status"));
        assertTrue(Downjoy.calls.contains("[logout]"));
        // Downjoy's logout listener opens the login dialog, once.
        assertEquals("1", AppHarness.scriptJson("authCallback").getString("status"));
        // Counting "[login" entries catches a listener that opens the dialog more than once.
        assertEquals(1, Downjoy.calls.stream().filter(call -> call.startsWith("[login")).count());
    }

    @Test
    public void quitAnswersTheScript() throws Exception {
        ChannelSDK.callCommonPlatform("{\"action\":230102}");
        // Quit is answered with the script's own request JSON, string for string, and Downjoy's
        // exit dialog must have been opened.
        assertEquals("{\"action\":230102}", AppHarness.script("commonPlatformCallback"));
        assertTrue(Downjoy.calls.contains("[exit]"));
    }

    @Test
    public void accountCentreAndReportsReachDownjoy() throws Exception {
        ChannelSDK.callCommonPlatform("{\"action\":230200}");
        // reportData is a JSON string inside the JSON, hence the double escaping; its fields
        // become submitGameRoleData's arguments in order, with roleLevelMTime filled in as digits
        // by the code under test.
        ChannelSDK.callCommonPlatform("{\"action\":110400,\"reportData\":\"{\\\"zoneId\\\":\\\"3\\\",\\\"zoneName\\\":\\\"S3\\\","
                + "\\\"roleId\\\":\\\"r7\\\",\\\"roleName\\\":\\\"Hero\\\",\\\"roleCTime\\\":\\\"100\\\",\\\"roleLevel\\\":\\\"9\\\"}\"}");
        ChannelSDK.callCommonPlatform("{\"action\":110300,\"reportData\":\"{}\"}");
        AppHarness.idle();
        assertTrue(Downjoy.calls.contains("[memberCenter]"));
        // lastCall takes the newest roleData entry, so this match also requires that the 110300
        // call with empty data logged no roleData after it.
        assertTrue(lastCall("roleData").matches("\\[roleData, 3, S3, r7, Hero, 100, \\d+, 9\\]"));
    }

    @Test
    public void lifecycleReachesDownjoyAndDestroyDoesNotCrash() throws Exception {
        controller.pause().resume();
        assertTrue(Downjoy.calls.contains("[pause]"));
        assertTrue(Downjoy.calls.contains("[resume]"));
        // Destroy must be the last Downjoy call and must not go through the exit dialog;
        // Downjoy.destroy also drops its singleton, so a later getInstance records init again.
        controller.pause().stop().destroy();
        AppHarness.idle();
        assertEquals("[destroy]", Downjoy.calls.get(Downjoy.calls.size() - 1));
        assertFalse(Downjoy.calls.contains("[exit]"));
    }
}
