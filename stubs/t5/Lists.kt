// Stand-in for Guava's internal names: the immutable list and its builder, handed on to Guava.
package t5

import com.google.common.collect.ImmutableList

typealias a0_2 = ImmutableList<Any>

class H_2(val a: ImmutableList.Builder<Any>) {
    companion object {
        fun k() = H_2(ImmutableList.builder())
    }

    fun b(item: Any): H_2 {
        a.add(item)
        return this
    }

    fun f(): a0_2 = a.build()
}
