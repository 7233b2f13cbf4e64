/*
 * A plain record of five string fields that converts to and from JSON through GeneralUtil, and
 * prints that same JSON from toString.
 */
package robust.gcm.library.model;

import java.io.Serializable;

import robust.shared.GeneralUtil;

public class LoginModel implements Serializable {
    public String app;
    public String googleId;
    public String displayName;
    public String mail;
    public String photoUrl;

    public String toJson() {
        return GeneralUtil.toJson(this);
    }

    /**
     * Null for an empty string.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        // Generic over the target type, so it can parse any class, not only LoginModel.
        return GeneralUtil.fromJson(json, type);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
