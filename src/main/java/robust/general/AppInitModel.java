/*
 * Plain settings record filled from the backend's start-up JSON; fields without a default stay
 * null, zero or false until filled.
 */
package robust.general;

/**
 * The backend's start-up settings. The defaults are what the resource fallback runs with.
 */
public class AppInitModel {
    public String admob;
    public String admobBan1;
    public String admobBan2;
    public String admobInt1;
    public String admobInt2;
    public String audiBan1;
    public String audiInt1;
    public String audiInt2;
    public int admobPercentage = 100;
    /**
     * Must stay above zero, because AdTrap takes the search count modulo this value.
     */
    public int intCount = 3;
    public boolean showIntAds = true;
    public boolean showExitAds = true;
    public boolean forceToUpdate;
    public String marketUrl;
    public int msgId;
    public String msgTitle;
    public String msgContent;
    public String msgUrl;
}
