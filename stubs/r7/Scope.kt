// Stand-in for kotlinx.coroutines' CoroutineScope under its internal name.
package r7

typealias d_2 = kotlinx.coroutines.CoroutineScope
