/*
 * Loads card labels from the fib_names string array; Arrays.asList gives a fixed-size list, so add
 * and remove throw.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.seldaren.android.scrumpoker.R;

/**
 * The app's planning deck.
 */
public final class CardUtils {
	public static List<String> loadCards(Context context) {
		return Arrays.asList(context.getResources().getStringArray(R.array.fib_names));
	}
}
