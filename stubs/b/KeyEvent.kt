// Stand-in for Flutter's key event channel: the reply that wraps the event's responder.
package b

class y_2(val c: Any)
