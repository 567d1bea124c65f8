/*
 * Encodes text under a key into one base-64 string and back. Both directions hash the key into a
 * 32-byte seed; the seed drives both the 4-byte check and the XOR blocks. decrypt must first undo
 * the XOR to get the text the check was computed from, then compares.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The reversible encoding of the API protocol and the heartbeat files. The text's UTF-8 bytes are
 * XORed with a SHA-256 key stream drawn from the key and led by a 4-byte check of key and text;
 * the whole is base-64 without line breaks. decrypt throws IllegalArgumentException on bad
 * base-64 and when the check fails (a wrong key or damaged data).
 */
public class CryptoUtil {
    // 整个请求体/响应体使用的密钥
    private static final String DEFAULT_KEY = "intf";
    /**
     * Only the first 4 of the 32 hash bytes are kept, so the output is always 4 bytes longer than
     * the UTF-8 input; 10 bytes of text give 14 bytes, written as 20 base-64 characters.
     */
    private static final int CHECK_LEN = 4;

    public static String encrypt(String text) {
        return encrypt(text, DEFAULT_KEY);
    }

    public static String decrypt(String text) {
        return decrypt(text, DEFAULT_KEY);
    }

    public static String encrypt(String text, String key) {
        byte[] plain = bytes(text);
        byte[] seed = sha256(bytes(key));
        byte[] out = new byte[CHECK_LEN + plain.length];
        System.arraycopy(check(seed, plain), 0, out, 0, CHECK_LEN);
        System.arraycopy(xor(seed, plain, 0), 0, out, CHECK_LEN, plain.length);
        return new String(Base64Codec.encode(out, Base64Codec.NO_WRAP));
    }

    public static String decrypt(String text, String key) {
        byte[] data = Base64Codec.decode(text, Base64Codec.NO_WRAP);
        // Fewer than 4 bytes cannot hold the check; exactly 4 bytes decodes to an empty string
        // when the check matches.
        if (data.length < CHECK_LEN) {
            throw new IllegalArgumentException("data too short");
        }
        byte[] seed = sha256(bytes(key));
        // Decrypts before checking because the check covers the plaintext, not the ciphertext.
        byte[] plain = xor(seed, data, CHECK_LEN);
        byte[] check = check(seed, plain);
        // A wrong key changes both the seed and the recovered text, so the check fails unless 4
        // bytes happen to match.
        for (int i = 0; i < CHECK_LEN; i++) {
            if (check[i] != data[i]) {
                throw new IllegalArgumentException("wrong key or damaged data");
            }
        }
        try {
            return new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a data field of an API reply (list, info). */
    public static String decryptData(String text, String key) {
        return decrypt(text, key);
    }

    private static byte[] xor(byte[] seed, byte[] in, int from) {
        byte[] out = new byte[in.length - from];
        byte[] block = null;
        for (int i = 0; i < out.length; i++) {
            // A new 32-byte block every 32 bytes: output byte i uses block i/32 at position i%32,
            // so byte 40 uses byte 8 of block 1.
            if (i % 32 == 0) {
                byte[] counted = new byte[seed.length + 4];
                System.arraycopy(seed, 0, counted, 0, seed.length);
                int n = i / 32;
                // The block number is appended big-endian, so block 1 hashes the seed followed by
                // the bytes 00 00 00 01.
                counted[seed.length] = (byte) (n >> 24);
                counted[seed.length + 1] = (byte) (n >> 16);
                counted[seed.length + 2] = (byte) (n >> 8);
                counted[seed.length + 3] = (byte) n;
                block = sha256(counted);
            }
            // from skips the check prefix when decrypting; encrypt passes 0.
            out[i] = (byte) (in[from + i] ^ block[i % 32]);
        }
        return out;
    }

    private static byte[] check(byte[] seed, byte[] plain) {
        byte[] all = new byte[seed.length + plain.length];
        System.arraycopy(seed, 0, all, 0, seed.length);
        System.arraycopy(plain, 0, all, seed.length, plain.length);
        return sha256(all);
    }

    private static byte[] sha256(byte[] in) {
        try {
            // SHA-256 and UTF-8 are required on every Java platform, so these catches only rethrow
            // unchecked.
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private CryptoUtil() {
    }
}
