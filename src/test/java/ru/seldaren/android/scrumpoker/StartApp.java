/*
 * Launches whatever activity the manifest marks as launcher, using the real application class and
 * a 360 by 640 dp screen. After setup, it draws the whole window into a PNG and then walks the
 * visible view tree to print each card and each non-empty text. print recurses only into view
 * groups, so the printed lines follow the tree's child order.
 */
package ru.seldaren.android.scrumpoker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users do, with Robolectric as the device: the launcher activity of the
 * manifest, under the real application. Leaves target/start.png and prints what the screen shows.
 * Run by `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent carries the launcher component, so its class name is enough to find
		// the activity class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest names a class that is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View decor = activity.getWindow().getDecorView();
		// setup has already laid out the decor view, so it has the configured screen size; a zero
		// size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory is assumed to exist already, because FileOutputStream does not
		// create directories.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println(context.getClass().getSimpleName() + " started " + launcher.getSimpleName()
				+ ", title \"" + activity.getActionBar().getTitle() + "\"; screen in target/start.png");
		print(decor);
	}

	static void print(View view) {
		// Views that are invisible or gone are skipped together with all of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Cards are tested first, so a card prints with the card label whatever other view type it
		// also is.
		if (view instanceof CardView) {
			System.out.println("card " + ((CardView) view).getText());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + " " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
				print(((ViewGroup) view).getChildAt(index));
			}
		}
	}
}
