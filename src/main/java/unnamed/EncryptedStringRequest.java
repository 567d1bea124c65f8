package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EncryptedStringRequest extends aT {
    public EncryptedStringRequest(int i, String s, av<String> responselistener, au errorlistener) {
        super(i, s, responselistener, errorlistener);
    }

    public byte[] o() {
        Logger.debug("EncryptedStringRequest", "enter getBody() ");
        byte aobyte[] = super.o();
        try {
            String s = CryptoUtil.encrypt(new String(aobyte));
            aobyte = s.getBytes();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        Logger.debug("EncryptedStringRequest", "leave getBody() ");
        return aobyte;
    }

    protected at<String> a(am networkresponse) {
        Logger.debug("EncryptedStringRequest", "enter parseNetworkResponse() ");
        byte aobyte[];
        try {
            String s = CryptoUtil.decrypt(new String(networkresponse.b));
            aobyte = s.getBytes("UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            return at.a(new aA());
        }
        String s1;
        try {
            // CryptoUtil's plain text is UTF-8, whatever charset the (Base64) body came in
            s1 = new String(aobyte, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            s1 = new String(aobyte);
        }
        at<String> result = at.a(s1, aN.a(networkresponse));

        Logger.debug("EncryptedStringRequest", "leave parseNetworkResponse() ");
        return result;
    }

    public Map<String, String> g() {
        Map map = new HashMap();
        if (AppConfig.DEBUG)
            map.put("User-agent", "sample-client-debug");
        else
            map.put("User-agent", "sample-client");

        return map;
    }

}
