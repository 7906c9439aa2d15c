/*
 * Holds the member id and user token that a successful login hands back.
 */
package com.c3733.sdk.listener;

/**
 * 登录成功返回的用户信息
 */
public class LoginCallback {

    public String mem_id;

    public String user_token;
}
