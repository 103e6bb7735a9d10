/*
 * Callback interface ConnectionManager reports through; every call is posted to the main looper,
 * so states and events arrive in the order they were reported.
 */
package unnamed;

/**
 * Hears a ConnectionManager on the main thread. The constants are named after what the
 * connector screen does for them.
 */
public interface ConnectionListener {
	enum ConnectionState {
		/** Shows the status panel while connecting. */
		CONNECTING,
		/** Closed on purpose: hides the status panel. */
		IDLE,
		/** Connected: the screen sends its first request. */
		CONNECTED
	}

	enum ConnectionEvent {
		/** Offers to connect again. */
		RETRY,
		/** The connection was lost: shows it in the status panel. */
		STATUS_UPDATE,
		/** The connection could not be opened. */
		CONNECTION_FAILED
	}

	void onConnectionStateChanged(ConnectionState state);

	/**
	 * A failed open brings CONNECTION_FAILED then RETRY; a lost connection brings STATUS_UPDATE
	 * then RETRY.
	 */
	void onConnectionEventReceived(ConnectionEvent event);
}
