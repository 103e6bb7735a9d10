package unnamed;

/**
 * The ping pack (type 1): the server sends it and the client answers with it. It carries no
 * fields.
 */
public final class SendHandler extends Pack<Object, Object> {
	public SendHandler(PackHeader header) {
		super(header);
	}

	public SendHandler() {
		super(Pack.createHeader((short) 1));
	}
}
