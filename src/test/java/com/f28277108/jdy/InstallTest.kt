/*
 * Drives the app_update channel of a started MainActivity through the call helper, with
 * Robolectric's package manager deciding whether installs are allowed. Covers the wait on the
 * install sources settings screen, the installer intent for an APK in the cache's app_updates
 * folder, and the error replies for paths that can't be installed.
 */
package com.f28277108.jdy

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun allowInstalls(allowed: Boolean) =
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(allowed)

    /**
     * Writes a small file under the cache folder, creating its parent folders, and returns the
     * path.
     */
    private fun file(name: String) =
        File(activity.cacheDir, name).apply { parentFile!!.mkdirs(); writeText("apk") }.path

    private fun install(path: String?) = activity.call("app_update", "installApk", mapOf("path" to path))

    @Test
    fun requestInstallPermissionWaitsForSettings() {
        allowInstalls(true)
        assertEquals(listOf(true), activity.call("app_update", "requestInstallPermission"))

        allowInstalls(false)
        val waiting = activity.call("app_update", "requestInstallPermission")
        // Without permission the reply is held back: the list stays empty until the settings
        // screen returns.
        assertEquals(emptyList<Any?>(), waiting)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5821, settings.requestCode)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        assertEquals("package:com.f28277108.jdy", settings.intent.dataString)
        // While a request is still waiting, an install call is answered with BUSY.
        assertEquals("BUSY", install(file("app_updates/a.apk"))[0])

        allowInstalls(true)
        // Returning with request code 5821 makes onActivityResult answer the waiting request with
        // the current, now true, state.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(true), waiting)
        assertEquals(listOf(true), install(file("app_updates/a.apk")))
    }

    @Test
    fun installApkOpensInstaller() {
        allowInstalls(true)
        assertEquals(listOf(true), install(file("app_updates/new.apk")))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The URI is the authority followed by the file's path relative to the cache folder.
        assertEquals("content://com.f28277108.jdy.fileprovider/app_updates/new.apk", intent.dataString)
        // The flags must equal this single flag exactly.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags)
    }

    @Test
    fun installApkErrors() {
        allowInstalls(true)
        file("x.apk")
        val updates = activity.cacheDir.path + "/app_updates/"
        // A path that climbs out with "..", a file that is not .apk, a missing file and a null
        // path each get the same INSTALL_FAILED triple.
        for (path in listOf(updates + "../x.apk", file("app_updates/notes.txt"), updates + "gone.apk", null)) {
            assertEquals(path, listOf("INSTALL_FAILED", "无法打开安装程序，请重试", null), install(path))
        }
        allowInstalls(false)
        assertEquals("INSTALL_PERMISSION_REQUIRED", install(file("app_updates/new.apk"))[0])
        // The refused install must start no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
