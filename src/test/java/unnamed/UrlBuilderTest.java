/*
 * Checks how UrlBuilder forms API URLs: the method comes first, then the device's m2 pair, then
 * the caller's pairs form-encoded in UTF-8. It also checks that setApiUrl changes
 * ApiClient.apiUrl.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void buildsMethodUrlWithCommonAndOwnPairs() {
        Context context = RuntimeEnvironment.getApplication();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("check_update_key", "12 34"));
        pairs.add(new BasicNameValuePair("pm", "华为&1"));
        // m2 goes through the same encodeParams, so the expected URL holds whatever device id the
        // environment gives.
        String m2 = UrlBuilder.encodeParams(java.util.Collections.<NameValuePair>singletonList(
                new BasicNameValuePair("m2", DeviceInfo.getDeviceId(context))), "UTF-8");

        // The space becomes + and the Chinese text and & become percent escapes, as form encoding
        // does.
        assertEquals("http://127.0.0.1:8080/intf.php?method=Wifi.info&" + m2
                + "&check_update_key=12+34&pm=%E5%8D%8E%E4%B8%BA%261",
                UrlBuilder.buildUrl("http://127.0.0.1:8080/intf.php", "Wifi.info", pairs, "UTF-8"));
        // An existing query is joined with &, and with no pairs and false as the last argument
        // nothing else is added, not even m2.
        assertEquals("http://h/i.php?x=1&method=User.getIviteQRcode",
                UrlBuilder.build("http://h/i.php?x=1", "User.getIviteQRcode", null, "UTF-8", false));

        // apiUrl is static and read by other tests, so it is saved here and put back.
        String apiUrl = ApiClient.apiUrl;
        UrlBuilder.setApiUrl("http://10.0.2.2:9000/intf.php");
        assertEquals("http://10.0.2.2:9000/intf.php", ApiClient.apiUrl);
        UrlBuilder.setApiUrl(apiUrl);
    }
}
