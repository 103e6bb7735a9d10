/*
 * Compares names with String.compareTo, so the order is case-sensitive and a null name throws.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders players by name.
 */
public final class PlayerComparator implements Comparator<PlayerItem> {
	@Override
	public final int compare(PlayerItem first, PlayerItem second) {
		return first.name.compareTo(second.name);
	}
}
