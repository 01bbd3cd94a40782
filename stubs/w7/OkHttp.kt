// Stand-in for OkHttp's internal names: each is the served library's own type.
package w7

typealias q_2 = okhttp3.EventListener.Factory
typealias d_2 = okhttp3.Call
typealias r_2 = okhttp3.EventListener
