// Stand-in for the coroutine completion callback: called once when the work is done.
package G

interface f0_2 {
    fun d()
}
