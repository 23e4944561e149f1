package com.prinebex.utils;

public class Converter {
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Method used to get the hex representation of the byte array
     * @param bytes Byte array to be converted to hex string
     * @return Hex representation of the input byte array
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Same encoding as DataUtils.bytesToHex. The mask turns byte 0x9C from -100 into 156,
            // giving "9C".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2]   = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
