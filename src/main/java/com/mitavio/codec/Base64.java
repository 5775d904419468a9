package com.mitavio.codec;

/**
 * Base64 of the RFC 4648 standard alphabet with '=' padding, as the RPC wire format uses it.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * @param lineSep true breaks the output into MIME lines of 76 characters
     */
    public static byte[] encodeToByte(byte[] src, boolean lineSep) {
        return lineSep ? java.util.Base64.getMimeEncoder().encode(src) : java.util.Base64.getEncoder().encode(src);
    }

    public static String encodeToString(byte[] src, boolean lineSep) {
        return new String(encodeToByte(src, lineSep), java.nio.charset.StandardCharsets.US_ASCII);
    }

    public static byte[] decode(byte[] src) {
        return java.util.Base64.getMimeDecoder().decode(src);
    }

    public static byte[] decodeFast(String src) {
        return java.util.Base64.getDecoder().decode(src);
    }
}
