// Stand-in for Flutter's method-call result: it encodes each answer as the envelope list that
// goes back over the channel ([value], [code, message, details], or null for not implemented).
package q4

class a_2(val reply: u6.c_2) : u6.p {
    fun success(result: Any?) = reply.u(listOf(result))

    fun error(code: String, message: String?, details: Any?) = reply.u(listOf(code, message, details))

    fun notImplemented() = reply.u(null)
}
