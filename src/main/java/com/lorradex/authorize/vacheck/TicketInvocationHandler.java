/*
 * Forwards calls made on a proxy of the module's own callback interface to an
 * ITicketCallbackListener, matching methods by name. Only onGetTicketComplete and onFailed, called
 * with at least one argument, are forwarded; other calls are logged and dropped.
 */
package com.lorradex.authorize.vacheck;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TicketInvocationHandler implements InvocationHandler {

    private ITicketCallbackListener mCallback;

    public TicketInvocationHandler(ITicketCallbackListener callbackListener) {
        mCallback = callbackListener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        try {
            Log.e("YBReflect", "invoke参数2真实代理对象所调用的方法" + method.getName());
            if (args != null && args.length > 0) {
                Log.e("YBReflect", "invoke参数3调用方法的传入参数为：" + args[0]);
                if ("onGetTicketComplete".equals(method.getName())) {
                    mCallback.onGetTicketComplete((String) args[0]);
                } else if ("onFailed".equals(method.getName())) {
                    mCallback.onFailed((String) args[0]);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed String cast or one thrown by the listener, becomes
            // onClassLoadError, which WAuthorizeApi treats as a reason to open the box app.
            e.printStackTrace();
            mCallback.onClassLoadError();
            Log.e("YBReflect", "获取歪比方法模块出现错误");
        }
        return null;
    }

}
