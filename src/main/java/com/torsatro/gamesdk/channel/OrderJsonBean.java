/*
 * Target for the order JSON given to pay. Gson fills fields by name, so these must match the
 * lowercase JSON keys such as roleid and productname, and every value is held as a string.
 */
package com.torsatro.gamesdk.channel;

/**
 * The order JSON that the game passes to pay.
 */
public class OrderJsonBean {

    private String roleid;
    private String money;
    private String serverid;
    private String productname;
    private String productdesc;
    private String attach;

    public String getRoleid() {
        return roleid;
    }

    public String getMoney() {
        return money;
    }

    public String getServerid() {
        return serverid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getAttach() {
        return attach;
    }
}
