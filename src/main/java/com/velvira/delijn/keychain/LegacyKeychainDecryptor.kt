package com.velvira.delijn.keychain

import android.util.Base64

/**
 * Reads a value of the older "auth0-delijn" store, which kept each value as the Base64 form of its
 * UTF-8 bytes. Characters outside the alphabet are skipped; where what is left is not whole Base64,
 * it throws, so KeychainService moves none of the four.
 */
object LegacyKeychainDecryptor {
  fun decrypt(value: String): String = String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8)
}
