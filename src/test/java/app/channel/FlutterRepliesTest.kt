/*
 * Checks how the Kotlin side handles replies from the Flutter side: a key event reply in JSON, a
 * strong reference removal reply, and Pigeon replies to creating Dart proxy instances. It also
 * checks the calls from Dart that create instances on the Kotlin side. Replies use the list
 * envelope: [value] for success, [code, message, details] for an error, and null when no channel
 * answered.
 */
package app.channel

import android.util.Range
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FlutterRepliesTest {

    /**
     * Messages logged under the tag during this test.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun keyEventReply() {
        val handled = mutableListOf<Boolean>()
        val reply = ChannelHandler(11, b.y_2(L3.F_2 { handled.add(it) }))
        reply.u(JSONObject("""{"handled": true}"""))
        reply.u(JSONObject("""{"handled": false}"""))
        reply.u(JSONObject("{}"))
        reply.u(JSONObject("""{"handled": "maybe"}"""))
        reply.u(null)
        // Only a boolean true counts as handled; a missing key, a string and a null reply all give
        // false.
        assertEquals(listOf(true, false, false, false, false), handled)
        // Two of the five replies also leave a log line.
        assertEquals(2, logs("KeyEventChannel").size)
    }

    @Test
    fun strongReferenceRemovalReply() {
        val reply = ChannelHandler(17, H6.h(42))
        // A one-element list is success and logs nothing; a non-list reply and a three-element
        // error each log the failure with identifier 42.
        reply.u(listOf(null))
        assertEquals(emptyList<String>(), logs("PigeonProxyApiRegistrar"))
        reply.u("no list")
        reply.u(listOf("code", "message", "details"))
        assertEquals(List(2) { "Failed to remove Dart strong reference with identifier: 42" }, logs("PigeonProxyApiRegistrar"))
    }

    @Test
    fun dartProxyCreationReplies() {
        // Listed in kind order, from kind 19 up to kind 28.
        val classes = listOf("AspectRatioStrategy", "Camera", "Camera2CameraControl", "Camera2CameraInfo",
            "CameraCharacteristics", "CameraCharacteristicsKey", "CameraControl", "CameraInfo", "CameraIntegerRange",
            "CameraPermissionsError")
        classes.forEachIndexed { i, className ->
            val kind = 19 + i
            val results = mutableListOf<Result<Unit>>()
            // Kinds 22 and 26 are built on z_2 and the rest on y_2; both hold the callback that
            // receives the Result.
            val reply = ChannelHandler(kind, if (kind == 22 || kind == 26) z6.z_2 { results.add(it) } else z6.y_2 { results.add(it) })
            reply.u(listOf(null))
            reply.u(null)
            reply.u(listOf("code", "message", "details"))
            // If the success reply had added a Result, the cast of its null exception would fail,
            // so only the two failures arrive.
            val (noChannel, failed) = results.map { it.exceptionOrNull() as z6.s_2 }
            assertEquals("channel-error", noChannel.b)
            // A null reply becomes "channel-error", naming the class's pigeon_newInstance channel.
            assertEquals("Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.$className.pigeon_newInstance'.", noChannel.c)
            assertEquals(listOf("code", "message", "details"), listOf(failed.b, failed.c, failed.d))
        }
        // Kind 22 is given a y_2 where it expects z_2, and the test expects that to fail with a
        // cast error.
        assertTrue(runCatching { ChannelHandler(22, z6.y_2 {}).u(null) }.exceptionOrNull() is ClassCastException)
    }

    @Test
    fun dartCreatedInstances() {
        val instances = H6.c_2()
        val api = z6.d_2(z6.ProxyApiRegistrar(instances))
        val replies = mutableListOf<Any?>()
        ChannelHandler(18, api).e(listOf(7L)) { replies.add(it) }
        ChannelHandler(28, api).e(listOf(8L, 1L, 5L)) { replies.add(it) }
        assertEquals(listOf(listOf(null), listOf(null)), replies)
        // Kind 18 stores a new instance wrapping the api under identifier 7, and kind 28 stores a
        // Range built from 1 and 5 under 8.
        assertSame(api, (instances.instances[7L] as z6.c_2).a)
        assertEquals(Range(1, 5), instances.instances[8L])

        // Bounds 5 and 1 make the Range constructor throw. The reply becomes an error list of the
        // exception's simple name, its text and its cause with stack trace, and nothing is stored
        // under 9.
        ChannelHandler(28, api).e(listOf(9L, 5L, 1L)) { replies.add(it) }
        val (name, text, cause) = replies[2] as List<*>
        assertEquals("IllegalArgumentException", name)
        assertEquals("java.lang.IllegalArgumentException: lower must be less than or equal to upper", text)
        assertTrue((cause as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"))
        assertEquals(setOf(7L, 8L), instances.instances.keys)
    }
}
