/*
 * Robolectric tests of MainActivity covering the card grid, flipping from the grid to one card and
 * back, back-key handling, and the drawer that leads to the team screen. Each test builds a fresh
 * activity after resetting the static card flag. finishFlip advances main-looper time and draws
 * frames so that both flip halves complete before assertions. showCard combines an item click with
 * finishFlip.
 */
package ru.seldaren.android.scrumpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import ru.seldaren.android.scrumpoker.game.TeamGameActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() {
		// cardsShown is static, so it outlives each activity; resetting it stops a card left
		// showing by an earlier test from starting this one on the card side.
		MainActivity.cardsShown = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Runs the flip's two halves to their end, drawing frames as a device would. */
	void finishFlip() {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Four rounds of 400 ms give 1600 ms for both flip halves, and a draw after each round
		// gives the animation a frame to run on.
		for (int frame = 0; frame < 4; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
		// A last idle runs whatever the final frame posted, so the assertions see the state after
		// the flip has ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void showCard(int position) {
		// No view is passed; the listener receives only position and id, both set to the card's
		// index.
		activity.gridView.performItemClick(null, position, position);
		finishFlip();
	}

	@Test
	public void gridShowsEveryCardInThreeColumns() {
		String[] values = activity.getResources().getStringArray(R.array.fib_names);
		assertEquals(3, activity.gridView.getNumColumns());
		assertEquals(values.length, activity.gridView.getCount());
		// A null convertView makes the adapter build a fresh cell, so its text and layout size
		// come from the adapter alone.
		CardView cell = (CardView) activity.gridView.getAdapter().getView(5, null, activity.gridView);
		assertEquals(values[5], cell.getText());
		assertEquals(activity.adapter.width, cell.getLayoutParams().width);
		assertEquals(activity.adapter.height, cell.getLayoutParams().height);
	}

	@Test
	public void tapOnCardFlipsToIt() {
		showCard(5);
		assertEquals("5", activity.cardView.getText());
		assertTrue(MainActivity.cardsShown);
		assertEquals(View.VISIBLE, activity.cardView.getVisibility());
		assertEquals(View.GONE, activity.gridView.getVisibility());
	}

	@Test
	public void backFlipsToGridThenLeaves() {
		showCard(2);
		// A true result shows that back was consumed by flipping to the grid rather than by
		// leaving the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		finishFlip();
		assertFalse(MainActivity.cardsShown);
		assertEquals(View.VISIBLE, activity.gridView.getVisibility());

		// Home opens the drawer, so the first back only closes it; the second back, with the
		// drawer shut and the grid showing, finishes the activity.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		activity.onBackPressed();
		assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawerOpensTeamScreen() {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.navigationView));
		// Clicking the navigation view's first child must start TeamGameActivity and close the
		// drawer behind it.
		activity.navigationView.getChildAt(0).performClick();
		assertEquals(TeamGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
	}
}
