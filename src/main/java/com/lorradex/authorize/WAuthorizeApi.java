/*
 * Runs authorization in two stages. It first asks a module reached by reflection for a ticket, and
 * only when that module's classes cannot be loaded does it check that the target app is installed.
 * If it is, it opens the app through a custom-scheme link and waits for a broadcast carrying the
 * result. doAuthorize stores the context, game id, package name and callback in shared fields of
 * the singleton, and every later step reads them, so a second call replaces the callback for any
 * pending result. The receiver stays registered, and is not registered again, until onDestroy
 * unregisters it.
 */
package com.lorradex.authorize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lorradex.authorize.vacheck.ITicketCallbackListener;
import com.lorradex.authorize.vacheck.VaModelGetTicketApiCore;

/**
 * 盒子一方授权登录入口接口
 */

public class WAuthorizeApi {
    private static WAuthorizeApi mInstance;
    private Context mContext;
    private OnAuthorizeCallback mCallback;
    private final VaModelGetTicketApiCore vaModelTicketApiCore = new VaModelGetTicketApiCore();
    /**
     * Set only by doAuthorize; until then doGetGameAuthorizeTicket returns without calling its
     * listener.
     */
    private boolean isInit;
    private SignBroadcastReceiver mSignReceiver;
    /**
     * Keeps doOpenAppAuthSign from registering a second receiver; onDestroy resets it.
     */
    private boolean isRegisterReceiver;
    private String mTargetPackageName; //目标app's包名
    private String mGameId; // 盒子为各游戏分配的唯一游戏ID

    private WAuthorizeApi() {
    }

    /**
     * Creates the instance lazily, checking for null both outside and inside the class lock so
     * only the first callers synchronize.
     */
    public static WAuthorizeApi getInstance() {
        if (mInstance == null) {
            synchronized (WAuthorizeApi.class) {
                if (mInstance == null)
                    mInstance = new WAuthorizeApi();
            }
        }
        return mInstance;
    }

    /**
     * 授权
     * @param context 上下文
     * @param targetPackageName 要拉起的app包名
     * @param callback 回调
     */
    public void doAuthorize(Context context,String gameId, String targetPackageName,
                            OnAuthorizeCallback callback) {
        // The application context is used for the install check, receiver registration and
        // starting the activity, so the singleton holds no Activity.
        this.mContext = context.getApplicationContext();
        this.mGameId = gameId;
        this.mTargetPackageName = targetPackageName;
        this.mCallback = callback;
        isInit = true;

        // A ticket maps to onSuccess and a module failure to ERROR; a load error falls back to
        // opening the installed app.
        doGetGameAuthorizeTicket(gameId, new ITicketCallbackListener() {

            @Override
            public void onGetTicketComplete(String resultJson) {
                mCallback.onSuccess(resultJson);
            }

            @Override
            public void onFailed(String errorMessage) {
                mCallback.onError(AuthorizeCode.ERROR, errorMessage);
            }

            @Override
            public void onClassLoadError() {
                // Failures in the install check or in starting the activity, such as no activity
                // handling the link, are reported as ERROR with the exception message.
                try {
                    //判断是否安装目标包名盒子
                    if (SystemUtil.isInstalledPackage(mContext, mTargetPackageName)) {
                        doOpenAppAuthSign();
                    } else {
                        mCallback.onError(AuthorizeCode.UNINSTALLED, "请先安装应用");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.onError(AuthorizeCode.ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 获取授权ticket
     *
     * @param callbackListener 回调
     */
    public void doGetGameAuthorizeTicket(String gameId, ITicketCallbackListener callbackListener) {
        // Without a prior doAuthorize the listener is never called, so the caller gets no result
        // at all.
        if (!isInit) {
            return;
        }
        vaModelTicketApiCore.doGetGameAuthorizeTicket(gameId, callbackListener);
    }

    /**
     * 跳转app获取ticket
     */
    private void doOpenAppAuthSign() {
        // 启动盒子登录授权页面
        if (!isRegisterReceiver) {
            mSignReceiver = new SignBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // The action is the target package plus ".auth.sign", e.g. "com.example.box.auth.sign"
            // for package "com.example.box".
            filter.addAction(mTargetPackageName + ".auth.sign");
            mContext.registerReceiver(mSignReceiver, filter);
            isRegisterReceiver = true;
        }

        Uri.Builder uriBuilder = Uri.parse("xybox://" + mTargetPackageName).buildUpon();
        Uri uri = uriBuilder.appendPath("sign")
                .appendQueryParameter("user_package_name", mContext.getPackageName())
                .appendQueryParameter("gameId",mGameId).build();

        Intent it = new Intent();
        it.setData(uri);
        // Needed because the context is the application context, and starting an activity from a
        // non-Activity context requires a new task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    /**
     * 授权回调广播
     */
    private class SignBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCallback == null) return;
            // A missing code extra defaults to 0, which falls through to the failure branch.
            int code = intent.getIntExtra("code", 0);
            if (code == 1){ //成功
                String ticketJson = intent.getStringExtra("ticketJson");
                mCallback.onSuccess(ticketJson);
            } else if (code == 2){ //取消
                mCallback.onCancel();
            } else { //失败
                mCallback.onError(AuthorizeCode.ERROR,intent.getStringExtra("errorMessage"));
            }
        }
    }

    /**
     * 释放资源，结束前调用
     */
    public void onDestroy() {
        // Returns when doAuthorize never ran or the receiver is already unregistered, so repeated
        // calls do nothing.
        if (mContext == null || mSignReceiver == null) return;
        try {
            mContext.unregisterReceiver(mSignReceiver);
            mSignReceiver = null;
            isRegisterReceiver = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
