/*
 * Checks that CryptoUtil round-trips text, including non-ASCII text and the empty string, both
 * with a named key and in the keyless form. It also checks that a different key, the keyless
 * decrypt of keyed text, a changed last character, text that is not Base64 and a too-short input
 * all throw IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CryptoUtilTest {
    private static final String TEXT = "{\"ssid\":\"咖啡馆 WiFi\",\"list\":[1,2,3]}";

    @Test
    public void roundTripsWithAndWithoutKey() {
        String encrypted = CryptoUtil.encrypt(TEXT, "Wifi.info");
        // Different keys must give different ciphertext for the same text.
        assertNotEquals(encrypted, CryptoUtil.encrypt(TEXT, "Wifi.password"));
        assertEquals(TEXT, CryptoUtil.decryptData(encrypted, "Wifi.info"));
        assertEquals(TEXT, CryptoUtil.decrypt(CryptoUtil.encrypt(TEXT)));
        assertEquals("", CryptoUtil.decrypt(CryptoUtil.encrypt("", "hb"), "hb"));
    }

    @Test
    public void wrongKeyAndDamagedDataFail() {
        String encrypted = CryptoUtil.encrypt(TEXT, "hb");
        char last = encrypted.charAt(encrypted.length() - 1);
        // Replacing the last character always changes it: A becomes E, and anything else becomes
        // A.
        String damaged = encrypted.substring(0, encrypted.length() - 1) + (last == 'A' ? 'E' : 'A');
        String[][] cases = { { encrypted, "Wifi.info" }, { encrypted, null }, { damaged, "hb" },
                { "not base64!", "hb" }, { "AAA", "hb" } };
        for (String[] c : cases) {
            try {
                if (c[1] == null) {
                    CryptoUtil.decrypt(c[0]);
                } else {
                    CryptoUtil.decrypt(c[0], c[1]);
                }
                fail(c[0] + " / " + c[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
