/*
 * Turns base-64 text into bytes in buffer in a single pass. Each 4 characters add three bytes, and
 * a final group of 2 or 3 characters adds one or two. Whitespace is skipped and '=' is only
 * counted, and the closing checks decide whether the counts can form valid input.
 */
package unnamed;

import java.util.Arrays;

/**
 * Decodes base-64 into buffer. Line breaks and spaces are skipped; padding may be left out, but
 * when present it must complete the last group. Anything else is bad input.
 */
class Base64Decoder extends Base64Coder {
    private static final int[] STANDARD = table(Base64Encoder.STANDARD);
    private static final int[] URL_SAFE = table(Base64Encoder.URL_SAFE);

    private final int[] values;

    Base64Decoder(int flags, byte[] output) {
        buffer = output;
        // The two alphabets differ only in their last two characters, so text in the other
        // alphabet fails instead of decoding.
        values = (flags & Base64Codec.URL_SAFE) == 0 ? STANDARD : URL_SAFE;
    }

    /** Decodes the whole of input[offset, offset + len) in one call; false on bad base-64. */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int bits = 0;
        int chars = 0;
        int pads = 0;
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                continue;
            }
            if (c == '=') {
                pads++;
                continue;
            }
            // Characters outside the alphabet fail, and so does any data character after an '=',
            // which keeps padding at the end.
            if (values[c] < 0 || pads > 0) {
                return false;
            }
            // Holds at most four 6-bit values, 24 bits, and is cleared after each full group.
            bits = (bits << 6) | values[c];
            if (++chars % 4 == 0) {
                buffer[pos++] = (byte) (bits >> 16);
                buffer[pos++] = (byte) (bits >> 8);
                buffer[pos++] = (byte) bits;
                bits = 0;
            }
        }
        int rest = chars % 4;
        // One leftover character has only 6 bits, too few for a byte. Padding, when present, must
        // fill the group: 3 characters take one '=' and 2 take two, while a full group followed by
        // '=' fails.
        if (rest == 1 || (pads > 0 && rest + pads != 4)) {
            return false;
        }
        // Two leftover characters give 12 bits, whose top 8 form one byte. Three give 18 bits,
        // whose top 16 form two bytes; the low bits are dropped.
        if (rest == 2) {
            buffer[pos++] = (byte) (bits >> 4);
        } else if (rest == 3) {
            buffer[pos++] = (byte) (bits >> 10);
            buffer[pos++] = (byte) (bits >> 2);
        }
        return true;
    }

    /**
     * Maps each character code to its 6-bit value and every other code to -1.
     */
    private static int[] table(byte[] alphabet) {
        int[] t = new int[256];
        Arrays.fill(t, -1);
        for (int i = 0; i < alphabet.length; i++) {
            t[alphabet[i]] = i;
        }
        return t;
    }
}
