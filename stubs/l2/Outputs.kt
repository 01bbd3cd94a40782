// Stand-in for media3's caption track outputs (the player can't run here): each output collects
// its (timeUs, bytes) samples.
package l2

class B_2(val c: Array<MutableList<Pair<Long, ByteArray>>>)
