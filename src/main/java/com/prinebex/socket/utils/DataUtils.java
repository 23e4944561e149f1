package com.prinebex.socket.utils;

import android.util.Base64;

public class DataUtils {
  protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

  /**
   * Get base 64 decoded bytes (Byte array) of a passed string
   * @param base64string : Base 64 encoded string
   * @return bytearray if successful otherwise throws exception
   */
  public static byte[] base64Decoder(String base64string){
    // NO_WRAP matches base64Encoder, which emits no line breaks. Input with bad padding makes
    // decode throw IllegalArgumentException.
    byte[] rslt = Base64.decode(base64string, Base64.NO_WRAP);

    return rslt;
  }

  /**
   * Method used to get base 64 encoded string for a bytearray
   */
  public static String base64Encoder(byte[] bArray){
    return Base64.encodeToString(bArray, Base64.NO_WRAP);
  }

  /**
   * Method used to get the hex representation of the byte array
   * @param bytes Byte array to be converted to hex string
   * @return Hex representation of the input byte array
   */
  public static String bytesToHex(byte[] bytes) {
    // Two uppercase hex digits per byte, high nibble first. Empty input gives an empty string.
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking undoes sign extension, so byte -1 becomes 255 and yields "FF" rather than a
      // negative index.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }
}
