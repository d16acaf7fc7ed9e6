/*
 * Runs own-account sign-in against the account server whose address SdkConfigUtil holds, in two
 * ways. One goes through ChannelSDK.startAuth and reads the script's authCallback. The other calls
 * PritatixSdkUserLite directly with a Handler that collects the messages it sends. Answers come
 * back through the main looper, so awaitMessage and the activation test poll with AppHarness.idle
 * until something arrives or ten seconds pass. Guest data lives in guestUser.txt, which the tests
 * read, overwrite and delete to steer the next login. The last tests cover SdkActivity's WebView
 * handling and the refusal of payment.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUserLite;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.object.BaseObject;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.FileUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.SdkConfigUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Own accounts (the pritatix service) against the stand-in server, and the SDK's web pages. */
@RunWith(RobolectricTestRunner.class)
public class PritatixAccountTest {
    private Activity activity;
    /**
     * Filled by handler on the main looper and drained by awaitMessage, oldest first.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is kept; storing
            // msg itself would leave its what and data cleared or reused.
            Message copy = Message.obtain(msg);
            messages.add(copy);
        }
    };

    /** A plug-in as sdkConfig.properties names them. */
    public static class RegisterPlug {
        /**
         * Static so the test can read what the plug-in, built from its class name, received;
         * cleared before use because it lasts across tests.
         */
        static final List<String> registered = new ArrayList<>();

        public RegisterPlug(Activity activity) {
        }

        public void register(String data) {
            registered.add(data);
        }
    }

    @Before
    public void launch() throws Exception {
        activity = AppHarness.launch().get();
    }

    /**
     * Runs one full script login and returns what authCallback received.
     */
    private JSONObject login() throws Exception {
        ChannelSDK.startAuth();
        return AppHarness.scriptJson("authCallback");
    }

    private Message awaitMessage() throws Exception {
        // Idles the main looper every 20 ms for up to 10 s (about 500 rounds) so posted messages
        // reach handler; if none comes, remove(0) throws IndexOutOfBoundsException and the test
        // fails there.
        for (long end = System.currentTimeMillis() + 10000; messages.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppHarness.idle();
        }
        return messages.remove(0);
    }

    @Test
    public void firstLoginRegistersAndSavesAGuestThatLogsInAgainAtTheNextLaunch() throws Exception {
        // The plug-in list is set before PlugManager.init, so that RegisterPlug is created and
        // gets the register call.
        AppHarness.properties().setProperty("plugs", RegisterPlug.class.getName());
        PlugManager.getInstance().init(activity);
        RegisterPlug.registered.clear();
        JSONObject first = login();
        assertEquals("1", first.getString("status"));
        // With no saved guest, the first login registers one whose username begins with "guest".
        assertTrue(first.getString("username").startsWith("guest"));
        assertEquals(first.toString(), new JSONObject(RegisterPlug.registered.get(0)).toString());
        // The guest is written to guestUser.txt as UserBean JSON with the same sid; its saved
        // password differs from the userpwd the script sees, and passwordLoginAndBinding shows
        // that the saved value is the one that logs in.
        UserBean saved = new Gson().fromJson(FileUtil.loadPritatixData("guestUser.txt"), UserBean.class);
        assertEquals(first.getString("sid"), saved.getSid());
        assertNotEquals(saved.getUserpwd(), first.getString("userpwd"));

        // A fresh launch must find the saved guest and log it in again rather than register a new
        // account: same username and same sid.
        AppHarness.launch();
        JSONObject next = login();
        assertEquals("1", next.getString("status"));
        assertEquals(first.getString("username"), next.getString("username"));
        assertEquals(first.getString("sid"), next.getString("sid"));
    }

    @Test
    public void failedLoginsCarryTheirCodesAndTexts() throws Exception {
        // Port 0 lets the system pick a free port; every path answers 200 with the 4-byte body
        // "busy", which is not a login answer.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        garbled.start();
        String loginUrl = SdkConfigUtil.getSdkConfig().getLoginUrl();
        UserBean user = new UserBean();
        user.setSid("no-such-sid");
        try {
            SdkConfigUtil.getSdkConfig().setLoginUrl("http://127.0.0.1:" + garbled.getAddress().getPort());
            PritatixSdkUserLite.doSdkLogin(activity, user, handler, true);
            // A reply that cannot be read must come back as status -3.
            assertEquals("-3", awaitMessage().getData().getString("status"));
        } finally {
            // The server is stopped and the login URL restored even on failure, since the rest of
            // this test and later tests use the configured address.
            garbled.stop(0);
            SdkConfigUtil.getSdkConfig().setLoginUrl(loginUrl);
        }

        // A saved guest whose sid the server does not know must end in an empty status and the
        // account-missing memo.
        PritatixUserManagerLite.getInstance().saveGuestUser(user);
        JSONObject unknown = login();
        assertEquals("", unknown.getString("status"));
        assertEquals("登录失败，账号不存在(账号不存在)", unknown.getString("memo"));

        // Deleting the guest file makes the next script login register a new guest, whose username
        // is then tried with a wrong password.
        FileUtil.deletePritatixFile("guestUser.txt");
        user.setUsername(login().getString("username"));
        user.setUserpwd("wrong");
        PritatixSdkUserLite.doSdkLogin(activity, user, handler, false);
        Message refused = awaitMessage();
        // The refusal arrives as what 2, carrying status "4" and the wrong-password memo.
        assertEquals(2, refused.what);
        assertEquals("4", refused.getData().getString("status"));
        assertEquals("密码错误", refused.getData().getString("memo"));

        PritatixSdkUserLite.doSdkLogin(activity, user, handler, false);
        // Cancelling the dialog shown for this login must post a -2 message, while the request's
        // own answer also arrives; they may come in either order, so the -2 one is picked from
        // both.
        ShadowDialog.getLatestDialog().cancel();
        Message first = awaitMessage(), second = awaitMessage();
        Message cancelled = "-2".equals(first.getData().getString("status")) ? first : second;
        assertEquals("-2", cancelled.getData().getString("status"));
        assertEquals("用户取消登录", cancelled.getData().getString("memo"));
    }

