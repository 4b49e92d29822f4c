/*
 * View contract for toasts, with an error flag, and for opening and closing a loading dialog.
 */
package com.seldenix.component.core.base;

public interface BaseView {

    void showToastMessage(boolean isError, String message);

    void doShowLoadingDialog();

    void closeLoadingDialog();
}
