// Stand-in for the box app's (evkbox) module. Outside the box (no box user) getInstance()
// fails, as the module's absence would; setBoxUser(user) puts the game inside the box.
package com.evkbox.appcenter.core.manager.evkapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class EvkConnectionApiManager {

    private static String boxUser;

    public static void setBoxUser(String user) {
        boxUser = user;
    }

    public static EvkConnectionApiManager getInstance() {
        if (boxUser == null) {
            throw new IllegalStateException("not running inside the box");
        }
        return new EvkConnectionApiManager();
    }

    public void doGetGameAuthorizeTicket(String gameId, ITicketCallbackListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onFailed("gameId is empty");
            return;
        }
        try {
            JSONObject ext = new JSONObject().put("uid", boxUser).put("gameId", gameId);
            String ticket = UUID.nameUUIDFromBytes((boxUser + ":" + gameId).getBytes()).toString();
            listener.onGetTicketComplete(new JSONObject().put("ticket", ticket).put("ext", ext).toString());
        } catch (JSONException e) {
            listener.onFailed(e.getMessage());
        }
    }
}
