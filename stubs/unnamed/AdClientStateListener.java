/*
 * Stand-in for the ad service's client state listener; the stand-in client never changes state.
 */
package unnamed;

public class AdClientStateListener {
	public final AdLoader loader;
	public final AdClient client;

	public AdClientStateListener(AdLoader loader, AdClient client) {
		this.loader = loader;
		this.client = client;
	}
}
