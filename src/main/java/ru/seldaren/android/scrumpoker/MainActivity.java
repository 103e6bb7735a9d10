/*
 * Main screen: a grid of card values and a single CardView share one container and are swapped by
 * a two-stage flip. flip turns the container from fromAngle to 90 degrees; when that ends,
 * FlipEndListener posts a FlipRunnable, which hides one child, shows the other and turns the
 * container on to 0 for the grid or 180 for the card. The static cardsShown flag records which
 * side is up and steers both back handlers. A navigation drawer, opened from the home button,
 * starts the team screen.
 */
package ru.seldaren.android.scrumpoker;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.seldaren.android.scrumpoker.game.TeamGameActivity;

import unnamed.CardAdapter;
import unnamed.CardClickListener;
import unnamed.FlipAnimation;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public ActionBarDrawerToggle drawerToggle;

	public ViewGroup container;
	public CardView cardView;
	public GridView gridView;
	public CardAdapter adapter;
	/**
	 * Static, so it outlives this activity instance; only FlipRunnable changes it, once the first
	 * half of a flip has finished.
	 */
	public static boolean cardsShown = false;

	public final void flip(float fromAngle, boolean isNeedCards) {
		// Depth is half the container's height in landscape and half its width otherwise; a
		// 1080-wide portrait container gives 540.
		float centerX = container.getWidth() / 2.0f, centerY = container.getHeight() / 2.0f;
		float depth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? centerY : centerX;
		// First half only; fill-after holds the container at 90 degrees until FlipRunnable starts
		// the second half.
		Animation animation = new FlipAnimation(fromAngle, 90.0f, centerX, centerY, depth, true);
		animation.setDuration(getResources().getInteger(R.integer.flip_animation_duration));
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new FlipEndListener(isNeedCards));
		container.startAnimation(animation);
	}

	public final class FlipEndListener implements Animation.AnimationListener {
		public final boolean showGrid;

		public FlipEndListener(boolean showGrid) {
			this.showGrid = showGrid;
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// Posting runs the swap and the second animation after this callback returns, not from
			// inside the finishing animation.
			container.post(new FlipRunnable(showGrid));
		}
	}

	public final class FlipRunnable implements Runnable {
		public final boolean showGrid;

		public FlipRunnable(boolean showGrid) {
			this.showGrid = showGrid;
		}

		@Override
		public final void run() {
			float centerX = container.getWidth() / 2.0f, centerY = container.getHeight() / 2.0f;
			float depth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? centerY : centerX;
			Animation animation;

			// Grid returns to 0 degrees; the card goes on to 180, which is why going back calls
			// flip(180f, true) to start from where the card left off.
			if (showGrid) {
				cardsShown = false;
				cardView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				gridView.requestFocus();

				animation = new FlipAnimation(90.0f, 0.0f, centerX, centerY, depth, false);
			} else {
				cardsShown = true;
				gridView.setVisibility(View.GONE);
				cardView.setVisibility(View.VISIBLE);
				cardView.requestFocus();

				animation = new FlipAnimation(90.0f, 180.0f, centerX, centerY, depth, false);
			}

			animation.setDuration(getResources().getInteger(R.integer.flip_animation_duration));
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			container.startAnimation(animation);
		}
	}

	@Override
	public final void onBackPressed() {
		// Precedence: an open drawer closes first, then a shown card flips back to the grid, and
		// only otherwise does default back handling run.
		if (drawerLayout != null && navigationView != null && DrawerLayout.isDrawerOpen(navigationView))
			drawerLayout.closeDrawer(navigationView);
		else if (cardsShown)
			flip(180f, true);
		else
			super.onBackPressed();
	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		drawerToggle.indicator.reload();

		drawerToggle.syncState();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Установка AppBar
		ActionBar mActionBar = getSupportActionBar();
		// The cast requires the support action bar to be a WindowDecorActionBar; enabling home
		// lets android.R.id.home reach onOptionsItemSelected.
		if (mActionBar != null) {
			WindowDecorActionBar mSupportActionBar = (WindowDecorActionBar) mActionBar;
			String mTitle = mSupportActionBar.context.getString(R.string.product_tags);
			mSupportActionBar.decorToolbar.setTitle(mTitle);

			mActionBar.setDisplayHomeAsUpEnabled(true);
			mSupportActionBar.decorToolbar.enableHomeButton();
		}

		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.abc_ab_bottom_solid_light_holo, Gravity.START);
		navigationView = findViewById(R.id.left_drawer);
		navigationView.setNavigationItemSelectedListener(this);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout);
		// The toggle is added as a drawer listener, with the list created if the layout has none
		// yet.
		if (drawerLayout.listeners == null) {
			drawerLayout.listeners = new ArrayList<>();
		}
		drawerLayout.listeners.add(drawerToggle);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Cells take a third of the padded screen width and are 1.333 times as tall;
		// screenRelation compares the short screen side with 480. Example: 1080x1920 with 16px
		// padding gives cellWidth 349, cell height 465, screenRelation 2.25, cellPadding 123.75.
		float screenWidth = dm.widthPixels, screenHeight = dm.heightPixels, gridPadding = getResources().getDimension(R.dimen.gridview_padding);
		float gridWidth = screenWidth - gridPadding * 2, cellWidth = gridWidth / 3.0f;
		float screenRelation = Math.min(screenWidth, screenHeight) / 480.0f;
		float cellPadding = 55.0f * screenRelation;

		container = findViewById(R.id.container);
		List<String> data = Arrays.asList(getResources().getStringArray(R.array.fib_names));
		adapter = new CardAdapter(this, cellPadding, screenRelation, (int)cellWidth, (int)(cellWidth * 1.333f));
		adapter.setValues(data);
		gridView = findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new CardClickListener(this, cellPadding));
		cardView = findViewById(R.id.cardView);
		// Card margins scale by the same factor as the grid.
		cardView.setScale(screenRelation);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home toggles the drawer; returning true ends handling here.
				if (DrawerLayout.isDrawerOpen(navigationView))
					drawerLayout.closeDrawer(navigationView);
				else
					drawerLayout.openDrawer(navigationView);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The drawer's one item opens the team screen.
	 */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		startActivity(new Intent(this, TeamGameActivity.class));
		drawerLayout.closeDrawer(navigationView);
		return true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key here while a card is shown and the drawer is closed,
		// and the flip returns to the grid; an open drawer is left to onBackPressed to close first.
		if (keyCode == KeyEvent.KEYCODE_BACK && cardsShown && !DrawerLayout.isDrawerOpen(navigationView)) {
			flip(180f, true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the drawer's state is restored, so the toggle's icon matches it.
		drawerToggle.syncState();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
