package A

import java.util.concurrent.CancellationException

// Kind 12: ends the completer when the job ends, with its value, its cancellation or its failure.
class C1_2(val kind: Int, val a: Any?) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        val completer = a as q0.h
        when (cause) {
            null -> completer.set(Unit)
            is CancellationException -> completer.cancel(false)
            else -> completer.setException(cause)
        }
    }
}
