/*
 * Single-method interface whose type parameters go unused by onReceive, since the event carries a
 * plain Object.
 */
package unnamed;

/**
 * Hears of a pack: registered for a type code it gets each received response of type R; handed to
 * PackSender.send it hears of a send that failed. T is what it gives back (Void: nothing).
 */
public interface PackCallback<T, R> {
	void onReceive(PackEvent event);
}
