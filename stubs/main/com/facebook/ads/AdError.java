/* Stand-in for Facebook Audience Network, which is not served here, under the SDK's own names. */
package com.facebook.ads;

/**
 * This class holds only a code and a message, while the SDK's AdError also offers shared errors
 * such as NO_FILL.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
