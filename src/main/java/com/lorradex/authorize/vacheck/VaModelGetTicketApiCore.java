/*
 * Requests a ticket from a manager class found by name at runtime. It gets the manager through its
 * static getInstance, builds a proxy for the manager's callback interface that forwards to the
 * given listener, and passes the proxy with the game id to doGetGameAuthorizeTicket. Any
 * reflection failure is reported through onClassLoadError.
 */
package com.lorradex.authorize.vacheck;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class VaModelGetTicketApiCore {

    /**
     * 获取授权ticket
     *
     * @param callbackListener 回调
     */
    public void doGetGameAuthorizeTicket(String gameId, ITicketCallbackListener callbackListener) {

        // With no listener there is nowhere to report a result, so nothing is requested.
        if (callbackListener == null) {
            return;
        }

        try {

            Class<?> apiManager = Class.forName("com.evkbox.appcenter.core.manager.evkapi.EvkConnectionApiManager");
            Class<?> ticketCb = Class.forName("com.evkbox.appcenter.core.manager.evkapi.ITicketCallbackListener");

            Method getInstance = apiManager.getMethod("getInstance");

            Method doGetGameAuthorizeTicket =
                    apiManager.getMethod("doGetGameAuthorizeTicket", String.class, ticketCb);

            Object apiManagerInstance = getInstance.invoke(null);

            // 动态代理
            TicketInvocationHandler invocationHandler =
                    new TicketInvocationHandler(callbackListener);

            // ticketCb was loaded by Class.forName from this class, so this class's loader can see
            // it, as Proxy requires.
            Object proxyCallback = Proxy.newProxyInstance(VaModelGetTicketApiCore.class.getClassLoader(), new Class<?>[] { ticketCb }, invocationHandler);

            doGetGameAuthorizeTicket.invoke(apiManagerInstance, gameId, proxyCallback);


        } catch (Exception e) {
            // This also covers exceptions thrown inside the manager's methods, wrapped as
            // InvocationTargetException, so those end in onClassLoadError too.
            Log.e("YBReflect", "未找到玩呗相关模块");
            e.printStackTrace();
            callbackListener.onClassLoadError();
        }
    }

}
