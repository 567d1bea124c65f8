/*
 * Turns bytes into base-64 text in buffer in a single pass over 3-byte groups. The flags choose
 * the alphabet, whether a short last group is padded with '=', and whether lines break and with
 * CRLF or LF.
 */
package unnamed;

/**
 * Encodes bytes to base-64 into buffer, 19 groups (76 characters) a line when line breaks are on,
 * and a break after the last, partial line.
 */
class Base64Encoder extends Base64Coder {
    static final byte[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    static final byte[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    /**
     * 19 groups of 4 characters make 76 characters per line, from 57 input bytes.
     */
    private static final int LINE_GROUPS = 19;

    public final boolean doPadding;
    public final boolean addNewlines;
    public final boolean useCrLf;
    private final byte[] alphabet;

    Base64Encoder(int flags, byte[] output) {
        buffer = output;
        doPadding = (flags & Base64Codec.NO_PADDING) == 0;
        addNewlines = (flags & Base64Codec.NO_WRAP) == 0;
        useCrLf = (flags & Base64Codec.CRLF) != 0;
        alphabet = (flags & Base64Codec.URL_SAFE) == 0 ? STANDARD : URL_SAFE;
    }

    /** Encodes the whole of input[offset, offset + len) in one call; the codec always finishes. */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int end = offset + len;
        int groups = 0;
        // The last group may hold only 1 or 2 bytes; the missing bytes read as zero bits.
        for (int i = offset; i < end; i += 3) {
            int left = end - i;
            int v = (input[i] & 0xff) << 16;
            if (left > 1) {
                v |= (input[i + 1] & 0xff) << 8;
            }
            if (left > 2) {
                v |= input[i + 2] & 0xff;
            }
            buffer[pos++] = alphabet[(v >> 18) & 63];
            buffer[pos++] = alphabet[(v >> 12) & 63];
            // A 2-byte tail gives three characters and one '='; a 1-byte tail gives two characters
            // and "==", or two characters alone without padding.
            if (left > 1) {
                buffer[pos++] = alphabet[(v >> 6) & 63];
            } else if (doPadding) {
                buffer[pos++] = '=';
            }
            if (left > 2) {
                buffer[pos++] = alphabet[v & 63];
            } else if (doPadding) {
                buffer[pos++] = '=';
            }
            // After every 19th group a break is written and the count restarts.
            if (addNewlines && ++groups == LINE_GROUPS) {
                newline();
                groups = 0;
            }
        }
        // A partial last line also ends with a break. Input that fills whole lines gets no extra
        // one because the count is already 0, and empty input produces nothing.
        if (addNewlines && groups > 0) {
            newline();
        }
        return true;
    }

    private void newline() {
        if (useCrLf) {
            buffer[pos++] = '\r';
        }
        buffer[pos++] = '\n';
    }
}
