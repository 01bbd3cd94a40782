// Stand-in for media3's caption consumer: it takes a sample time and its bytes.
package d1

interface v_2 {
    fun a(value: Long, data: c1.s_2)
}
