/*
 * Part of the stand-in for the app's API server (see ApiServer): draws the invite QR code that
 * User.getIviteQRcode answers with, as a PNG. QR Code model 2, versions 1 to 6, error correction
 * level L, byte mode, mask 0.
 */
package stubs.apiserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class QrCode {
    // Per version (index 1..6) at level L: data codewords, error correction codewords per block, blocks.
    private static final int[] DATA = {0, 19, 34, 55, 80, 108, 136};
    private static final int[] ECC = {0, 7, 10, 15, 20, 26, 18};
    private static final int[] BLOCKS = {0, 1, 1, 1, 1, 1, 2};

    private final int size;
    private final boolean[][] dark;
    private final boolean[][] fixed;

    private QrCode(int version) {
        size = 17 + 4 * version;
        dark = new boolean[size][size];
        fixed = new boolean[size][size];
    }

    /** The symbol for the text; longer than 134 bytes is refused. */
    static boolean[][] encode(byte[] text) {
        int v = 1;
        while (v < 6 && text.length > DATA[v] - 2) {
            v++;
        }
        if (text.length > DATA[v] - 2) {
            throw new IllegalArgumentException("text too long for a QR code");
        }
        byte[] data = new byte[DATA[v]];
        int bit = put(data, 0, 4, 4);
        bit = put(data, bit, text.length, 8);
        for (byte b : text) {
            bit = put(data, bit, b & 0xFF, 8);
        }
        for (int i = (bit + 4 + 7) / 8, pad = 0xEC; i < data.length; i++, pad ^= 0xEC ^ 0x11) {
            data[i] = (byte) pad;
        }

        int blocks = BLOCKS[v], len = data.length / blocks, ecc = ECC[v];
        byte[] all = new byte[data.length + ecc * blocks];
        for (int b = 0; b < blocks; b++) {
            byte[] rem = remainder(data, b * len, len, ecc);
            for (int i = 0; i < len; i++) {
                all[i * blocks + b] = data[b * len + i];
            }
            for (int i = 0; i < ecc; i++) {
                all[data.length + i * blocks + b] = rem[i];
            }
        }

        QrCode q = new QrCode(v);
        q.drawPatterns(v);
        q.drawData(all);
        return q.dark;
    }

    private static int put(byte[] out, int bit, int value, int count) {
        for (int i = count - 1; i >= 0; i--, bit++) {
            if (((value >>> i) & 1) != 0) {
                out[bit >>> 3] |= 0x80 >>> (bit & 7);
            }
        }
        return bit;
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    // Reed-Solomon remainder of data[off..off+len) over GF(256) with the generator of the given degree.
    private static byte[] remainder(byte[] data, int off, int len, int degree) {
        int[] gen = new int[degree];
        gen[degree - 1] = 1;
        for (int i = 0, root = 1; i < degree; i++, root = mul(root, 2)) {
            for (int j = 0; j < degree; j++) {
                gen[j] = mul(gen[j], root);
                if (j + 1 < degree) {
                    gen[j] ^= gen[j + 1];
                }
            }
        }
        int[] rem = new int[degree];
        for (int i = off; i < off + len; i++) {
            int factor = (data[i] & 0xFF) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, degree - 1);
            rem[degree - 1] = 0;
            for (int j = 0; j < degree; j++) {
                rem[j] ^= mul(gen[j], factor);
            }
        }
        byte[] out = new byte[degree];
        for (int i = 0; i < degree; i++) {
            out[i] = (byte) rem[i];
        }
        return out;
    }

    private void set(int x, int y, boolean on) {
        if (x >= 0 && y >= 0 && x < size && y < size) {
            dark[y][x] = on;
            fixed[y][x] = true;
        }
    }

    private void drawPatterns(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] c : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy));
                    set(c[0] + dx, c[1] + dy, d != 2 && d != 4);
                }
            }
        }
        if (version > 1) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(size - 7 + dx, size - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // Format information: level L (01), mask 0, BCH(15,5) protected.
        int rem = 1 << 3;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = ((1 << 3) << 10 | rem) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            boolean on = ((bits >>> i) & 1) != 0;
            set(8, i < 6 ? i : i < 8 ? i + 1 : size - 15 + i, on);
            set(i < 8 ? size - 1 - i : i == 8 ? 7 : 14 - i, 8, on);
        }
        set(8, size - 8, true);
    }

    private void drawData(byte[] codewords) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fixed[y][x]) {
                        boolean on = i < codewords.length * 8 && ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        dark[y][x] = on ^ ((x + y) % 2 == 0);
                        i++;
                    }
                }
            }
        }
    }

    /** The symbol as an 8-bit grey PNG, scale pixels a module, with a four-module quiet zone. */
    static byte[] png(boolean[][] m, int scale) throws IOException {
        int n = (m.length + 8) * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++) {
                int my = y / scale - 4, mx = x / scale - 4;
                boolean on = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                raw.write(on ? 0 : 255);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(zipped);
        z.write(raw.toByteArray());
        z.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        h.writeInt(n);
        h.writeInt(n);
        h.write(new byte[] {8, 0, 0, 0, 0});
        chunk(d, "IHDR", head.toByteArray());
        chunk(d, "IDAT", zipped.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
