// Stand-in for media3's CEA caption reader (the player can't run here): it finds the caption
// bytes of a sample and hands them, with the sample time, to every caption output.
package E1

object b_2 {
    // cc_data: cc_count in the low five bits of the first byte, the em_data byte, then cc_count
    // three-byte caption constructs.
    fun g(timeUs: Long, ccData: c1.s_2, outputs: Array<MutableList<Pair<Long, ByteArray>>>) {
        val count = ccData.a[0].toInt() and 0x1F
        val captions = ccData.a.copyOfRange(2, 2 + count * 3)
        outputs.forEach { it.add(timeUs to captions) }
    }

    // SEI messages, each a payload type and size (runs of 0xFF plus one byte) and the payload;
    // ATSC A/53 captions sit in registered ITU-T T.35 user data (type 4).
    fun f(timeUs: Long, sei: c1.s_2, outputs: Array<MutableList<Pair<Long, ByteArray>>>) {
        val data = sei.a
        var pos = 0
        fun value(): Int {
            var sum = 0
            do {
                val byte = data[pos++].toInt() and 0xFF
                sum += byte
            } while (byte == 0xFF)
            return sum
        }
        // The last byte is the trailing stop bit.
        while (pos + 1 < data.size) {
            val type = value()
            val end = value() + pos
            if (type == 4 && end - pos >= 8 && data[pos] == 0xB5.toByte() && data[pos + 1].toInt() == 0 &&
                data[pos + 2].toInt() == 0x31 && String(data, pos + 3, 4, Charsets.US_ASCII) == "GA94" &&
                data[pos + 7].toInt() == 3
            ) {
                g(timeUs, c1.s_2(data.copyOfRange(pos + 8, end)), outputs)
            }
            pos = end
        }
    }
}
