// Stand-in for the camera plugin's instance manager: the instances Dart knows, by identifier.
package H6

class c_2 {
    val instances = HashMap<Long, Any>()

    fun a(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }
}

// The identifier whose strong reference is removed.
class h(val c: Long)
