/*
 * Tests the widget package by drawing views into bitmaps and searching for pixels near a known
 * colour. Each test starts from widget_example.xml in a plain Activity that has been laid out.
 * find gives the bounding box of matching pixels, so tests check where and whether a colour
 * appears, not its exact shape. tap sends touches through the activity's window, so hit-testing
 * runs as it does on a device.
 */
package ru.seldaren.android.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.*;
import android.widget.ImageView;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import ru.seldaren.android.widget.bar.TextSeekBar;
import ru.seldaren.android.widget.captcha.SeekCaptchaView;
import ru.seldaren.android.widget.image.*;
import ru.seldaren.android.widget.notification.NotificationListPreference;
import ru.seldaren.android.widget.text.CompoundEditText;

/** Each job as a caller uses it, the controls coming from widget_example.xml. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class WidgetTest {

    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.widget_example);
        // Without this idle the views would have no size, and createBitmap in draw throws for a
        // zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Bounds of the opaque pixels near this colour, or null. */
    static Rect find(Bitmap bitmap, int color) {
        Rect found = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y), r = Color.red(p) - Color.red(color);
                int g = Color.green(p) - Color.green(color), b = Color.blue(p) - Color.blue(color);
                // Pixels with alpha below 200 are skipped; a pixel matches when its squared RGB
                // distance is at most 1600, which allows 40 on one channel alone or about 23 on
                // each of the three.
                if (Color.alpha(p) < 200 || r * r + g * g + b * b > 1600) continue;
                // The first match starts a one-pixel rectangle, and union grows it to cover later
                // matches, giving the bounding box.
                if (found == null) found = new Rect(x, y, x + 1, y + 1); else found.union(x, y);
            }
        }
        return found;
    }

    @Test
    public void seekBarDrawsNumbersUnderSteps() {
        TextSeekBar bar = activity.findViewById(R.id.text_seek_bar);
        Bitmap bitmap = draw(bar);
        int width = bar.getWidth(), height = bar.getHeight(), left = bar.getPaddingLeft();
        for (int label = 0; label <= 4; label++) {
            // Label i sits at the left padding plus i quarters of the track; with 16 px padding
            // each side and width 336, label 2 is at 16 + 2 * 304 / 4 = 168.
            int x = left + label * (width - left - bar.getPaddingRight()) / 4;
            // A 16 px strip centred on x in the lower half must contain the text colour; x must be
            // at least 8, or createBitmap throws.
            assertNotNull(find(Bitmap.createBitmap(bitmap, x - 8, height / 2, 16, height / 2), 0xFFD32F2F));
        }
        // No text colour may appear in the upper half, so the numbers are drawn only below the
        // bar.
        assertNull(find(Bitmap.createBitmap(bitmap, 0, 0, width, height / 2), 0xFFD32F2F));

        // A new text colour takes effect on the next draw, and more than 8 px of height shows that
        // whole glyphs were drawn.
        bar.setTextColor(Color.BLUE);
        assertTrue(find(draw(bar), Color.BLUE).height() > 8); // 14sp digits
    }

    @Test
    public void avatarDrawsShapeAndCentredTextUntilImageSet() {
        AvatarImageView circle = activity.findViewById(R.id.circle_avatar);
        circle.setText("AB");
        Bitmap bitmap = draw(circle);
        // The point a tenth of the size in from each side lies about 0.57 of the size from the
        // centre, outside a circle of radius 0.5.
        int size = bitmap.getWidth(), corner = size / 10;
        // The pixel 2 px down from the top centre lies inside the circle's fill.
        assertEquals(0xFF1976D2, bitmap.getPixel(size / 2, 2));
        assertEquals(0, bitmap.getPixel(corner, corner));
        Rect text = find(bitmap, Color.WHITE);
        // The box around the white text must be centred within 3 px on both axes.
        assertEquals(size / 2f, text.exactCenterX(), 3);
        assertEquals(size / 2f, text.exactCenterY(), 3);

        bitmap = draw(activity.findViewById(R.id.square_avatar));
        assertEquals(0xFF388E3C, bitmap.getPixel(corner, corner));
        // The square's point a tenth in is filled, but its exact corner is transparent because the
        // corners are rounded.
        assertEquals(0, bitmap.getPixel(0, 0));

        // Once an image is set, it replaces both the shape and the text: even the corner shows the
        // image, and no white remains.
        circle.setImageDrawable(new ColorDrawable(Color.MAGENTA));
        bitmap = draw(circle);
        assertEquals(Color.MAGENTA, bitmap.getPixel(0, 0));
        assertNull(find(bitmap, Color.WHITE));
    }

    @Test
    public void progressRaysTurnUntilImageSet() {
        ProgressableImageView view = activity.findViewById(R.id.progress_image);
        Bitmap before = draw(view);
        assertEquals(0xFFEEEEEE, before.getPixel(1, 1));
        assertNotNull(find(before, 0xFFFF9800));
        // After 100 ms of looper time the rays have turned, so a fresh drawing differs from the
        // first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(before.sameAs(draw(view)));

        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        Bitmap after = draw(view);
        assertEquals(Color.BLUE, after.getPixel(1, 1));
        assertNull(find(after, 0xFFFF9800));
    }

    @Test
    public void captchaBuildsItsViewsFromItsSettings() {
        // A new captcha has no views until build is called; the captcha from the layout is sized
        // and built before its title and max are set.
        assertThrows(IllegalArgumentException.class, new SeekCaptchaView(activity)::getButton);
        SeekCaptchaView captcha = activity.findViewById(R.id.seek_captcha);
        captcha.setSize(3);
        captcha.build();
        captcha.setTitle("Set the bars");
        captcha.setMax(4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Set the bars", captcha.getTitleView().getText().toString());
        assertTrue(captcha.getButton().isShown());
        assertEquals(3, captcha.getTextSeekBars().size());
        for (TextSeekBar bar : captcha.getTextSeekBars()) {
            // Every bar takes max 4 from the captcha and draws its text in the captcha's colour,
            // read directly from the paint field.
            assertTrue(bar.isShown() && bar.getMax() == 4 && bar.paint.getColor() == 0xFF1976D2);
        }
        for (ImageView image : captcha.getImageViews()) {
            // The centre pixel of each row's image holds the circle colour.
            assertEquals(0xFF7B1FA2, draw(image).getPixel(image.getWidth() / 2, image.getHeight() / 2));
        }
    }

    /**
     * A public static subclass is needed so Robolectric can instantiate a PreferenceActivity to
     * host the XML.
     */
    public static class Settings extends PreferenceActivity {
    }

    @Test
    public void notificationPreferenceInflatesFromXml() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.addPreferencesFromResource(R.xml.notification_preferences);
        // The XML names the custom class, so inflation must produce a NotificationListPreference
        // under the key notification.
        assertTrue(settings.findPreference("notification") instanceof NotificationListPreference);
    }

    @Test
    public void rightDrawableReleaseCallsListener() {
        CompoundEditText edit = activity.findViewById(R.id.compound_edit_text);
        edit.setClickable(false); // read-only, as on the team screen
        edit.setFocusable(false);
        List<View> clicked = new ArrayList<>();
        // clicked::add records each view that the listener receives.
        edit.setRightCompoundOnClickListener(clicked::add);

        // A tap 5 px inside the left padding must not fire, while one 5 px inside the right
        // padding, over the right drawable, fires once with the field itself, even though the
        // field is neither clickable nor focusable.
        tap(edit, edit.getPaddingLeft() + 5);
        assertTrue(clicked.isEmpty());
        tap(edit, edit.getWidth() - edit.getPaddingRight() - 5);
        assertEquals(List.of(edit), clicked);
    }

    /** A finger down and up at x on the view's middle line, sent through the window. */
    void tap(View view, int x) {
        int[] at = new int[2];
        // The view's position in the window is added to x and to half its height, because the
        // events enter through the window, not through the view.
        view.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + view.getHeight() / 2f, 0));
        }
    }

}
