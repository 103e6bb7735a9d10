/*
 * Throws NullPointerException for a null argument and otherwise returns without effect.
 */
package unnamed;

public final class Util {
	public static void checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
	}
}
