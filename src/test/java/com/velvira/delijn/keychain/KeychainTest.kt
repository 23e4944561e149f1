/*
 * Tests KeychainModule's store in the "keychain" preferences file and its one-time move of four
 * Base64-encoded values from the "auth0-delijn" preferences, stored under legacyKeys. Each
 * keychain() call builds a fresh module through Host, so a module made after putLegacy sees the
 * legacy values written before it. The last test checks that a partial or undecodable legacy set
 * is dropped entirely.
 */
package com.velvira.delijn.keychain

import android.content.Context
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeychainTest {
  private val legacyKeys = listOf("auth0-id", "access-token", "refresh-token", "identity-token")
  private val legacy get() = Host.application.getSharedPreferences("auth0-delijn", Context.MODE_PRIVATE)

  private fun keychain() = Host.modules(Host.context())["Keychain"] as KeychainModule

  /**
   * Runs one getter with a HostPromise and blocks until it settles. An absent value comes back as
   * null.
   */
  private fun get(read: (Promise) -> Unit) = HostPromise().also(read).await()

  /**
   * The order matches legacyKeys: id, access token, refresh token, identity token.
   */
  private fun KeychainModule.all() = listOf(get(::getAuth0Id), get(::getAccessToken), get(::getRefreshToken), get(::getIdentityToken))

  /**
   * zip pairs keys with values by position, so passing three values leaves "identity-token"
   * unwritten. commit() writes synchronously, before any module reads the file.
   */
  private fun putLegacy(vararg values: String) =
    legacy.edit().apply { legacyKeys.zip(values).forEach { (key, value) -> putString(key, value) } }.commit()

  private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

  @Test
  fun `set, get and remove each value, kept encrypted`() {
    val keychain = keychain()
    assertEquals(listOf(null, null, null, null), keychain.all())

    keychain.setAuth0Id("auth0|42")
    keychain.setAccessToken("access.jwt")
    keychain.setRefreshToken("refresh-1")
    keychain.setIdentityToken("id.jwt")
    assertEquals(listOf("auth0|42", "access.jwt", "refresh-1", "id.jwt"), keychain.all())
    // a new module reads the same store; the file holds none of the values in plain text
    assertEquals(listOf("auth0|42", "access.jwt", "refresh-1", "id.jwt"), keychain().all())
    val stored = Host.application.getSharedPreferences("keychain", Context.MODE_PRIVATE).all.toString()
    // Neither the values nor property-style key names may appear in the file's dump, so both keys
    // and values are stored obscured.
    assertFalse(listOf("auth0|42", "access.jwt", "refresh-1", "id.jwt", "auth0Id", "accessToken").any { it in stored })

    keychain.removeAccessToken()
    keychain.removeIdentityToken()
    assertEquals(listOf("auth0|42", null, "refresh-1", null), keychain.all())
    keychain.removeAuth0Id()
    keychain.removeRefreshToken()
    assertEquals(listOf(null, null, null, null), keychain.all())
  }

  @Test
  fun `the four legacy values move once into the new store and leave the old one`() {
    putLegacy(base64("auth0|7"), base64("old-access"), base64("old-refresh"), base64("old-id"))

    assertEquals(listOf("auth0|7", "old-access", "old-refresh", "old-id"), keychain().all())
    assertTrue(legacy.all.isEmpty())
  }

  @Test
  fun `the legacy values move all or none, and the old store is emptied either way`() {
    // one missing
    putLegacy(base64("auth0|7"), base64("old-access"), base64("old-refresh"))
    // The identity token is missing, so every getter returns null, and the legacy file is still
    // emptied.
    assertEquals(listOf(null, null, null, null), keychain().all())
    assertTrue(legacy.all.isEmpty())

    // one unreadable, after three that read
    putLegacy(base64("auth0|7"), base64("old-access"), base64("old-refresh"), "not base64!")
    // The fourth value cannot be decoded as Base64, so the three readable ones must not be stored
    // either.
    assertEquals(listOf(null, null, null, null), keychain().all())
    assertTrue(legacy.all.isEmpty())
  }
}
