/*
 * Wraps a mutable list so PackData can tell list fields apart and read the item type from the
 * field's generic type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list field of a pack; its items travel one after another after their count.
 */
public final class DataList<T extends PackData> {
	public final List<T> items = new ArrayList<>();

	@Override
	public final String toString() {
		return items.toString();
	}
}
