package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A newer version of the app, as the server's upgrade check describes it.
 */
public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int versionCode;
    public String versionName;
    public String url;
    public String desc;

    public static UpgradeInfo fromJson(JSONObject obj) {
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = obj.optInt("version_code");
        info.versionName = obj.optString("version_name");
        info.url = obj.optString("url");
        info.desc = obj.optString("desc");
        return info;
    }
}
