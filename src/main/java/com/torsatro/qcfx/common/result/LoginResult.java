/*
 * Immutable login result: SUCCESS or FAILED, plus a user id, a token and a data string.
 */
package com.torsatro.qcfx.common.result;

public class LoginResult {

    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;
    private final String userId;
    private final String token;
    private final String data;

    /**
     * For results with no user, as on failure: the three strings become empty strings, never null.
     */
    public LoginResult(Type type) {
        this(type, "", "", "");
    }

    public LoginResult(Type type, String userId, String token, String data) {
        this.type = type;
        this.userId = userId;
        this.token = token;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * In the tests this is JSON text carrying mem_id, user_token, type and value.
     */
    public String getData() {
        return data;
    }
}
