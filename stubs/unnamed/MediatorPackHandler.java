/*
 * Stand-in for the ad service's handler of mediator packs; the stand-in client receives none.
 */
package unnamed;

public class MediatorPackHandler {
	public final AdListener listener;
	public final AdClient client;

	public MediatorPackHandler(AdListener listener, AdClient client) {
		this.listener = listener;
		this.client = client;
	}
}
