// Stand-in for androidx.arch's Function: one input mapped to one output.
package o

interface a_2 {
    fun apply(input: Any?): Any?
}
