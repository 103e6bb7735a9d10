/*
 * Stand-in for the ad service's connection: its netty channel, closed on pause and release.
 */
package unnamed;

import io.netty.channel.Channel;

public class AdConnection {
	public Channel channel;

	public void close() {
		channel.close();
	}
}
