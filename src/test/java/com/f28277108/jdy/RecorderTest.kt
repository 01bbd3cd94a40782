/*
 * Drives the asr_audio channel of a started MainActivity against Robolectric's AudioRecord, fed
 * from a queue of two known chunks. It checks the record's settings and that the chunks reach the
 * listener on the main thread in order. It also checks that a second start keeps the same record,
 * that stop ends the reading thread and releases the record, and the reply when microphone
 * permission is denied. After each test the recorder is stopped so no reading thread outlives it.
 */
package com.f28277108.jdy

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class RecorderTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A concurrent queue, because the recording thread polls it.
     */
    private val chunks = ConcurrentLinkedQueue(listOf(byteArrayOf(1, 2), byteArrayOf(3, 4, 5)))

    // The microphone gives the known chunks, then nothing.
    @Before
    fun feedMicrophone() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                    // Each chunk is copied whole, since both are far smaller than any read buffer;
                    // an empty queue reports 0 bytes read.
                    val chunk = chunks.poll() ?: return 0
                    chunk.copyInto(data, offset)
                    return chunk.size
                }
            }
        }
    }

    @After
    fun stopRecording() {
        // Clearing isRecording lets the reading thread leave its loop; without it the thread would
        // keep reading after the test.
        activity.recorder.stop()
    }

    @Test
    fun startStreamsChunksInOrder() {
        val heard = mutableListOf<List<Byte>>()
        activity.recorder.listener = u6.c_2 {
            // Chunks are posted to the main looper, so the listener must run there.
            assertTrue(Looper.getMainLooper().isCurrentThread)
            heard.add((it as ByteArray).toList())
        }
        assertEquals(listOf(null), activity.call("asr_audio", "start"))
        val record = activity.recorder.audioRecord!!
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, record.recordingState)
        assertEquals(MediaRecorder.AudioSource.VOICE_RECOGNITION, record.audioSource)
        assertEquals(16000, record.sampleRate)
        assertEquals(AudioFormat.CHANNEL_IN_MONO, record.channelConfiguration)
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, record.audioFormat)

        val deadline = System.currentTimeMillis() + 5000
        while (heard.size < 2 && System.currentTimeMillis() < deadline) {
            // Robolectric's main looper runs posted tasks only when idled, so the test idles it
            // until both chunks arrive or five seconds pass.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(listOf<Byte>(1, 2), listOf<Byte>(3, 4, 5)), heard)

        assertEquals(listOf(null), activity.call("asr_audio", "start"))
        // A second start while recording keeps the existing AudioRecord.
        assertSame(record, activity.recorder.audioRecord)
    }

    @Test
    fun stopEndsLoopAndReleases() {
        activity.call("asr_audio", "start")
        val record = activity.recorder.audioRecord!!
        // The reading thread is found by its name, so the test can later check that it ends.
        val loop = Thread.getAllStackTraces().keys.first { it.name == "tencent-asr-audio" && it.isAlive }

        assertEquals(listOf(null), activity.call("asr_audio", "stop"))
        assertFalse(activity.recorder.isRecording)
        assertNull(activity.recorder.audioRecord)
        assertEquals(AudioRecord.RECORDSTATE_STOPPED, record.recordingState)
        // stop() both stops and releases the record, which leaves it stopped and uninitialized.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.state)
        loop.join(5000)
        assertFalse(loop.isAlive)
    }

    @Test
    fun startWithoutMicrophonePermission() {
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        // With permission denied, the start gets the error triple and no record is made.
        assertEquals(listOf("MICROPHONE_PERMISSION_DENIED", "未获得麦克风权限", null), activity.call("asr_audio", "start"))
        assertNull(activity.recorder.audioRecord)
    }
}
