// Stand-in for CameraX's image reader proxy: the platform ImageReader and its listener.
package M

interface p0_2 {
    fun c(reader: q0_2)
}

typealias q0_2 = android.media.ImageReader
