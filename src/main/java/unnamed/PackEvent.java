/*
 * Immutable pair; error is null for a received response, while on a failed send pack holds the
 * whole Pack rather than a response.
 */
package unnamed;

/**
 * What a PackCallback hears: the response of a received pack, or the error of a pack that could
 * not be sent.
 */
public final class PackEvent {
	public final Object pack;
	public final Exception error;

	public PackEvent(Object pack, Exception error) {
		this.pack = pack;
		this.error = error;
	}
}
