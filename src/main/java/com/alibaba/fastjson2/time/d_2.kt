package com.alibaba.fastjson2.time

import android.app.Activity
import android.content.Intent

import androidx.core.content.FileProvider

import java.io.File

// The app updater: the install permission state, the parked permission request, and the system
// installer.
class d_2(val c: Activity) {

    var e: q4.a_2? = null

    fun s(): Boolean = c.packageManager.canRequestPackageInstalls()

    fun H(apk: File, result: q4.a_2) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(
                FileProvider.getUriForFile(c, c.packageName + ".fileprovider", apk),
                "application/vnd.android.package-archive"
            )
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        c.startActivity(intent)
        result.success(true)
    }
}
