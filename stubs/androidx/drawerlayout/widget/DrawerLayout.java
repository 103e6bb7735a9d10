/*
 * Stand-in for androidx's DrawerLayout: a FrameLayout whose drawer child is shown when open and
 * gone when closed. m(drawer) tells whether it is open, p opens it, b closes it, and the
 * listeners in v hear of both.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class DrawerLayout extends FrameLayout {
	public List<DrawerListener> v;

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean m(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	public void p(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		if (v != null) {
			for (DrawerListener listener : v) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void b(View drawerView) {
		drawerView.setVisibility(GONE);
		if (v != null) {
			for (DrawerListener listener : v) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public void setDrawerShadow(int resId, int gravity) {
	}
}
