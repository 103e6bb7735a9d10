/*
 * Stand-in for the ad service's server address; the stand-in client never connects to it.
 */
package unnamed;

public class ServerAddress {
	public final String host;
	public final int port;

	public ServerAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
