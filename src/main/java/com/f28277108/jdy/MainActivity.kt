package com.f28277108.jdy

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.channel.ChannelHandler

import asr.AudioRecorder

import com.alibaba.fastjson2.time.d_2

// The start. In the full app this is a Flutter activity whose engine calls these method channels.
class MainActivity : Activity() {

    lateinit var updater: d_2
    lateinit var recorder: AudioRecorder
    lateinit var channels: Map<String, u6.o_2>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updater = d_2(this)
        recorder = AudioRecorder(this)
        channels = mapOf(
            "app_update" to ChannelHandler(7, updater),
            "asr_audio" to ChannelHandler(8, recorder)
        )
    }

    // Returning from the install-sources settings answers the parked permission request.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5821) {
            val pending = updater.e
            updater.e = null
            pending?.success(updater.s())
        }
    }
}
