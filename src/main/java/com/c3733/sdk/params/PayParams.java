/*
 * Immutable payment request for the core: role, server, amount, product name and description, plus
 * an attach string that travels with the order.
 */
package com.c3733.sdk.params;

/**
 * 支付参数，由核心库读取
 */
public class PayParams {

    public final String roleId;
    /**
     * A number here, while OrderJsonBean holds the amount as text such as "6.00".
     */
    public final double money;
    public final String serverId;
    public final String productName;
    public final String productDesc;
    public final String attach;

    public PayParams(String roleId, double money, String serverId, String productName, String productDesc, String attach) {
        this.roleId = roleId;
        this.money = money;
        this.serverId = serverId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.attach = attach;
    }
}
