// Stand-in for Flutter's plugin messaging (method channels and binary replies): the Flutter
// engine can't run here, so these carry a call and its reply between Kotlin objects.
package u6

interface o_2 {
    fun onMethodCall(call: n_2, result: p)
}

interface p

class n_2(val a: String, val b: Any? = null) {
    @Suppress("UNCHECKED_CAST")
    fun <T> a(key: String): T? = (b as? Map<*, *>)?.get(key) as T?
}

fun interface c_2 {
    fun u(data: Any?)
}

typealias a_2 = c_2

interface d_2 {
    fun e(args: Any?, reply: a_2)
}
