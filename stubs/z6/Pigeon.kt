// Stand-in for the camera plugin's generated Dart bridge (Pigeon): its error type, the callbacks
// that await Dart's reply, and the registrar that holds the instance manager.
package z6

import android.util.Log

class s_2(val b: String, val c: String?, val d: Any?) : Throwable(c)

class y_2(val c: (Result<Unit>) -> Unit)

class z_2(val c: (Result<Unit>) -> Unit)

object a_2 {
    fun b(code: String, message: String?, details: Any?, className: String, callback: (Result<Unit>) -> Unit) =
        c(s_2(code, message, details), className, callback)

    fun c(error: Throwable, className: String, callback: (Result<Unit>) -> Unit) {
        Log.e("PigeonProxyApiRegistrar", "Failed to create new Dart proxy instance of $className", error)
        callback(Result.failure(error))
    }
}

// The registrar; c is its instance manager.
class ProxyApiRegistrar(val c: Any)

class d_2(val a: ProxyApiRegistrar)

// An instance that Dart asked to create.
class c_2(val a: d_2)
