// Stand-in for the Kotlin and camera internals the callbacks use: the log switch for CameraX's
// "CXCP" tag and the wrapping of a failure in a Result.
package j5

import android.util.Log

object N_2 {
    fun f() = Log.isLoggable("CXCP", Log.ERROR)
}

object n4_2 {
    fun a(exception: Throwable): Any = Result.failure<Unit>(exception)
}
