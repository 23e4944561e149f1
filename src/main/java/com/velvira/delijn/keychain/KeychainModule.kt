/*
 * Exposes KeychainService to JavaScript as the "Keychain" native module, with one method per
 * stored value and action. Setters and removers pass their calls straight through and return
 * nothing to JavaScript. Getters resolve the promise with the stored string, or with null when the
 * key is absent. The service is built together with the module, so its constructor, including the
 * legacy migration, runs when React Native creates this module.
 */
package com.velvira.delijn.keychain

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class KeychainModule(private var reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  val keychainService: KeychainService = KeychainService(this.reactContext)

  @ReactMethod
  fun setAuth0Id(auth0Id: String) {
    keychainService.setAuth0Id(auth0Id)
  }

  @ReactMethod
  fun setAccessToken(accessToken: String) {
    keychainService.setAccessToken(accessToken)
  }

  @ReactMethod
  fun setRefreshToken(refreshToken: String) {
    keychainService.setRefreshToken(refreshToken)
  }

  @ReactMethod
  fun setIdentityToken(identityToken: String) {
    keychainService.setIdentityToken(identityToken)
  }

  @ReactMethod
  fun getAuth0Id(promise: Promise) {
    // A missing value resolves to null rather than rejecting, so JavaScript must check for null.
    promise.resolve(keychainService.getAuth0Id())
  }

  @ReactMethod
  fun getAccessToken(promise: Promise) {
    promise.resolve(keychainService.getAccessToken())
  }

  @ReactMethod
  fun getRefreshToken(promise: Promise) {
    promise.resolve(keychainService.getRefreshToken())
  }

  @ReactMethod
  fun getIdentityToken(promise: Promise) {
    promise.resolve(keychainService.getIdentityToken())
  }

  @ReactMethod
  fun removeAuth0Id() {
    keychainService.removeAuth0Id()
  }

  @ReactMethod
  fun removeAccessToken() {
    keychainService.removeAccessToken()
  }

  @ReactMethod
  fun removeRefreshToken() {
    keychainService.removeRefreshToken()
  }

  @ReactMethod
  fun removeIdentityToken() {
    keychainService.removeIdentityToken()
  }

  override fun getName(): String {
    return "Keychain"
  }
}
