/*
 * Stand-in for androidx.appcompat's AppCompatActivity (its AAR does not link with Debian's aapt).
 * A plain framework Activity that hands out the window's own action bar.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
	private WindowDecorActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null && getActionBar() != null) {
			supportActionBar = new WindowDecorActionBar(this, getActionBar());
		}
		return supportActionBar;
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}
}
