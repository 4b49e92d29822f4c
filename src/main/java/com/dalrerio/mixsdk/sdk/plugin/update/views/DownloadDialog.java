/*
 * Shows progress for the update download and drives DownloadManager through one button whose
 * action depends on status. startToUpdate starts a download and turns listener callbacks into
 * status changes plus messages to a main-looper Handler, which alone touches the views, since
 * callbacks may arrive on a background thread. The button retries after a failure, cancels while
 * downloading and installs once done. Network changes from NetBroadcastReceiver restart the
 * download, stop it behind a mobile-data prompt, or fail it; the listener is registered in the
 * constructor and removed in dismiss.
 */
package com.dalrerio.mixsdk.sdk.plugin.update.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.plugin.update.DownloadManager;
import com.dalrerio.mixsdk.sdk.plugin.update.UpdateManager;
import com.dalrerio.mixsdk.sdk.plugin.update.broadcastreceivers.NetBroadcastReceiver;
import com.dalrerio.mixsdk.sdk.plugin.update.config.Configure;
import com.dalrerio.mixsdk.sdk.plugin.update.net.DownloadListener;
import com.dalrerio.mixsdk.sdk.plugin.update.utils.ResourceHelper;

import java.util.Locale;

public class DownloadDialog extends SingleButtonDialog implements NetBroadcastReceiver.INetEvent {

    /**
     * 下载准备
     */
    public static final int STATUS_DOWNLOAD_READY = 0;
    /**
     * 下载中，用户可以点击取消故出现停止状态
     */
    public static final int STATUS_DOWNLOAD_STOP = 1;
    /**
     * 下载中
     */
    public static final int STATUS_DOWNLOAD_DOWNING = 2;
    /**
     * 下载成功
     */
    public static final int STATUS_DOWNLOAD_OK = 3;
    /**
     * 下载失败
     */
    public static final int STATUS_DOWNLOAD_FAILED = -1;

    /**
     * 取消下载
     */
    public static final int STATUS_DOWNLOAD_CANCEL = 4;

    /**
     * Message codes for mHandler. STATUS_DOWNLOAD_FAILED is also sent as a message code, which is
     * why the Handler has a case for -1.
     */
    private static final int CODE_CANCEL = 0;
    private static final int CODE_UPDATE_RATIO = 1;
    private static final int CODE_DOWNLOAD_OK = 2;
    private static final int CODE_NET_ERROR = 3;

    private static final int CODE_UPDATE_TEXT = 4;

    private TextView progressText;
    private ProgressBar progressBar;
    private Button cancelBtn;
    private Handler mHandler;

    private String downUrl;
    private String saveApkPath;
    /**
     * Starts as STATUS_DOWNLOAD_STOP so the first startToUpdate is not refused.
     * STATUS_DOWNLOAD_DOWNING marks a running task and gates both progress and failure updates.
     */
    private int status = STATUS_DOWNLOAD_STOP;
    /**
     * Last percentage posted; an equal value is not posted again.
     */
    private double lastRatio;

    private long maxLength;
    private boolean isFlow = false;

    public static void actionDialog(Context context, boolean isFlow) {
        DownloadDialog dialog = new DownloadDialog(context);
        dialog.isFlow = isFlow;
        dialog.dialogShow(false);
        dialog.startToUpdate(context);
    }

    public DownloadDialog(Context context) {
        super(context, null);
        setSingleButtonDialogListener(new SingleButtonDialogListener() {
            @Override
            public void onClick(View v) {
                // READY does nothing. STOP, DOWNING and CANCEL all dismiss, cancel the call and
                // open CancelUpdateDialog.
                switch (status) {
                    case STATUS_DOWNLOAD_FAILED:
                        startToUpdate(getContext());
                        break;
                    case STATUS_DOWNLOAD_STOP:
                    case STATUS_DOWNLOAD_DOWNING:
                    case STATUS_DOWNLOAD_CANCEL:
                        dismiss();
                        stopDownload();
                        CancelUpdateDialog.actionDialog(getContext());
                        break;
                    case STATUS_DOWNLOAD_OK:
                        UpdateManager.getInstance().installApk(saveApkPath);
                        break;
                    case STATUS_DOWNLOAD_READY:
                        break;
                }
            }
        });

        // The Handler must exist before any download callback posts to it. The network listener
        // added here is removed only in dismiss.
        initHandler();
        NetBroadcastReceiver.addListener(this);
        Log.d("create-- mHandler");
    }

