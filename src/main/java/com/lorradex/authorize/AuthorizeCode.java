/*
 * Defines the negative int failure codes passed to OnAuthorizeCallback.onError, kept only in
 * source.
 */
package com.lorradex.authorize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 授权失败码
 */

@Retention(RetentionPolicy.SOURCE)
public @interface AuthorizeCode {

    int ERROR = -3; //接口调用或逻辑出错
    int UNINSTALLED = -2; //未安装
    int UNKNOWN_ERROR = -1; //未知错误
}
