// Stand-in for CameraX's image analyzer and its camera data fetch.
package r

import android.media.Image
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The analyzer hands each image to its consumer and closes it.
class ImageAnalyzer(val a: (Image) -> Unit) {
    fun h(image: Image) {
        a(image)
        image.close()
    }
}

class V_2(val c: ImageAnalyzer)

// Runs the fetch and ends the future with its value, or with what it threw.
class F_2(val a: i1.e_2, val b: q0.h, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            b.set(a.a())
        } catch (e: Throwable) {
            b.setException(e)
        }
    }
}
