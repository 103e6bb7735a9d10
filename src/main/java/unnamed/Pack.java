/*
 * Generic base of all packs: Q is the request that PackClient.write sends, and R is the response
 * that ConnectionHandler.read fills when it is a PackData.
 */
package unnamed;

/**
 * A pack on the wire: a header and either a request to send or the response it was read into. A
 * received pack is built through its header constructor, which makes the empty response.
 */
public abstract class Pack<Q, R> {
	public final PackHeader header;
	public Q request;
	public R response;

	public Pack(PackHeader header) {
		this.header = header;
	}

	public static PackHeader createHeader(short type) {
		return new PackHeader(type);
	}
}