    @Test
    public void passwordLoginAndBinding() throws Exception {
        JSONObject guest = login();
        // The saved guest's stored password is used as it is; the login must accept it and return
        // the guest's sid under what 0.
        UserBean saved = PritatixUserManagerLite.getInstance().getGuestUser();
        UserBean user = new UserBean();
        user.setUsername(guest.getString("username"));
        user.setUserpwd(saved.getUserpwd());
        user.setGame("2001");
        PritatixSdkUserLite.doSdkLogin(activity, user, handler, false);
        Message ok = awaitMessage();
        assertEquals(0, ok.what);
        assertEquals("1", ok.getData().getString("status"));
        assertEquals(guest.getString("sid"), ok.getData().getString("sid"));

        user.setCid("qq-42");
        // Binding with a cid succeeds as what 9, with the success text in obj rather than in the
        // data bundle.
        PritatixSdkUserLite.doSdkBindAccount(activity, user, handler);
        Message bound = awaitMessage();
        assertEquals(9, bound.what);
        assertEquals("绑定成功！", bound.obj);

        user.setUsername("nobody");
        // A username the server does not know fails the bind under the same what 9, but then
        // status "10001" and the text come in the data bundle under "message", not "memo".
        PritatixSdkUserLite.doSdkBindAccount(activity, user, handler);
        Message refused = awaitMessage();
        assertEquals(9, refused.what);
        assertEquals("10001", refused.getData().getString("status"));
        assertEquals("绑定失败，账号不存在(账号不存在)", refused.getData().getString("message"));
    }

    @Test
    public void accountThatNeedsActivationOpensTheActivationPage() throws Exception {
        // Logs in once first so the account exists before activation is switched on.
        String username = login().getString("username");
        SdkConfigUtil.getSdkConfig().setNeedActivate("1");
        // With needActivate set to "1", the same login must start an activity that carries the
        // activation page.
        ChannelSDK.startAuth();
        Intent page = null;
        // The start follows a server round trip, so the loop idles and checks for a started
        // activity every 20 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppHarness.idle();
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals("http://127.0.0.1:18231/Activation_code.html", page.getStringExtra("url"));
        assertEquals("com.pritatix.sdk.object.BaseObject", page.getStringExtra("objectName"));
        assertEquals("9", new JSONObject(page.getStringExtra("userInfo")).getString("status"));

        // Building SdkActivity from that same intent must load the url extra and give the page an
        // instance of the objectName class as "jsObject".
        SdkActivity sdkActivity = Robolectric.buildActivity(SdkActivity.class, page).setup().get();
        ShadowWebView webView = shadowOf(sdkActivity.getWebView());
        assertEquals(page.getStringExtra("url"), webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("jsObject") instanceof BaseObject);
        // Calls the activation URL directly with the username and a code and expects the success
        // text; afterwards login must pass even though needActivate is still "1".
        assertTrue(HttpUtil.httpGet(page.getStringExtra("url") + "?username=" + username + "&code=8888", 5000).contains("激活成功"));
        assertEquals("1", login().getString("status"));
    }

    @Test
    public void sdkPageShowsTheErrorPageAndReloadsAndKeepsTheLanguage() throws Exception {
        // The load error is raised by hand below, so this address only has to match what the error
        // page should reload.
        Intent intent = new Intent(activity, SdkActivity.class)
                .putExtra("url", "http://127.0.0.1:1/page.html")
                .putExtra("objectName", "com.pritatix.sdk.object.BaseObject");
        SdkActivity page = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        // SdkActivity requests sensor landscape itself; the intent carries no orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        WebView view = page.getWebView();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client must swap in the bundled error page.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "unreachable", "http://127.0.0.1:1/page.html");
        assertEquals("file:///android_asset/html/error.html", shadowOf(view).getLastLoadedUrl());
        ((BaseObject) shadowOf(view).getJavascriptInterface("jsObject")).reload();
        // The reload asked for through jsObject is applied once the looper idles, and it must
        // bring back the original url rather than the error page.
        AppHarness.idle();
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(view).getLastLoadedUrl());
        // Links stay in the page, with its jsObject, only on the page's own host.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:1/next.html");
        assertEquals("http://127.0.0.1:1/next.html", shadowOf(view).getLastLoadedUrl());
        // A link to another host leaves the WebView where it was and is handed to a started
        // activity with the link as its data.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://help.example/faq.html");
        assertEquals("http://127.0.0.1:1/next.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("https://help.example/faq.html", shadowOf(page).getNextStartedActivity().getDataString());

        // The language is read from the "preConfig" preferences under "language" when the
        // configuration changes, so a saved "fr" becomes the page's locale.
        PreferencesUtil.savePreferences(page, "preConfig", "language", "fr");
        page.onConfigurationChanged(new Configuration());
        assertEquals("fr", page.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void payOnOwnAccountsIsRefused() throws Exception {
        // An order holding only an amount is enough to get the refusal on own accounts.
        ChannelSDK.startPay("{\"amount\":600}");
        JSONObject result = AppHarness.scriptJson("payCallback");
        assertEquals("-1", result.getString("status"));
        assertEquals("不支持该支付方式", result.getString("memo"));
    }
}
