/*
 * Holds the players list and a single Runnable listener; add appends and notifies, while findById
 * scans the list in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's list of players of the current game; its listener hears of each change.
 */
public final class PlayerRepository {
	public final List<PlayerItem> players = new ArrayList<>();
	public Runnable listener;

	public void add(PlayerItem player) {
		// Duplicates are not checked: adding the same id twice makes two rows, and findById
		// returns the first.
		players.add(player);
		notifyChanged();
	}

	public PlayerItem findById(String id) {
		for (PlayerItem player : players) {
			if (player.id.equals(id)) {
				return player;
			}
		}
		// Null when no player has the id.
		return null;
	}

	public void notifyChanged() {
		if (listener != null) {
			listener.run();
		}
	}
}
