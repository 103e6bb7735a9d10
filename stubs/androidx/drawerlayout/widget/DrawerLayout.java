/*
 * Stand-in for androidx's DrawerLayout: a FrameLayout whose drawer child is shown when open and
 * gone when closed. isDrawerOpen tells whether it is open, and the listeners hear of openDrawer
 * and closeDrawer.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class DrawerLayout extends FrameLayout {
	public List<DrawerListener> listeners;

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	public void openDrawer(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		if (listeners != null) {
			for (DrawerListener listener : listeners) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
		if (listeners != null) {
			for (DrawerListener listener : listeners) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	/**
	 * The empty body draws no shadow, unlike androidx's DrawerLayout, which sets the shadow
	 * drawable for that gravity.
	 */
	public void setDrawerShadow(int resId, int gravity) {
	}
}
