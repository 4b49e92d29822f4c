/*
 * Robolectric tests of the login screens: the authorize fragment added in setUp, and the account
 * fragment reached through its other-login button. A mock server is bound to the host and port of
 * the configured user_host, so the screens' own requests reach it. The game login listener records
 * success messages and "fail error" strings in the game list. The tests cover a box user logging
 * in through the ticket exchange, and failure and cancel paths that hide the loading views. They
 * also cover an uninstalled box opening its host URL and account login with its input check.
 */
package com.seldenix.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrerio.mixsdk.sdk.Wait;
import com.evkbox.appcenter.core.manager.evkapi.EvkConnectionApiManager;
import com.gamesdk.sdk.common.callback.SDKCallBackUtil;
import com.gamesdk.sdk.common.config.SDKConfig;
import com.gamesdk.sdk.common.sdk.GameSDKListener;
import com.lorradex.authorize.WAuthorizeApi;
import com.seldenix.component.ui.fragment.AuthorizeLoginFragment;
import com.seldenix.component.ui.fragment.LoginByAccountFragment;
import com.seldenix.component.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> game = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fixed address means requests built from the configuration reach this server without
        // changing any settings.
        HttpUrl userHost = HttpUrl.get(SDKConfig.getGameConfig("user_host"));
        server.start(InetAddress.getByName(userHost.host()), userHost.port());
        SDKCallBackUtil.setLoginListener(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject result, String msg) {
                game.add(msg);
            }

            @Override
            public void onFail(String error, int code) {
                game.add("fail " + error);
            }
        });
        // commitNow adds the fragment synchronously, so its views exist when each test starts.
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, AuthorizeLoginFragment.getInstance("main")).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        WAuthorizeApi.getInstance().onDestroy();
        EvkConnectionApiManager.setBoxUser(null);
        server.shutdown();
    }

    /**
     * Looks up by resource name in whichever fragment currently fills android.R.id.content.
     */
    private View view(String name) {
        return activity.findViewById(ResourceUtil.getId(name));
    }

    /**
     * The loading views must appear on the click itself. The main looper clock then moves 300 ms
     * so tasks the click posted with a delay can run.
     */
    private void authorize() {
        view("btn_author_login").performClick();
        assertEquals(View.VISIBLE, view("ll_loading_views").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void installBox() {
        PackageInfo box = new PackageInfo();
        box.packageName = SDKConfig.getBoxPackageName();
        shadowOf(activity.getPackageManager()).installPackage(box);
    }

    /**
     * The action is the box package name plus .auth.sign, the same form WAuthorizeApiTest sends
     * for its box package.
     */
    private void boxReply(Intent reply) {
        activity.sendBroadcast(reply.setAction(SDKConfig.getBoxPackageName() + ".auth.sign"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authorizeLoginReachesTheGame() throws Exception {
        assertEquals("玩呗授权登录", ((TextView) view("btn_author_login")).getText().toString());
        // With a box user set, the ticket comes without any installed box, and one login response
        // is queued.
        EvkConnectionApiManager.setBoxUser("user1");
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"u1\"}}"));
        authorize();

        // The ticket is posted as a form field. Five seconds bounds the wait for the background
        // request.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().startsWith("ticket="));
        // Authorizing caches box details in the sdk_config preferences, including the box app
        // package.
        assertTrue(activity.getSharedPreferences("sdk_config", 0).getString("box_cache_ext", "")
                .contains("\"boxAppPackage\":\"com.evkbox.appcenter\""));
        // After the success tip, 800 more ms of main looper time let the result reach the game
        // listener, whose message is the data object's JSON.
        Wait.until(() -> "登录成功".equals(((TextView) view("tv_authorize_tips")).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(List.of("{\"uid\":\"u1\"}"), game);
    }

    @Test
    public void authorizeFailuresCloseTheLoadingViews() throws Exception {
        // A non-zero code from the server fails with its msg and hides the loading views.
        EvkConnectionApiManager.setBoxUser("user1");
        server.enqueue(new MockResponse().setBody("{\"code\":1001,\"msg\":\"ticket expired\"}"));
        authorize();
        Wait.until(() -> game.contains("fail ticket expired"));
        assertEquals(View.GONE, view("ll_loading_views").getVisibility());

        // Outside the box, a code 1 reply with an empty ticket object still hides the loading
        // views and sends no request; the count stays 1 at the end.
        EvkConnectionApiManager.setBoxUser(null);
        installBox();
        authorize();
        boxReply(new Intent().putExtra("code", 1).putExtra("ticketJson", "{}"));
        assertEquals(View.GONE, view("ll_loading_views").getVisibility());

        // A code 2 reply shows the cancel toast and also hides the loading views.
        authorize();
        boxReply(new Intent().putExtra("code", 2));
        assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view("ll_loading_views").getVisibility());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void uninstalledBoxOpensItsHostAndOtherLoginSwapsTheScreen() {
        // With no box user and no installed box, authorizing opens the configured box_host in an
        // ACTION_VIEW intent.
        authorize();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SDKConfig.getGameConfig("box_host"), browser.getDataString());

        // After the looper runs, the account fragment has replaced the content fragment.
        view("btn_other_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof LoginByAccountFragment);
    }

    @Test
    public void accountLoginReachesTheGame() throws Exception {
        view("btn_other_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empty fields stop at the prompt toast, and no request is sent.
        view("btn_account_login").performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"a1\"}}"));
        ((TextView) view("et_account")).setText("a1");
        ((TextView) view("et_password")).setText("p1");
        // The account and password are sent as a form body in that order.
        view("btn_account_login").performClick();
        assertEquals("account=a1&password=p1", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        // The game listener gets the data object's JSON as its message.
        Wait.until(() -> game.contains("{\"uid\":\"a1\"}"));
    }
}
