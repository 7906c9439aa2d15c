/*
 * The pay outcome only, SUCCESS, FAILED or CANCEL, with no order details.
 */
package com.torsatro.qcfx.common.result;

public class PayResult {

    public enum Type {
        SUCCESS, FAILED, CANCEL
    }

    private final Type type;

    public PayResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
