/*
 * Parses a JSON reply made of errno, errmsg and data into public fields. The listeners and
 * callbacks read these fields and may add to them through extra or remain.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public int errno;
    public String errmsg;
    public Object data;
    public Object extra;
    /**
     * True only when the text parsed and contained an errno key. ApiResponseListener treats false
     * as an unusable reply.
     */
    public boolean hasErrno;
    private String raw;

    public int consume;
    public String remain;

    public ApiResponse(String s) {
        raw = "";
        errno = -1;
        errmsg = "";
        data = null;
        extra = null;
        raw = s;
        parse();
    }

    private void parse() {
        try {
            JSONObject obj = new JSONObject(raw);
            hasErrno = obj.has("errno");
            if (obj.has("errno")) {
                errno = obj.getInt("errno");
                // A server errno of -1 is changed to -100001, which keeps it apart from the local
                // -1 that notifyError reports with an empty message.
                if (errno == -1)
                    errno = -100001;
            }
            if (obj.has("errmsg"))
                errmsg = obj.optString("errmsg");
            if (obj.has("data"))
                data = obj.get("data");
            if (obj.has("consume"))
                consume = obj.optInt("consume");
        } catch (JSONException jsonexception) {
            // Text that does not parse ends with errno 2000001 and hasErrno false, so isSuccess
            // returns false.
            errno = 2000001;
        }

    }

    public boolean isSuccess() {
        return errno == 0;
    }

    public boolean isRawEmpty() {
        return TextUtils.isEmpty(raw);
    }

    public void setExtra(Object o) {
        extra = o;
    }

    public void setData(Object o) {
        data = o;
    }

    public void setRemain(String s) {
        remain = s;
    }

    public String toString(){
        return isRawEmpty() ? "" : raw;
    }
}
