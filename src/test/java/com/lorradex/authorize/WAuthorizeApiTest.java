/*
 * Robolectric tests of the WAuthorizeApi singleton's three paths. A box user set on
 * EvkConnectionApiManager gets a ticket at once. An installed box package is opened through a sign
 * link and answers by broadcast. A missing package reports UNINSTALLED. Results are recorded in
 * order as strings, so one list shows success, cancel and error. tearDown calls onDestroy and
 * clears the box user because both keep static state between tests.
 */
package com.lorradex.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evkbox.appcenter.core.manager.evkapi.EvkConnectionApiManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WAuthorizeApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WAuthorizeApi api = WAuthorizeApi.getInstance();
    private final List<String> results = new ArrayList<>();
    /**
     * Success keeps the JSON, an error becomes "code message" and a cancel becomes "cancel".
     */
    private final OnAuthorizeCallback callback = new OnAuthorizeCallback() {
        @Override
        public void onSuccess(String resultJson) {
            results.add(resultJson);
        }

        @Override
        public void onError(int code, String message) {
            results.add(code + " " + message);
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    @After
    public void tearDown() {
        api.onDestroy();
        EvkConnectionApiManager.setBoxUser(null);
    }

    /**
     * Idling the main looper makes the registered receiver handle the reply before the next line
     * runs.
     */
    private void sign(Intent reply) {
        app.sendBroadcast(reply.setAction("com.box.auth.sign"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insideTheBoxTheModuleGivesTheTicket() throws Exception {
        EvkConnectionApiManager.setBoxUser("user1");
        api.doAuthorize(app, "g1", "com.box", callback);
        JSONObject result = new JSONObject(results.get(0));
        assertTrue(result.getString("ticket").length() > 0);
        assertEquals("g1", result.getJSONObject("ext").getString("gameId"));

        // An empty gameId fails with ERROR even when a box user is set.
        api.doAuthorize(app, "", "com.box", callback);
        assertEquals(AuthorizeCode.ERROR + " gameId is empty", results.get(1));
    }

    @Test
    public void outsideTheBoxItsSignPageAnswersByBroadcast() {
        PackageInfo box = new PackageInfo();
        box.packageName = "com.box";
        shadowOf(app.getPackageManager()).installPackage(box);
        api.doAuthorize(app, "g1", "com.box", callback);
        assertEquals("xybox://com.box/sign?user_package_name=" + app.getPackageName() + "&gameId=g1",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Codes 1, 2 and 3 map to success with ticketJson, cancel, and error with errorMessage.
        // After onDestroy a further reply reaches no callback, so only three results appear.
        sign(new Intent().putExtra("code", 1).putExtra("ticketJson", "{\"ticket\":\"t1\"}"));
        sign(new Intent().putExtra("code", 2));
        sign(new Intent().putExtra("code", 3).putExtra("errorMessage", "denied"));
        api.onDestroy();
        sign(new Intent().putExtra("code", 1));
        assertEquals(List.of("{\"ticket\":\"t1\"}", "cancel", AuthorizeCode.ERROR + " denied"), results);

        // no page answers the sign link: the caller still hears of it
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), Robolectric throws when no activity resolves the sign link,
        // and that failure must still arrive as an ERROR result.
        api.doAuthorize(app, "g1", "com.box", callback);
        assertTrue(results.get(3).startsWith(AuthorizeCode.ERROR + " "));
    }

    @Test
    public void boxNotInstalled() {
        api.doAuthorize(app, "g1", "com.box", callback);
        assertEquals(List.of(AuthorizeCode.UNINSTALLED + " 请先安装应用"), results);
    }
}
