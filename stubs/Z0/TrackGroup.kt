// Stand-in for media3's track group: a group of a tracks.
package Z0

class S_2(val a: Int)
