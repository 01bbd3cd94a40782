/*
 * Starts MainActivity and checks that both method channels are registered: a method that neither
 * handles is answered on each.
 */
package com.f28277108.jdy

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithBothChannels() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("com.f28277108.jdy", activity.packageName)
        assertEquals(listOf(null), activity.call("app_update", "reboot"))
        // Neither channel knows "reboot", so each answers not implemented.
        assertEquals(listOf(null), activity.call("asr_audio", "reboot"))
    }
}

// Calls a channel as the Flutter side does; the list fills with the replies as they come.
fun MainActivity.call(channel: String, method: String, args: Any? = null): List<Any?> {
    val replies = mutableListOf<Any?>()
    // A list reply is spread into the list and anything else, null included, becomes one element,
    // so not implemented shows as [null].
    channels[channel]!!.onMethodCall(u6.n_2(method, args), q4.a_2 { replies.addAll(it as? List<*> ?: listOf(it)) })
    return replies
}
