// Stand-in for media3's track selection: the parameters, one track's info and the builder of them.
package z1

interface n_2 {
    fun b(groupIndex: Int, trackGroups: Z0.S_2, formatSupport: IntArray): t5.a0_2
}

class k_2

class h(val groupIndex: Int, val group: Z0.S_2, val trackIndex: Int, val parameters: k_2, val formatSupport: Int)
