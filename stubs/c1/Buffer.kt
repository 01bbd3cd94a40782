// Stand-in for media3's parsable byte array: the bytes of one SEI or cc_data sample.
package c1

class s_2(val a: ByteArray)
