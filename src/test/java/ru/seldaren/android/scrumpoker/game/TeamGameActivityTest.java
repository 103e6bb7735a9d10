/*
 * Robolectric tests of TeamGameActivity covering the editable player name, the confirm button that
 * leads to game creation, and what stop and destroy release. The name "Ann" is stored before the
 * activity is built, so the field starts with it. The right icon in the name field doubles as an
 * edit and save toggle; tests reach it through rightIcon and tapRightIcon, and keyboardShown reads
 * the soft keyboard from the input method shadow.
 */
package ru.seldaren.android.scrumpoker.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.reelads.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.seldaren.android.scrumpoker.R;

import unnamed.AdState;

@RunWith(RobolectricTestRunner.class)
public class TeamGameActivityTest {
	SharedPreferences preferences;
	ActivityController<TeamGameActivity> controller;
	TeamGameActivity activity;

	@Before
	public void start() {
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		preferences.edit().putString("player_name", "Ann").apply();
		controller = Robolectric.buildActivity(TeamGameActivity.class).setup();
		activity = controller.get();
	}

	int rightIcon() {
		// Index 2 of the compound drawables is the right one, in the order left, top, right,
		// bottom; the returned id shows whether it is the edit or the save icon.
		return shadowOf(activity.nameEditText.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	void tapRightIcon() {
		// The touch lands 4 px inside the field's right edge at half its height, over the right
		// icon.
		float x = activity.nameEditText.getWidth() - 4, y = activity.nameEditText.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The down and up are sent straight to the field rather than through the window; the
		// icon's listener fires on the up.
		activity.nameEditText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.nameEditText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	boolean keyboardShown() {
		return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	@Test
	public void iconTogglesEditingAndSavesChangedName() {
		assertEquals("Ann", activity.nameEditText.getText().toString());
		// While not editing, the field cannot take focus, so it reads as a label until the icon is
		// tapped.
		assertFalse(activity.nameEditText.isFocusable());
		assertEquals(R.drawable.edit, rightIcon());

		tapRightIcon();
		assertTrue(activity.nameEditText.isFocusable());
		assertEquals(R.drawable.save, rightIcon());
		assertTrue(keyboardShown());

		activity.nameEditText.setText("Bob");
		// Tapping again with a changed name stores the name, switches back to the edit icon, and
		// hides the keyboard.
		tapRightIcon();
		assertEquals(R.drawable.edit, rightIcon());
		assertFalse(keyboardShown());
		assertEquals("Bob", preferences.getString("player_name", null));
	}

	@Test
	public void emptyNameDisablesButtonsAndSaveFinishesEdit() {
		tapRightIcon();
		activity.nameEditText.setText("");
		// An empty name disables both buttons; once the name is typed again, save ends editing and
		// stores it, as TeamClickListener code 1 does.
		assertFalse(activity.confirmButton.isEnabled());
		assertFalse(activity.saveButton.isEnabled());

		activity.nameEditText.setText("Cid");
		activity.saveButton.performClick();
		assertFalse(activity.editing);
		assertEquals("Cid", preferences.getString("player_name", null));
	}

	@Test
	public void confirmOpensGameToCreate() {
		// Confirm goes through ViewClickListener code 4, which starts GameActivity with action 1.
		activity.confirmButton.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("action", 0));
	}

	@Test
	public void receiverListensWhileStartedAndAdsRunThrough() throws InterruptedException {
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")));
		// An active AdView with its own single-thread executor is put in place by hand; the
		// submitted task sleeps 5 seconds.
		AdView ad = activity.adView = new AdView();
		ad.state = AdState.ACTIVE;
		ExecutorService executor = ad.executor = Executors.newSingleThreadExecutor();
		CountDownLatch running = new CountDownLatch(1);
		executor.submit(() -> {
			running.countDown();
			Thread.sleep(5000);
			return null;
		});
		// Waiting on the latch ensures the task is already running, not just queued, when the
		// activity is torn down.
		running.await();
		// Stopping must both unregister the connectivity receiver and clear the field that held
		// it.
		controller.pause().stop();
		assertNull(activity.connectivityReceiver);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")));
		// The 2-second limit is well under the task's 5-second sleep, so passing shows that
		// destroy shut the executor down without waiting for the task.
		long start = System.nanoTime();
		controller.destroy();
		// A task still running does not hold up the main thread.
		assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
		assertTrue(executor.isShutdown());
		assertNull(activity.adView);
	}
}
