/*
 * Stand-in for androidx.appcompat's WindowDecorActionBar: `a` is its context and `e` its decor
 * toolbar, whose l(title) sets the title and h() enables the home button.
 */
package androidx.appcompat.app;

import android.content.Context;

public class WindowDecorActionBar extends ActionBar {
	public final Context a;
	public final DecorToolbar e;

	public WindowDecorActionBar(Context context, android.app.ActionBar actionBar) {
		super(actionBar);
		a = context;
		e = new DecorToolbar();
	}

	public final class DecorToolbar {
		public void l(CharSequence title) {
			actionBar.setTitle(title);
		}

		public void h() {
			actionBar.setHomeButtonEnabled(true);
		}
	}
}
