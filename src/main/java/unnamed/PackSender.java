/*
 * Implemented by PackClient; the callback may be null.
 */
package unnamed;

/**
 * Sends packs; the callback, when given, hears of a send that failed.
 */
public interface PackSender {
	void send(PackCallback callback, Pack pack);
}
