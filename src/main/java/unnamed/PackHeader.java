/*
 * Immutable holder of the short type code that starts every frame right after its length.
 */
package unnamed;

/**
 * Header of a pack: its type code (1 ping, 2 create game, 3 join game, 4 new round, 5 estimate,
 * 6 estimates, 7 players, 8 a player left).
 */
public final class PackHeader {
	public final short type;

	public PackHeader(short type) {
		this.type = type;
	}
}
