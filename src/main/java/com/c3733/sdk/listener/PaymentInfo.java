package com.c3733.sdk.listener;

/**
 * 支付成功返回的信息
 */
public class PaymentInfo {
}
