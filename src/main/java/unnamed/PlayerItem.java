/*
 * Row model whose id and name are fixed at creation; id is what PlayerRepository.findById matches
 * on.
 */
package unnamed;

/**
 * A row of the game screen: a player and the estimate, null until given or shown.
 */
public final class PlayerItem {
	public final String id;
	public final String name;
	public String estimate;

	public PlayerItem(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
