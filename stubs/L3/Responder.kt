// Stand-in for Flutter's key event responder: it is told whether the framework handled the event.
package L3

class F_2(val a: (Boolean) -> Unit) {
    fun g(handled: Boolean) = a(handled)
}
