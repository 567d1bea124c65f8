/*
 * Serializable so it can travel in the notification intent's "apkinfo" extra. fromJson uses opt
 * getters, so missing keys give 0 or an empty string, and both are rejected by UpgradeChecker.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A newer version of the app, as the server's upgrade check describes it.
 */
public class UpgradeInfo implements Serializable {
    /**
     * A fixed id keeps instances written before fields are added readable.
     */
    private static final long serialVersionUID = 1L;

    public int versionCode;
    public String versionName;
    public String url;
    public String desc;

    public static UpgradeInfo fromJson(JSONObject json) {
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = json.optInt("version_code");
        info.versionName = json.optString("version_name");
        info.url = json.optString("url");
        info.desc = json.optString("desc");
        return info;
    }
}
