/* Stand-in for Facebook Audience Network, which is not served here, under the names the app calls.
 * c is a load error: a() its code, b() its message. */
package com.facebook.ads;

public class c {
    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
