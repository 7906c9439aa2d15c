/*
 * Payment outcome callbacks: cancelled, failed with a message, or succeeded with details.
 */
package com.c3733.sdk.listener;

public interface OnPaymentListener {

    void payCancel();

    void payError(String msg);

    void paySuccess(PaymentInfo paymentInfo);
}
