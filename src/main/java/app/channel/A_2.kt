package app.channel

// The coordinator: its entries by id.
class A_2(val entries: Map<Long, Any>) {

    fun n(id: Long): Any? = entries[id]
}
