/*
 * The header constructor serves ConnectionHandler's reflective build, and the no-arg constructor
 * makes an outgoing ping with type 1.
 */
package unnamed;

/**
 * The ping pack (type 1): the server sends it and the client answers with it. It carries no
 * fields.
 */
public final class PingPack extends Pack<Object, Object> {
	public PingPack(PackHeader header) {
		super(header);
	}

	public PingPack() {
		super(Pack.createHeader((short) 1));
	}
}
