/*
 * Stand-in for androidx.appcompat's drawer toggle. It draws no indicator of its own: f() (sync
 * state) and a_4.b() (reload the indicator) only keep its open flag in step with the drawer.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class a implements DrawerLayout.DrawerListener {
	public final DrawerLayout drawerLayout;
	public final Indicator a_4 = new Indicator();
	public View drawerView;
	public boolean open;

	public a(Activity activity, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	public void f() {
		open = drawerView != null && DrawerLayout.m(drawerView);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		this.drawerView = drawerView;
		f();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		this.drawerView = drawerView;
		f();
	}

	public final class Indicator {
		public void b() {
			f();
		}
	}
}
