/*
 * Checks ChannelHandler in several callback roles, each picked by the kind number and the object
 * it wraps: image reader listener, track info builder, caption consumer, OkHttp event listener
 * factory, completion callback, lookup by id, and future resolver. Each test wraps a real library
 * object or a small recorder of calls, drives the handler once or twice, and asserts on what
 * reached the recorder. Robolectric supplies the Android image reader and the log, so failures
 * logged under "CXCP" can be read back.
 */
package app.channel

import android.graphics.ImageFormat
import android.media.ImageReader
import com.google.common.util.concurrent.SettableFuture
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {

    /**
     * Returns what the block threw, or null when it finished, so a test can assert on the kind of
     * failure without try/catch.
     */
    private fun <T> failure(block: () -> T) = runCatching(block).exceptionOrNull()

    @Test
    fun imageAvailableGoesToAnalyzer() {
        // The reader holds at most two images at once, and the second half of the test fills
        // exactly that limit.
        val reader = ImageReader.newInstance(4, 4, ImageFormat.YUV_420_888, 2)
        // Drawing an empty canvas and posting it queues one frame into the reader.
        fun frame() = reader.surface.run { unlockCanvasAndPost(lockCanvas(null)) }
        val seen = mutableListOf<Long>()
        val listener = ChannelHandler(0, r.V_2(r.ImageAnalyzer { seen.add(it.timestamp) }))
        frame()
        frame()
        listener.c(reader)
        // Two frames were queued before the call, yet the test expects only timestamp 2 to reach
        // the analyzer, so the earlier frame is passed over.
        assertEquals(listOf(2L), seen)
        // The analyzer closed the image, so the reader can hold maxImages again.
        frame()
        frame()
        // The test acquires both new frames and never closes them, so the reader is at maxImages
        // when the next frame arrives.
        reader.acquireNextImage()
        reader.acquireNextImage()
        frame()
        listener.c(reader)
        assertEquals(listOf(2L), seen)
        // With no image to acquire, the test expects one logged failure and nothing new for the
        // analyzer.
        assertEquals(listOf("Failed to acquire latest image"), ShadowLog.getLogsForTag("CXCP").map { it.msg })
    }

    @Test
    fun trackInfos() {
        val parameters = z1.k_2()
        val group = Z0.S_2(2)
        // Support values 4 and 1 give one info per track: group index 3, track indexes 0 and 1,
        // each with its own support value.
        val infos = ChannelHandler(0, parameters).b(3, group, intArrayOf(4, 1)).map { it as z1.h }
        assertEquals(listOf(listOf(3, 0, 4), listOf(3, 1, 1)), infos.map { listOf(it.groupIndex, it.trackIndex, it.formatSupport) })
        assertTrue(infos.all { it.group === group && it.parameters === parameters })
        // The group has two tracks but only one support value, so building the infos fails.
        assertTrue(failure { ChannelHandler(0, parameters).b(3, group, intArrayOf(4)) } is IndexOutOfBoundsException)
    }

    @Test
    fun captionsFromSeiAndCcData() {
        val outputs = Array(2) { mutableListOf<Pair<Long, ByteArray>>() }
        val caption = byteArrayOf(0xFC.toByte(), 0x94.toByte(), 0x20, 0xFC.toByte(), 0x80.toByte(), 0x80.toByte())
        // 0x42 has 2 in its low five bits, so two three-byte constructs follow the 0xFF byte:
        // exactly the six caption bytes.
        val ccData = byteArrayOf(0x42, 0xFF.toByte()) + caption
        val t35 = byteArrayOf(0xB5.toByte(), 0, 0x31) + "GA94".toByteArray() + 3
        val otherProvider = byteArrayOf(0xB5.toByte(), 0, 0x2F) + "GA94".toByteArray() + 3 + ccData
        // Three SEI messages: type 5 with two bytes, skipped; type 4 whose header has 0x2F where
        // the reader wants 0x31, skipped; then the matching type 4. Each size fits in one byte,
        // and the final 0x80 is the stop bit.
        val sei = byteArrayOf(5, 2, 9, 9, 4, otherProvider.size.toByte()) + otherProvider +
            byteArrayOf(4, (t35.size + ccData.size).toByte()) + t35 + ccData + 0x80.toByte()
        // Kind 2 parses a whole SEI sample and kind 3 takes bare cc_data, so both outputs get the
        // same caption, at times 100 and 200.
        ChannelHandler(2, l2.B_2(outputs)).a(100L, c1.s_2(sei))
        ChannelHandler(3, l2.B_2(outputs)).a(200L, c1.s_2(ccData))
        for (output in outputs) {
            assertEquals(listOf(100L, 200L), output.map { it.first })
            assertTrue(output.all { it.second.contentEquals(caption) })
        }
    }

    @Test
    fun eventListenerFactoryGivesOneListener() {
        val calls = mutableListOf<Call>()
        val listener = object : EventListener() {
            override fun callStart(call: Call) {
                calls.add(call)
            }
        }
        // The interceptor fails each call before any network, but callStart has already fired by
        // then.
        val client = OkHttpClient.Builder().eventListenerFactory(ChannelHandler(0, listener))
            .addInterceptor { throw IOException("offline") }.build()
        repeat(2) { failure { client.newCall(Request.Builder().url("http://localhost/").build()).execute() } }
        // Two distinct calls were recorded by the single listener the factory was built from.
        assertEquals(2, calls.toSet().size)
    }

    @Test
    fun completionCompletesDeferred() {
        val deferred = CompletableDeferred<Unit>()
        ChannelHandler(0, m7.s_2(deferred)).d()
        assertTrue(deferred.isCompleted)
    }

    @Test
    fun lookupById() {
        val lookup = ChannelHandler(0, A_2(mapOf(1L to "camera")))
        assertEquals("camera", lookup.apply(1L))
        assertEquals(null, lookup.apply(2L))
        assertTrue(failure { lookup.apply(1) } is ClassCastException)
    }

    @Test
    fun futureEndsWithJob() {
        // The three ways a job can end: cancelled, failed with an IOException, or completed with
        // Unit.
        val outcomes = listOf<(Job) -> Unit>({ it.cancel() }, { (it as CompletableDeferred<*>).completeExceptionally(IOException("lost")) }, { (it as CompletableDeferred<Unit>).complete(Unit) })
        val futures = outcomes.map { end ->
            val job = CompletableDeferred<Unit>()
            SettableFuture.create<Any?>().also {
                // The job ends only after the future is attached, so the future has to follow the
                // job's later end.
                assertEquals("Job.asListenableFuture", ChannelHandler(4, m7.o0_2(job)).B(it))
                end(job)
            }
        }
        assertTrue(futures[0].isCancelled)
        // The failure reaches get() as the cause of its ExecutionException.
        assertTrue(failure { futures[1].get() }?.cause is IOException)
        assertEquals(Unit, futures[2].get())
    }

    @Test
    fun futureEndsWithFetch() {
        // The fetch runs on the Default dispatcher, so each future is awaited for up to five
        // seconds.
        val scope = CoroutineScope(Dispatchers.Default)
        val fetched = SettableFuture.create<Any?>()
        val thrown = SettableFuture.create<Any?>()
        assertEquals("FetchData for PipeCameraPresence0", ChannelHandler(0, i1.e_2(scope) { true }).B(fetched))
        ChannelHandler(0, i1.e_2(scope) { throw IOException("no camera") }).B(thrown)
        assertEquals(true, fetched.get(5, TimeUnit.SECONDS))
        assertTrue((failure { thrown.get(5, TimeUnit.SECONDS) } as ExecutionException).cause is IOException)
    }
}
