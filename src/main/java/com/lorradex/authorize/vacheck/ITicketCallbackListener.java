/*
 * Reports a ticket, a failure, or that the reflected module is unavailable.
 */
package com.lorradex.authorize.vacheck;

public interface ITicketCallbackListener {

    public void onGetTicketComplete(String ticket);

    public void onFailed(String error);

    public void onClassLoadError();
}
