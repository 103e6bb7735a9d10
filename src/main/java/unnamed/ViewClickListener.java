/*
 * Sends a click on the team screen to an action according to the code fixed at construction; only
 * code 4 acts, and every other code leaves the click unhandled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.seldaren.android.scrumpoker.game.GameActivity;
import ru.seldaren.android.scrumpoker.game.TeamGameActivity;

/**
 * Team screen clicks picked by code: 4 (confirm) opens the game screen to create a game.
 */
public final class ViewClickListener implements View.OnClickListener {
	public final TeamGameActivity activity;
	public final int code;

	public ViewClickListener(TeamGameActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void onClick(View view) {
		switch (code) {
			case 4:
				// GameActivityTest opens GameActivity with action 1 to create a game and with 2 to
				// join one, so this click always creates.
				activity.startActivity(new Intent(activity, GameActivity.class).putExtra("action", 1));
				break;
		}
	}
}