    private void resetStatus() {
        if (cancelBtn != null) {
            cancelBtn.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "selector_grey_button"));
            cancelBtn.setText(getString("update_cancel"));
        }
        setProgressText("下载中...");
        // Set before startDownload so that the start, progress and failure callbacks are not
        // dropped by their status checks.
        status = STATUS_DOWNLOAD_DOWNING;

    }

    private void initHandler() {
        // Bound to the main looper, so view updates run on the UI thread whichever thread sent the
        // message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {

                String text;
                double ratio;
                switch (message.what) {
                    case CODE_CANCEL:
                        setProgressText("下载取消...");
                        break;
                    // onDownloadFailed puts its code argument in what, so both -1 and
                    // CODE_NET_ERROR land here and the button turns into a retry button.
                    case STATUS_DOWNLOAD_FAILED:
                    case CODE_NET_ERROR:
                        setProgressText(message.obj.toString());
                        if (cancelBtn != null) {
                            cancelBtn.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "selector_positive_button"));
                            cancelBtn.setText(getString("update_click_to_again"));
                        }
                        break;
                    case CODE_UPDATE_RATIO:
                        ratio = (double) message.obj;
                        text = String.format(Locale.CHINA, "下载中...%.2f%s", ratio, "%");
                        setProgressText(text);
                        // Secondary progress takes an int, so 24.68 shows as 24.
                        progressBar.setSecondaryProgress((int) ratio);
                        break;
                    case CODE_DOWNLOAD_OK:
                        if (progressBar != null) {
                            progressBar.setSecondaryProgress(100);
                        }
                        setProgressText("下载完成...100%");
                        if (cancelBtn != null) {
                            cancelBtn.setBackgroundResource(ResourceHelper.getDrawableId(getContext(), "selector_positive_button"));
                            cancelBtn.setText(getString("update_install"));
                        }
                        break;
                    case CODE_UPDATE_TEXT:
                        setProgressText(message.obj.toString());

                        break;

                }
            }
        };
    }

    private void setProgressText(String text) {
        if (progressText != null) {
            Log.i(text);
            progressText.setText(text);
        }
    }

    public void onDownloadComplete(String path) {
        // Status and path are set before posting, so a tap on the install button finds them.
        // complete can also arrive straight from startDownload when the file is already saved.
        status = STATUS_DOWNLOAD_OK;
        saveApkPath = path;
        mHandler.sendEmptyMessage(CODE_DOWNLOAD_OK);
    }

    public void onDownloadFailed(int code, String msg) {
        // Failures are ignored unless a download is running, so a network-loss event while idle or
        // after success changes nothing.
        if (status != STATUS_DOWNLOAD_DOWNING) {
            Log.d("shen", "task has stop");
            return;
        }
        status = STATUS_DOWNLOAD_FAILED;
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = code;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    public void updateText(String msg) {
        Message message = mHandler.obtainMessage(CODE_UPDATE_TEXT, msg);
        mHandler.sendMessage(message);
    }

    public void updateRatio(long startsPoint, long allLength) {
        if (status != STATUS_DOWNLOAD_DOWNING) {
            return;
        }
        // 百分比，保留两位小数
        double ratio = Math.round(startsPoint * 100.0F / allLength * 100.0F) / 100.0;
        // For the ratio above, 1234 of 5000 bytes gives 1234*100/5000 = 24.68; times 100 that is
        // 2468, which is rounded and divided by 100 to give 24.68. An allLength of 0 with a
        // startsPoint of 0 gives NaN, which Math.round turns into 0.
        if (lastRatio == ratio) {
            return;
        }
        lastRatio = ratio;
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = CODE_UPDATE_RATIO;
            message.obj = ratio;
            mHandler.sendMessage(message);
        }
    }

    public void startToUpdate(final Context context) {
        //正在下载
        if (status == STATUS_DOWNLOAD_DOWNING) {
            Log.d("shen", "task is downing");
            return;
        }
        resetStatus();
        // start(...) fills maxLength, and every later loading(...) call divides by it.
        maxLength = 0L;
        DownloadManager.getInstance().startDownload(context, new DownloadListener() {
            @Override
            public void start(long allLength) {
                Log.d("task is start " + allLength);
                maxLength = allLength;
                updateRatio(0L, maxLength);
            }

            @Override
            public void loading(long startsPoint) {
                updateRatio(startsPoint, maxLength);
            }

            @Override
            public void complete(String path) {
                Log.d("task is complete " + path);
                onDownloadComplete(path);
            }

            @Override
            public void fail(int errorCode, String msg) {
                Log.d("task is fail " + msg);
                // Both failure kinds collapse into the same code and message, so the HTTP code and
                // text reach only the log.
                onDownloadFailed(STATUS_DOWNLOAD_FAILED, "下载失败");
            }

            @Override
            public void loadFail(String msg) {
                Log.d("task is loadFail " + msg);
                onDownloadFailed(STATUS_DOWNLOAD_FAILED, "下载失败");
            }
        });
    }

    public void stopDownload() {
        // The cancel text goes through the Handler like every other view update.
        updateText("下载取消...");
        DownloadManager.getInstance().stopDownload();
    }

    @Override
    public String getLayoutName() {
        return "update_remind";
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewByName("text_downloading");
        progressBar = (ProgressBar) findViewByName("update_progressbar");
        cancelBtn = (Button) findViewByName("update_cancel");
    }

    @Override
    public String getSingleBtnName() {
        return "update_cancel";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters from network events, so a dismissed dialog no longer restarts or stops
        // downloads.
        NetBroadcastReceiver.removeListener(this);
    }

    @Override
    public void onNetChange(int netType) {
        Log.d("onNetChange" + netType);
        switch (netType) {
            case 0://移动网络
                // Without prior consent to mobile data, the download stops and the user is asked.
                // Once Configure.isShowFlowWarm is set, this case falls through to case 1 and
                // resumes.
                if (!Configure.isShowFlowWarm) {
                    stopDownload();
                    dismiss();
                    FlowTitleDialog.actionDialog(getContext());
                    return;
                }
            case 1:
                // startToUpdate returns early when a download is already running, so repeated
                // connectivity events do not start a second one.
                startToUpdate(getContext());
                break;
            case -1:
                onDownloadFailed(CODE_NET_ERROR, "网络异常，请检查网络");
                break;
        }
    }
}
