// Stand-in for kotlinx.coroutines' internal names: each hands on to the served library.
package m7

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class o0_2(val job: Job) {
    fun z(handler: (Throwable?) -> Unit) = job.invokeOnCompletion(handler)
}

class s_2(val a: CompletableDeferred<Unit>) {
    fun U(value: Unit) {
        a.complete(value)
    }
}

object C_2 {
    // mask is the compiler's defaults mask; it is not needed here.
    fun s(scope: CoroutineScope, context: CoroutineContext?, block: suspend (CoroutineScope) -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block(this) }
}
