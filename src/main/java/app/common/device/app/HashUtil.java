/*
 * Hashes a string with a MessageDigest whose algorithm name is decoded at runtime, then turns each
 * digest byte into two characters looked up in a 16-entry table, high nibble first.
 */
package app.common.device.app;

import java.security.MessageDigest;

import guard.core.text.decode.StringDecoder;

public class HashUtil {

    // 每个半字节（0-15）对应的字符
    private static final String[] NIBBLE_TABLE = {
            StringDecoder.decode("HQ=="), StringDecoder.decode("HA=="), StringDecoder.decode("Hw=="), StringDecoder.decode("Hg=="),
            StringDecoder.decode("GQ=="), StringDecoder.decode("GA=="), StringDecoder.decode("Gw=="), StringDecoder.decode("Gg=="),
            StringDecoder.decode("FQ=="), StringDecoder.decode("FA=="), StringDecoder.decode("TA=="), StringDecoder.decode("Tw=="),
            StringDecoder.decode("Tg=="), StringDecoder.decode("SQ=="), StringDecoder.decode("SA=="), StringDecoder.decode("Sw==")
    };

    /**
     * Returns null if getting the digest or hashing throws; getBytes uses the platform default
     * charset.
     */
    public static String hash(String msg) {
        String result = null;
        try {
            result = new String(msg);
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("YHUD"));
            result = encodeBytes(md.digest(result.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (byte b : bytes) {
            buf.append(encodeByte(b));
        }

        return buf.toString();
    }

    private static String encodeByte(byte b) {
        // Widening keeps the byte's sign, so adding 256 maps values like -1 to 255 and keeps both
        // table indexes within 0-15.
        int i = b;
        if (i < 0) {
            i += 256;
        }

        // Example: byte 0xAB is -85, becomes 171, giving p=10 and q=11.
        int p = i / 16;
        int q = i % 16;

        return NIBBLE_TABLE[p] + NIBBLE_TABLE[q];
    }
}
