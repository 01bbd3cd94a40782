package A

import android.media.AudioRecord
import android.os.Handler
import android.os.Looper

import asr.AudioRecorder

// Kind 10: the audio loop. While recording, each chunk of 16-bit PCM read goes to the recorder's
// listener on the main thread.
class a_2(val kind: Int, val a: Any?, val b: Any?) : () -> Unit {

    override fun invoke() {
        val recorder = a as AudioRecorder
        val audioRecord = b as AudioRecord
        val buffer = ByteArray(2560)
        val mainHandler = Handler(Looper.getMainLooper())
        while (recorder.isRecording) {
            val read = audioRecord.read(buffer, 0, buffer.size)
            if (read > 0) {
                val chunk = buffer.copyOf(read)
                mainHandler.post { recorder.listener?.u(chunk) }
            }
        }
    }
}
