/*
 * Holds the server address and the type-to-class registry that ConnectionHandler consults for each
 * received frame.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the connector connects to, and which pack class reads each received type code.
 */
public final class ConnectorComponent {
	public final String host;
	public final int port;
	public final Map<Integer, Class<? extends Pack>> packs = new HashMap<>();

	public ConnectorComponent(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * A later register for the same type replaces the class; types never registered are skipped.
	 */
	public void register(int type, Class<? extends Pack> pack) {
		packs.put(type, pack);
	}
}
