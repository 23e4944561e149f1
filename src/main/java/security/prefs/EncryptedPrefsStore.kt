/*
 * Saves and loads string values by label in an encrypted SharedPreferences file named by
 * AppConfig, holding the Context only weakly. saveValue and loadValue each build a master key and
 * then call openPreferences, which creates the file once and caches it in preferences. The shared
 * instance comes from EncryptedPrefsStoreHolder.initialize.
 */
package security.prefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.config2.AppConfig
import app.support.logDebug
import app.support.reportException
import java.lang.ref.WeakReference

class EncryptedPrefsStore(val contextReference: WeakReference<Context>) {
  private var preferences: SharedPreferences? = null

  companion object {
   var instance:EncryptedPrefsStore?=null;
    val holder = EncryptedPrefsStoreHolder()
  }

    fun saveValue(label: String, value: String) {
        try {
            "KEY LABEL TO SAVE $label".logDebug()
            val sharedPreferences = openPreferences(createMasterKey())
            sharedPreferences?.edit()?.putString(label, value)?.apply()
        } catch (exception: Exception) {
            exception.reportException()
        }
    }

    fun loadValue(label: String): String {
        "KEY LABEL $label".logDebug()
    // Falls back to AppConfig.appId both when the label is absent and when the file cannot be
    // opened.
    return  openPreferences(createMasterKey())?.getString(label, AppConfig.appId) ?: AppConfig.appId
  }

  /**
   * Returns null when the Context has been collected or key building throws. The key is AES-256
   * GCM without padding, under the default master key alias.
   */
  fun createMasterKey(): MasterKey? {
    try {
      val context = contextReference.get()?: return null
      val keyGenParameterSpec = KeyGenParameterSpec.Builder(
        MasterKey.DEFAULT_MASTER_KEY_ALIAS,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
      )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .build();

      return MasterKey.Builder(context)
          .setKeyGenParameterSpec(keyGenParameterSpec)
          .build()
    } catch (exception: Exception) {
      exception.reportException()
    }

    return null
  }

  fun openPreferences(masterKey: MasterKey?): SharedPreferences? {
    try {
      // The file is created only while nothing is cached; once set, preferences is returned even
      // if masterKey is null or the Context is gone.
      if (preferences == null && masterKey != null && contextReference.get() != null) {
        preferences = EncryptedSharedPreferences.create(
          contextReference.get()!!,
          AppConfig.encryptedPrefsFileName,
          masterKey,
          EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
          EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
      }
    } catch (exception: Exception) {
      exception.reportException()
    }

    return preferences
  }

  class EncryptedPrefsStoreHolder {
    val instance: EncryptedPrefsStore?
      get() = EncryptedPrefsStore.instance

    fun initialize(context: Context) {
      try {
        // A new store replaces the old one only when none exists or its Context has been
        // collected, so a later call keeps a store whose Context is still alive.
        if (EncryptedPrefsStore.instance?.contextReference?.get() == null) {
          EncryptedPrefsStore.instance = EncryptedPrefsStore(WeakReference(context))
        }
      } catch (exception: Exception) {
        exception.reportException()
      }
    }
  }
}
