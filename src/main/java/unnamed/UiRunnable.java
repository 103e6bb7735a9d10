/*
 * Runs one GameActivity step chosen by the code given at construction; every code other than 7
 * does nothing. The list is cleared first and notifyChanged follows, so the announced change
 * already holds the empty list.
 */
package unnamed;

import ru.seldaren.android.scrumpoker.game.GameActivity;

/**
 * Game screen steps picked by code: 7, while offering to connect again, empties the player list,
 * which the next join fills anew.
 */
public final class UiRunnable implements Runnable {
	public final GameActivity activity;
	public final int code;

	public UiRunnable(GameActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		switch (code) {
			case 7: {
				PlayerRepository repository = activity.getRepository();
				repository.players.clear();
				repository.notifyChanged();
				break;
			}
		}
	}
}
