/*
 * Stand-in for androidx.appcompat's WindowDecorActionBar: its context, and its decor toolbar,
 * which sets the title and enables the home button.
 */
package androidx.appcompat.app;

import android.content.Context;

public class WindowDecorActionBar extends ActionBar {
	public final Context context;
	public final DecorToolbar decorToolbar;

	public WindowDecorActionBar(Context context, android.app.ActionBar actionBar) {
		super(actionBar);
		this.context = context;
		decorToolbar = new DecorToolbar();
	}

	public final class DecorToolbar {
		public void setTitle(CharSequence title) {
			actionBar.setTitle(title);
		}

		public void enableHomeButton() {
			actionBar.setHomeButtonEnabled(true);
		}
	}
}
