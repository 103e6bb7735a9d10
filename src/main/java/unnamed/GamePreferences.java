/*
 * Static reads from the default shared preferences under fixed keys; only getPlayerId also writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The player's and the game's values in the default shared preferences. The player id is made
 * once and kept.
 */
public final class GamePreferences {
	public static String getGameId(Context context) {
		// Null when no game id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("game_id", null);
	}

	public static String getPlayerName(Context context) {
		// An empty string rather than null when no name has been set.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("player_name", "");
	}

	public static String getPlayerId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String playerId = preferences.getString("player_id", null);
		if (playerId == null) {
			playerId = UUID.randomUUID().toString();
			// apply writes to disk asynchronously, but the value is already in memory, so the next
			// call returns the same id.
			preferences.edit().putString("player_id", playerId).apply();
		}
		return playerId;
	}
}
