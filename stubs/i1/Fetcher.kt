// Stand-in for CameraX's camera presence fetcher: the scope it runs in and the fetch itself.
package i1

class e_2(val h: Any, val a: suspend () -> Any?)
