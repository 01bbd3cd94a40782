// Stand-in for androidx.core's ContextCompat and FileProvider: androidx.core is not served here.
package androidx.core.content

import android.content.Context
import android.net.Uri
import android.os.Process
import java.io.File

object ContextCompat {
    fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}

object FileProvider {
    // A content URI naming the file by its path inside the app's cache folder.
    fun getUriForFile(context: Context, authority: String, file: File): Uri =
        Uri.parse("content://$authority/" + file.relativeTo(context.cacheDir.canonicalFile).path)
}
