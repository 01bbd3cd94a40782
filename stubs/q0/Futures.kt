// Stand-in for androidx.concurrent futures (not served here): the completer is Guava's
// SettableFuture, and the resolver attaches it.
package q0

typealias h = com.google.common.util.concurrent.SettableFuture<Any?>

interface i_2 {
    fun B(completer: h): Any?
}
