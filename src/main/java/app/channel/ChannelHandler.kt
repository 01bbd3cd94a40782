/*
 * Routes calls from many callback interfaces through one class, choosing behaviour by the integer
 * `kind` fixed at construction and casting `target` to whatever type that case expects.
 * Platform-channel method calls for audio recording and for APK install permission and
 * installation arrive through onMethodCall. Replies from the other side of message channels arrive
 * through u, and incoming messages with arguments through e. A kind paired with the wrong target
 * fails with ClassCastException at the first cast. Mutable state lives in the target objects: the
 * install helper's pending result `e`, and the recorder's `isRecording` and `audioRecord` fields.
 */
package app.channel

import A.C1_2

import G.f0_2

import M.p0_2
import M.q0_2

import Z0.S_2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.util.Range

import androidx.core.content.ContextCompat

import asr.AudioRecorder

import com.f28277108.jdy.MainActivity

import j5.N_2
import j5.n4_2

import java.io.File

import kotlin.concurrent.thread
import kotlin.math.max

import m7.o0_2

import org.json.JSONException
import org.json.JSONObject

import r.V_2

import t5.H_2
import t5.a0_2

// One callback object shared by many call sites; `kind` selects the behaviour and `target` holds its state.
class ChannelHandler(val kind: Int, val target: Any?) : o.a_2, d1.v_2, q0.i_2, p0_2, u6.o_2,
    u6.d_2, f0_2, w7.q_2, z1.n_2, u6.c_2 {

    // Attaches the completer and returns the debug tag for the future.
    override fun B(completer: q0.h): Any? {
        // Only kind 4 treats the target as a job; every other kind falls to the fetch branch, so
        // an unlisted kind with a different target fails at the cast there.
        when (kind) {
            4 -> {
                (target as o0_2).z(C1_2(12, completer))
                return "Job.asListenableFuture"
            }
            else -> {
                val fetcher = target as i1.e_2
                // The completer travels inside the block object together with the fetcher; the
                // null and 3 are passed on unchanged.
                m7.C_2.s(fetcher.h as r7.d_2, null, r.F_2(fetcher, completer, null), 3)
                return "FetchData for PipeCameraPresence0"
            }
        }
    }

    /**
     * Kind 2 calls f and every other kind calls g, with the same arguments and the same `c` field
     * of the target.
     */
    override fun a(value: Long, data: c1.s_2) {
        when (kind) {
            2 -> E1.b_2.f(value, data, (target as l2.B_2).c)
            else -> E1.b_2.g(value, data, (target as l2.B_2).c)
        }
    }

    override fun create(call: w7.d_2): w7.r_2 {
        // The call argument is ignored; every call returns the same target instance.
        return target as w7.r_2
    }

    /**
     * Delivers Unit to the target, carrying no payload.
     */
    override fun d() {
        (target as m7.s_2).U(Unit)
    }

    override fun apply(input: Any?): Any? {
        val coordinator = target as A_2
        // The input must be a non-null Long, or the cast throws ClassCastException before n is
        // reached.
        return coordinator.n(input as Long)
    }

    override fun b(
        groupIndex: Int,
        trackGroups: S_2,
        formatSupport: IntArray
    ): a0_2 {
        // Builds one entry per track index i in 0 until trackGroups.a. For example, a = 3 adds
        // entries for 0, 1 and 2 using formatSupport[0..2], and a = 0 gives an empty result.
        // formatSupport must be at least that long, or indexing throws.
        val parameters = target as z1.k_2
        val builder = H_2.k()
        (0..<trackGroups.a).forEach { i ->
            builder.b(
                z1.h(
                    groupIndex,
                    trackGroups,
                    i,
                    parameters,
                    formatSupport[i]
                )
            )
        }
        return builder.f()
    }

    override fun c(reader: q0_2) {
        // The reader may have no new image; the safe call then skips the analyzer and nothing is
        // forwarded.
        val imageAnalyzer = target as V_2
        try {
            // Take the newest image from the reader before handing it on.
            reader.acquireLatestImage()?.also { image ->
                imageAnalyzer.c.h(image)
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from the reader is swallowed. It is logged only when
            // N_2.f() is true, so a failed acquire can pass silently.
            if (N_2.f()) {
                Log.e("CXCP", "Failed to acquire latest image")
            }
        }
    }

    override fun e(
        args: Any?,
        reply: u6.a_2
    ) {
        // Kind 18 handles the one-argument message and every other kind the three-argument range
        // message; both answer through the same reply shape.
        when (kind) {
            18 -> {
                val api = target as z6.d_2
                val args = args as List<Any?>
                // The first argument must be a Long; any other type throws outside the try, so no
                // reply is sent.
                val identifier = args[0] as Long
                // Wrapping the call in try turns every Throwable into a reply, so errors go back
                // over the channel instead of escaping the handler. Success is encoded as a
                // one-element list holding null.
                val wrapped: List<Any?> = try {
                    (api.a.c as H6.c_2).a(identifier, z6.c_2(api))
                    listOf(null)
                } catch (exception: Throwable) {
                    // A z6.s_2 passes its own three fields through unchanged. Any other throwable
                    // is described by its simple class name, its toString, and its cause plus
                    // stack trace.
                    if (exception is z6.s_2) {
                        listOf(
                            exception.b,
                            exception.c,
                            exception.d
                        )
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                }
                // Each path through the try produces exactly one list, so reply.u is called once
                // per message.
                reply.u(wrapped)
            }
            else -> {
                val api = target as z6.d_2
                val args = args as List<Any?>
                val identifier = args[0] as Long
                // Both bounds arrive as Long and are narrowed with toInt. A value outside the Int
                // range keeps only its low 32 bits, so 4294967297L becomes 1.
                val lower = args[1] as Long
                val upper = args[2] as Long
                val wrapped: List<Any?> = try {
                    (api.a.c as H6.c_2).a(
                        identifier,
                        Range(lower.toInt(), upper.toInt())
                    )
                    listOf(null)
                } catch (exception: Throwable) {
                    if (exception is z6.s_2) {
                        listOf(
                            exception.b,
                            exception.c,
                            exception.d
                        )
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                }
                reply.u(wrapped)
            }
        }
    }

    /**
     * Handles replies coming back from the other side; the kind selects which target is told and
     * which label is used.
     */
    override fun u(data: Any?) {
        when  (kind) {
            11 -> {
                val keyEventResponse = target as b.y_2
                var handled = false
                // Both a null reply and malformed JSON leave handled false, so the response always
                // receives a boolean.
                if (data != null) {
                    try {
                        handled = (data as JSONObject).getBoolean("handled")
                    } catch (e: JSONException) {
                        // The parse failure is only logged; the response still gets false below.
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: $e")
                    }
                }
                (keyEventResponse.c as L3.F_2).g(handled)
            }
            17 -> {
                // The identifier is read only to be included in the log lines.
                val identifier = (target as H6.h).c
                val event = data as? List<*>
                // A null or non-list reply is treated as a failed connection, and a channel-error
                // built from the fixed message is handed to n4_2.a.
                if (event == null) {
                    n4_2.a(z6.s_2("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.", ""))
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                } else {
                    // A list of more than one element is read as code, message and optional
                    // details. An empty or one-element list counts as success and does nothing.
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        n4_2.a(z6.s_2(prev, msg, obtained))
                        Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $identifier")
                    }
                }
            }
            // Kinds 19 through 27 and the else branch share one pattern and differ only in the
            // channel text and type label. Kinds 22 and 26 cast the target to z6.z_2; the rest
            // cast it to z6.y_2.
            19 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    // On a failed connection, b receives the code, the message, empty details, the
                    // type label and the callback's c field.
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.", "", "AspectRatioStrategy", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "AspectRatioStrategy", callback.c)
                    }
                }
            }
            // Same handling as above, labelled Camera.
            20 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.", "", "Camera", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "Camera", callback.c)
                    }
                }
            }
            // Same handling, labelled Camera2CameraControl.
            21 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.", "", "Camera2CameraControl", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "Camera2CameraControl", callback.c)
                    }
                }
            }
            // Same handling, but the target is cast to z6.z_2.
            22 -> {
                val callback = target as z6.z_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.", "", "Camera2CameraInfo", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "Camera2CameraInfo", callback.c)
                    }
                }
            }
            // Same handling, labelled CameraCharacteristics.
            23 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.", "", "CameraCharacteristics", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraCharacteristics", callback.c)
                    }
                }
            }
            // Same handling, labelled CameraCharacteristicsKey.
            24 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.", "", "CameraCharacteristicsKey", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraCharacteristicsKey", callback.c)
                    }
                }
            }
            // Same handling, labelled CameraControl.
            25 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.", "", "CameraControl", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraControl", callback.c)
                    }
                }
            }
            // Again casts to z6.z_2, like kind 22.
            26 -> {
                val callback = target as z6.z_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.", "", "CameraInfo", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraInfo", callback.c)
                    }
                }
            }
            // Same handling, labelled CameraIntegerRange.
            27 -> {
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.", "", "CameraIntegerRange", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraIntegerRange", callback.c)
                    }
                }
            }
            else -> {
                // Every kind not listed above lands here and is reported as
                // CameraPermissionsError.
                val callback = target as z6.y_2
                val event = data as? List<*>
                if (event == null) {
                    z6.a_2.b("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.", "", "CameraPermissionsError", callback.c)
                } else {
                    if (event.size > 1) {
                        val prev = event[0] as String
                        val msg = event[1] as String
                        val obtained = event[2] as String?
                        z6.a_2.c(z6.s_2(prev, msg, obtained), "CameraPermissionsError", callback.c)
                    }
                }
            }
        }
    }


    override fun onMethodCall(
        call: u6.n_2,
        result: u6.p
    ) {
        // Kind 7 serves the install requests; every other kind is treated as the audio recorder.
        when (kind) {
            7 -> {
                val updater = target as com.alibaba.fastjson2.time.d_2
                when (call.a) {
                    "requestInstallPermission", "installApk" -> {
                        // `updater.e` holds a result still waiting on the permission screen. While
                        // it is non-null, any install request is answered BUSY.
                        val pending = updater.e
                        val activity = updater.c as MainActivity
                        if (pending != null) {
                            (result as q4.a_2).error("BUSY", "正在准备安装，请稍候", null)
                            return
                        }
                        try {
                            when (call.a) {
                                "requestInstallPermission" -> {
                                    // If installing is already allowed, the request answers true
                                    // at once and opens no settings screen.
                                    if (updater.s()) {
                                        (result as q4.a_2).success(true)
                                        return
                                    }
                                    // The result is stored before the settings screen opens and is
                                    // not answered here. It keeps later requests answering BUSY
                                    // until `e` is reset to null.
                                    updater.e = (result as q4.a_2)
                                    val intent = Intent(
                                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                        Uri.parse("package:" + activity.packageName)
                                    )
                                    // Request code 5821 identifies this launch when the activity's
                                    // result comes back.
                                    activity.startActivityForResult(
                                        intent,
                                        5821
                                    )
                                    // Returns without replying; the stored result is meant to be
                                    // completed later.
                                    return
                                }
                            }

                            // Only APK files placed directly in the app's update cache folder may be installed.
                            val updatesDir =
                                File(activity.cacheDir, "app_updates").canonicalFile
                            val apk =
                                File(call.a<String>("path") ?: "").canonicalFile
                            // The name must end in .apk and point at an existing regular file. A
                            // failed require throws IllegalArgumentException, which the catch
                            // turns into INSTALL_FAILED.
                            require(apk.parentFile == updatesDir && apk.isFile && apk.extension == "apk") {
                                "Failed requirement."
                            }
                            // Permission is checked only after the path passes. A denial returns
                            // its own error code and leaves `e` untouched.
                            if (!updater.s()) {
                                (result as q4.a_2).error(
                                    "INSTALL_PERMISSION_REQUIRED",
                                    "安装新版本需要允许安装应用",
                                    null
                                )
                                return
                            }
                            // The result is handed to H, so answering it from here on is up to H.
                            updater.H(apk, (result as q4.a_2))
                        } catch (_: Exception) {
                            // The only way to reach here with `e` set is a failed launch right
                            // after it was stored. Clearing it keeps the next request from being
                            // answered BUSY.
                            updater.e = null
                            (result as q4.a_2).error(
                                "INSTALL_FAILED",
                                "无法打开安装程序，请重试",
                                null
                            )
                        }
                    }
                    else -> (result as q4.a_2).notImplemented()
                }
            }
            else -> {
                // All remaining kinds drive the recorder through "start" and "stop".
                val recorder = target as AudioRecorder
                when (call.a) {
                    "start" -> {
                        // A repeated start while recording succeeds without opening a second
                        // AudioRecord.
                        if (recorder.isRecording) {
                            (result as q4.a_2).success(null)
                            return
                        }
                        // Without the microphone permission, start fails before any audio object
                        // is created.
                        if (ContextCompat.checkSelfPermission(recorder.context,Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
                            (result as q4.a_2).error("MICROPHONE_PERMISSION_DENIED","未获得麦克风权限",null)
                            return
                        }
                        try {
                            // Asks for 16000 Hz mono 16-bit PCM. The method returns a negative
                            // error code when the device cannot provide this format, which the
                            // check below catches.
                            val minBufferSize = AudioRecord.getMinBufferSize(16000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT)
                            if (minBufferSize <= 0) {
                                (result as q4.a_2).error("AUDIO_FORMAT_UNAVAILABLE","设备不支持 16k PCM 录音",null
                                )
                                return
                            }
                            // The buffer is at least 2560 bytes, which is 1280 16-bit samples, or
                            // 80 ms at 16000 Hz. A minimum of 1280 becomes 2560, while a minimum
                            // of 3840 stays 3840.
                            val bufferSize =
                                max(minBufferSize, 2560)
                            val audioRecord = AudioRecord(
                                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                                16000,
                                AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT,
                                bufferSize
                            )
                            // The object is not stored in the recorder yet, so it is released here
                            // directly.
                            if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
                                audioRecord.release()
                                (result as q4.a_2).error("AUDIO_RECORD_INIT_FAILED","麦克风初始化失败",null)
                                return
                            }
                            // Stored before startRecording, so from here on the failure paths call
                            // recorder.stop() instead of releasing the object locally.
                            recorder.audioRecord = audioRecord
                            audioRecord.startRecording()
                            // startRecording can return without recording, so its state is checked
                            // before the start is reported as a success.
                            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                                recorder.stop()
                                (result as q4.a_2).error("AUDIO_RECORD_START_FAILED","麦克风启动失败",null)
                                return
                            }
                            // Only reached once recording is confirmed, so no failure path above
                            // sets the flag.
                            recorder.isRecording = true
                            // A daemon thread does not keep the process alive. Its block receives
                            // the recorder and this AudioRecord, with 10 passed unchanged.
                            thread(
                                isDaemon = true,
                                name = "tencent-asr-audio",
                                block = A.a_2(10, recorder, audioRecord)
                            )
                            (result as q4.a_2).success(null)
                            return
                        } catch (e: Exception) {
                            // Any exception, including one from the AudioRecord constructor, goes
                            // through recorder.stop() and is reported with its localized message.
                            recorder.stop()
                            (result as q4.a_2).error(
                                "AUDIO_RECORD_START_FAILED",
                                e.localizedMessage,
                                null
                            )
                            return
                        }
                    }
                    "stop" -> {
                        // Stop answers success whether or not recording was running.
                        recorder.stop()
                        (result as q4.a_2).success(null)
                    }
                    else -> (result as q4.a_2).notImplemented()
                }
            }
        }
    }

}
