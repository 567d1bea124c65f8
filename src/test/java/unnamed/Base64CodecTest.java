/*
 * Checks Base64Codec in three ways. Every length from 0 to 199 must round-trip under several flag
 * sets. Known input must encode exactly, with padding, wrapping and CRLF line ends. Malformed
 * input must be rejected with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void roundTripsEveryLengthAndFlag() {
        // A fixed seed keeps the random data, and so any failure, the same from run to run.
        Random random = new Random(7);
        int[] flags = { Base64Codec.DEFAULT, Base64Codec.NO_PADDING, Base64Codec.NO_WRAP, Base64Codec.CRLF,
                Base64Codec.URL_SAFE | Base64Codec.NO_PADDING | Base64Codec.NO_WRAP };
        // Lengths 0 to 199 cover all three remainders mod 3 and several wrapped lines.
        for (int len = 0; len < 200; len++) {
            byte[] data = new byte[len];
            random.nextBytes(data);
            for (int f : flags) {
                byte[] encoded = Base64Codec.encode(data, f);
                assertArrayEquals("len " + len + " flags " + f, data, Base64Codec.decode(encoded, f));
            }
        }
    }

    @Test
    public void encodesKnownTextWithPaddingAndLineBreaks() {
        assertEquals("Zm9vYmE=\n", new String(Base64Codec.encode("fooba".getBytes(), Base64Codec.DEFAULT)));
        assertEquals("Zm9vYmE", new String(Base64Codec.encode("fooba".getBytes(),
                Base64Codec.NO_PADDING | Base64Codec.NO_WRAP)));
        // 57 bytes make one full 76-character line; the 58th starts a second line.
        String two = new String(Base64Codec.encode(new byte[58], Base64Codec.CRLF));
        assertEquals(76, two.indexOf("\r\n"));
        // 76 characters, a CRLF, one padded group of 4 for the 58th byte, and the closing CRLF: 84
        // in all.
        assertEquals(76 + 2 + 4 + 2, two.length());
        // Decoding is expected to skip the line break and accept the missing padding.
        assertArrayEquals("fooba".getBytes(), Base64Codec.decode("Zm9v\r\nYmE", Base64Codec.DEFAULT));
    }

    @Test
    public void rejectsBadInput() {
        // Each string is wrong in a different way: a lone character, padding after a full group,
        // too much padding, padding in mid-group, a character outside the alphabet, and a URL-safe
        // character under DEFAULT.
        for (String bad : new String[] { "A", "Zm9v=", "Zm9vYmE==", "Zm=9v", "Zm9*", "Zm9v_w" }) {
            try {
                Base64Codec.decode(bad, Base64Codec.DEFAULT);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
