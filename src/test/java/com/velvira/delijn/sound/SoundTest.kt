/*
 * Checks that the Sound module turns a sound name into the raw resource of that name and plays it
 * through a MediaPlayer at the volume given. Robolectric's ShadowMediaPlayer reports every player
 * created. Media info registered for the resource's URI lets the shadow prepare and start it.
 */
package com.velvira.delijn.sound

import android.media.MediaPlayer
import android.net.Uri
import com.velvira.delijn.Host
import com.velvira.delijn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SoundTest {
  @Test
  fun `playSound plays the raw resource of that name at the volume given`() {
    val players = mutableListOf<MediaPlayer>()
    // Collects every MediaPlayer the module creates, so the test can inspect the one it started.
    ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    val sound = Host.modules(Host.context())["Sound"] as SoundModule
    val uri = Uri.parse("android.resource://com.velvira.delijn/${R.raw.ding}")
    // Without media info for this data source the shadow cannot prepare the player. Here 100 is
    // the duration and 0 the preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.application, uri), ShadowMediaPlayer.MediaInfo(100, 0))

    sound.playSound("ding", "wav", 0.4f)
    ShadowLooper.idleMainLooper()

    val player = shadowOf(players.single())
    assertEquals(DataSource.toDataSource(Host.application, uri), player.dataSource)
    assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    assertEquals(0.4f, player.leftVolume)
    assertEquals(0.4f, player.rightVolume)

    // The last created player must stay IDLE: an unknown name starts nothing, and no exception
    // reaches the test.
    sound.playSound("no_such_sound", "wav", 1f)
    assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.last()).state)
  }
}
