/*
 * Exposes a React Native module named Sound, with one method that plays a raw resource as a
 * notification sound. Each call releases the previous player, builds a new one and prepares it
 * asynchronously. Playback starts only once preparation finishes.
 */
package com.velvira.delijn.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SoundModule internal constructor(context: ReactApplicationContext) :
        ReactContextBaseJavaModule(context) {
    private val context: Context = context.applicationContext
    private var mediaPlayer: MediaPlayer? = null

    override fun getName(): String {
        return "Sound"
    }

    @ReactMethod
    fun playSound(filename: String, fileExtension: String, volume: Float) {
        // Releasing first stops any sound still playing, so at most one sound plays at a time.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()

        val resourceId =
                context.resources.getIdentifier(filename, "raw", context.packageName)

        // getIdentifier returns 0 when no raw resource has this name, and the call then prints a
        // stack trace and returns without playing.
        if (resourceId == 0) {
            IllegalArgumentException("Sound file not found: $filename").printStackTrace()
            return
        }

        val soundUri =
                Uri.parse("android.resource://${context.packageName}/$resourceId")

        try {
            mediaPlayer?.apply {
                setDataSource(context, soundUri)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                // The same volume is set for the left and right channels, on MediaPlayer's scale
                // from 0 to 1.
                setVolume(volume, volume)
                // prepareAsync returns at once, and start runs from this listener only after the
                // data source is ready.
                setOnPreparedListener { start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
