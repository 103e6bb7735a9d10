/*
 * Stand-in for Material's NavigationView: a vertical list of the items of the menu named by its
 * app:menu attribute; a tap on an item hands the item to the listener.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
	public OnNavigationItemSelectedListener listener;

	public interface OnNavigationItemSelectedListener {
		boolean onNavigationItemSelected(MenuItem item);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Menu menu = new PopupMenu(context, this).getMenu();
		// Only item titles are shown; icons and the checked state are not drawn, unlike Material's
		// view.
		new MenuInflater(context).inflate(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0), menu);
		for (int index = 0; index < menu.size(); index++) {
			final MenuItem item = menu.getItem(index);
			TextView itemView = new TextView(context);
			itemView.setText(item.getTitle());
			itemView.setTextSize(18);
			itemView.setPadding(32, 32, 32, 32);
			// A tap before any listener is set throws here, while Material's view ignores the tap.
			itemView.setOnClickListener(view -> listener.onNavigationItemSelected(item));
			addView(itemView);
		}
	}

	public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
		this.listener = listener;
	}
}
