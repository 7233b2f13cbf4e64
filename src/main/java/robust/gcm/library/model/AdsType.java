/*
 * Lists the ad kinds the app can choose between: ADMOB and FACE.
 */
package robust.gcm.library.model;

public enum AdsType {
    ADMOB, FACE
}
