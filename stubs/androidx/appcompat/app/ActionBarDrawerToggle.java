/*
 * Stand-in for androidx.appcompat's ActionBarDrawerToggle. It draws no indicator of its own:
 * syncState() and indicator.reload() only keep its open flag in step with the drawer.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	public final DrawerLayout drawerLayout;
	public final Indicator indicator = new Indicator();
	public View drawerView;
	public boolean open;

	/**
	 * The activity argument is ignored, unlike appcompat's toggle, which reaches the action bar
	 * through it.
	 */
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	public void syncState() {
		open = drawerView != null && DrawerLayout.isDrawerOpen(drawerView);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		this.drawerView = drawerView;
		syncState();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		this.drawerView = drawerView;
		syncState();
	}

	public final class Indicator {
		public void reload() {
			syncState();
		}
	}
}
