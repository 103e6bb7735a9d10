/*
 * Sends a click on the team screen to TeamGameActivity according to the code fixed at
 * construction. Code 1 toggles only while editing is on, so a save click never starts an edit; any
 * other code does nothing.
 */
package unnamed;

import android.view.View;

import ru.seldaren.android.scrumpoker.game.TeamGameActivity;

/**
 * Team screen clicks picked by code: 0 (the name's icon) switches editing on or off, 1 (save)
 * finishes an edit, which saves a changed name.
 */
public final class TeamClickListener implements View.OnClickListener {
	public final TeamGameActivity activity;
	public final int code;

	public TeamClickListener(TeamGameActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void onClick(View view) {
		switch (code) {
			case 0:
				activity.toggleNameEditing();
				break;
			case 1:
				if (activity.editing) {
					activity.toggleNameEditing();
				}
				break;
		}
	}
}
