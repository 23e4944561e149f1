package com.velvira.delijn

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start example: the host's part only. Creates MainApplication and prints what its packages register. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun run() {
    val context = Host.context()
    println("Native modules: " + Host.modules(context).keys.sorted().joinToString())
    println("View managers: " + Host.viewManagers(context).keys.sorted().joinToString())
  }
}
