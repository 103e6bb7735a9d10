/*
 * Stand-in for androidx.appcompat's ActionBar, wrapping the framework's action bar of the window.
 */
package androidx.appcompat.app;

public abstract class ActionBar {
	public final android.app.ActionBar actionBar;

	public ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
