// Stand-in for the box app's (evkbox) module: its ticket callback.
package com.evkbox.appcenter.core.manager.evkapi;

public interface ITicketCallbackListener {

    void onGetTicketComplete(String ticket);

    void onFailed(String error);
}
