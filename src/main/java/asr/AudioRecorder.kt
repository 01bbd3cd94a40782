package asr

import android.content.Context
import android.media.AudioRecord

// The speech recorder's state; listener is the Flutter side that receives the audio.
class AudioRecorder(val context: Context) {

    @Volatile
    var isRecording = false
    var audioRecord: AudioRecord? = null
    var listener: u6.c_2? = null

    fun stop() {
        isRecording = false
        audioRecord?.let {
            it.stop()
            it.release()
        }
        audioRecord = null
    }
}
