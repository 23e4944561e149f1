/*
 * Stores an auth0 id and three tokens in encrypted shared preferences, and moves any values found
 * in an older plain preferences file into that store. Construction creates or reuses the master
 * key, opens the encrypted "keychain" file and then migrates. Each public set, get and remove
 * method maps one fixed key onto a private helper. Writes use apply, so they are queued to disk
 * and the method returns before the write finishes.
 */
package com.velvira.delijn.keychain

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class KeychainService(context: Context) {
  val TAG: String = "KeychainService"
  val SHARED_PREFERENCE_NAME = "keychain"
  val AUTH0_ID_KEY = "auth0Id"
  val ACCESS_TOKEN_KEY = "accessToken"
  val REFRESH_TOKEN_KEY = "refreshToken"
  val IDENTITY_TOKEN = "identityToken"

  val sharedPreferences: SharedPreferences
  val legacySharedPreferences: SharedPreferences

  init {
    // getOrCreate returns the alias of an AES256-GCM master key in the Android Keystore, creating
    // the key the first time.
    val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    // Key names are encrypted deterministically with AES256-SIV so lookups by name still work;
    // values are encrypted with AES256-GCM.
    sharedPreferences = EncryptedSharedPreferences.create(
      SHARED_PREFERENCE_NAME,
      masterKeyAlias,
      context,
      EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
      EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // The legacy file stores its values under hyphenated names, and each value must pass through
    // LegacyKeychainDecryptor before reuse.
    legacySharedPreferences = context.getSharedPreferences("auth0-delijn", Context.MODE_PRIVATE)
    // Must come after both preference files are opened, because migration reads the legacy file
    // and writes through the set methods into the encrypted one.
    migrateLegacyKeychain()
  }

  private fun migrateLegacyKeychain() {
    try {
      val auth0Id = legacySharedPreferences.getString("auth0-id", null)
      val accessToken = legacySharedPreferences.getString("access-token", null)
      val refreshToken = legacySharedPreferences.getString("refresh-token", null)
      val identityToken = legacySharedPreferences.getString("identity-token", null)

      // Copying happens only when all four legacy values are present; if any one is missing,
      // nothing is copied, but the finally block still removes all four.
      if (auth0Id != null && accessToken != null && refreshToken != null && identityToken != null) {
        Log.d(TAG, "Legacy values found")
        val decryptedAuth0Id = LegacyKeychainDecryptor.decrypt(auth0Id)
        Log.d(TAG, "Legacy auth0Id decrypted")
        val decryptedAccessToken = LegacyKeychainDecryptor.decrypt(accessToken)
        Log.d(TAG, "Legacy access token decrypted")
        val decryptedRefreshToken = LegacyKeychainDecryptor.decrypt(refreshToken)
        Log.d(TAG, "Legacy refresh token decrypted")
        val decryptedIdentityToken = LegacyKeychainDecryptor.decrypt(identityToken)
        Log.d(TAG, "Legacy identity token decrypted")
        // Writes start only after all four values decrypt, so a failure in any single decrypt
        // copies nothing.
        setAuth0Id(decryptedAuth0Id)
        setAccessToken(decryptedAccessToken)
        setRefreshToken(decryptedRefreshToken)
        setIdentityToken(decryptedIdentityToken)
      }
    } catch (exception: Exception) {
      // The failure is logged and swallowed so the constructor still completes.
      Log.e(TAG, "Error while decrypting some of the legacy values", exception)
    } finally {
      // Runs on every path, whether values were copied, skipped or failed to decrypt, so later
      // constructions find no legacy values to migrate.
      Log.d(TAG, "Starting cleanup legacy keychain values")
      with(legacySharedPreferences.edit()) {
        remove("auth0-id")
        Log.d(TAG, "Removed legacy auth0-id")
        remove("access-token")
        Log.d(TAG, "Removed legacy access token")
        remove("refresh-token")
        Log.d(TAG, "Removed legacy refresh token")
        remove("identity-token")
        Log.d(TAG, "Removed legacy identity token")
        apply()
        Log.d(TAG, "Cleanup done!")
      }
    }
  }

  /**
   * apply updates the in-memory values at once, so a get right after a set already returns the new
   * value.
   */
  private fun setSharedPreference(key: String, value: String) {
    with(sharedPreferences.edit()) {
      putString(key, value)
      apply()
    }
  }

  private fun removeSharedPreference(key: String) {
    with(sharedPreferences.edit()) {
      remove(key)
      apply()
    }
  }

  /**
   * Returns null when the key has never been set or has been removed.
   */
  private fun getSharedPreference(key: String): String? {
    return sharedPreferences.getString(key, null)
  }

  fun setAuth0Id(auth0Id: String) = setSharedPreference(AUTH0_ID_KEY, auth0Id)
  fun setAccessToken(accessToken: String) = setSharedPreference(ACCESS_TOKEN_KEY, accessToken)
  fun setRefreshToken(refreshToken: String) = setSharedPreference(REFRESH_TOKEN_KEY, refreshToken)
  fun setIdentityToken(identityToken: String) = setSharedPreference(IDENTITY_TOKEN, identityToken)

  fun getAuth0Id(): String? = getSharedPreference(AUTH0_ID_KEY)
  fun getAccessToken(): String? = getSharedPreference(ACCESS_TOKEN_KEY)
  fun getRefreshToken(): String? = getSharedPreference(REFRESH_TOKEN_KEY)
  fun getIdentityToken(): String? = getSharedPreference(IDENTITY_TOKEN)

  fun removeAuth0Id() = removeSharedPreference(AUTH0_ID_KEY)
  fun removeAccessToken() = removeSharedPreference(ACCESS_TOKEN_KEY)
  fun removeRefreshToken() = removeSharedPreference(REFRESH_TOKEN_KEY)
  fun removeIdentityToken() = removeSharedPreference(IDENTITY_TOKEN)
}
