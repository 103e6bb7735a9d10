/*
 * Renders widget_example.xml in a plain Activity under the base Application class, so none of the
 * app's own setup runs. It fills both avatars, builds a three-row captcha, and draws the window
 * into target/widget-example.png. The printed lines describe by hand what the picture should show,
 * for comparison with the file. The captcha needs setSize and build before the title, max, button
 * and image views are used.
 */
package ru.seldaren.android.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.seldaren.android.widget.captcha.SeekCaptchaView;
import ru.seldaren.android.widget.image.AvatarImageView;

/** Draws widget_example.xml into target/widget-example.png: mvn -q test -Dtest=WidgetExample */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class WidgetExample {

    @Test
    public void draw() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is set after setup, so the idle below is what gives its views their size.
        activity.setContentView(R.layout.widget_example);
        ((AvatarImageView) activity.findViewById(R.id.circle_avatar)).setText("AB");
        ((AvatarImageView) activity.findViewById(R.id.square_avatar)).setText("CD");

        SeekCaptchaView captcha = activity.findViewById(R.id.seek_captcha);
        // The size must be set before build; getButton on an unbuilt captcha throws
        // IllegalArgumentException, as WidgetTest checks.
        captcha.setSize(3);
        captcha.build();
        captcha.setTitle("Move each bar to the number beside it");
        captcha.setMax(4);
        captcha.getButton().setText("Check");
        // Rows 0, 1 and 2 get the numbers 2, 3 and 4, the values each bar is asked to match.
        for (int index = 0; index < 3; index++) {
            ((AvatarImageView) captcha.getImageViews().get(index)).setText(String.valueOf(index + 2));
        }
        // Idling runs the layout that these changes requested, so every view has bounds before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/widget-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These lines are written by hand and are not read from the views, so they must be kept in
        // step with the layout.
        System.out.println("TextSeekBar: numbers 1 to 5 in red 14sp under a bar at step 3");
        System.out.println("AvatarImageView: blue circle \"AB\", green rounded square \"CD\" (radius 12dp)");
        System.out.println("ProgressableImageView: 12 orange rays on light grey, no image yet");
        System.out.println("SeekCaptchaView: title, 3 rows of purple numbered circle and blue-numbered bar, Check button");
        System.out.println("CompoundEditText: \"Player\" with the edit icon on the right");
    }

}
