/*
 * Drawable set as the view's background that also schedules itself. While the view has no
 * drawable, run advances step, invalidates and reposts every delay ms, and draw fills
 * backgroundPaint and then draws numRays lines around the centre, each fainter the further it
 * trails step. Once an image is set, run stops reposting and draw paints nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Background of an image view: numRays rays that turn one step every delay ms on the background
 * paint, until the view has an image.
 */
public class RayDrawer extends Drawable implements Runnable {

    public final ImageView view;
    public final Paint backgroundPaint = new Paint();
    public final Paint rayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * numRays and delay are read on every tick and draw, so changing them takes effect at the next
     * frame.
     */
    public int numRays = 10;
    public int delay = 80;
    // The brightest ray; the others fade behind it.
    public int step;

    public RayDrawer(ImageView view) {
        this.view = view;
        view.setBackground(this);
        // Runs once the view is attached, when the owner has set the fields.
        view.post(this);
    }

    @Override
    public void run() {
        // This check is the only end of the loop; a view that already has an image at the first
        // post never animates.
        if (view.getDrawable() == null) {
            step++;
            invalidateSelf();
            view.postDelayed(this, delay);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (view.getDrawable() != null) {
            return;
        }

        final Rect bounds = getBounds();
        canvas.drawRect(bounds, backgroundPaint);

        // Rays run from half to nine tenths of the radius of the largest centred circle.
        final float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        final int color = rayPaint.getColor();
        // Stroke width is a sixth of the radius: a 240 px square has radius 120, which gives 20
        // px.
        rayPaint.setStrokeWidth(radius / 6);
        rayPaint.setStrokeCap(Paint.Cap.ROUND);

        // The save count restores the translation and all rotations at once.
        int counter = canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());

        for (int ray = 0; ray < numRays; ray++) {
            // Alpha falls with how far ray trails step, and floorMod keeps that in 0 to numRays-1;
            // with 10 rays, step 3 and alpha 255, ray 3 gets 255, ray 2 gets 229 and ray 4 gets
            // 25.
            rayPaint.setAlpha(Color.alpha(color) * (numRays - Math.floorMod(step - ray, numRays)) / numRays);
            canvas.drawLine(0, -radius / 2, 0, -radius * 0.9f, rayPaint);
            // Turning the canvas after each line spaces the rays evenly, 36° apart for 10 rays.
            canvas.rotate(360f / numRays);
        }

        canvas.restoreToCount(counter);
        // setAlpha changed the paint's colour, so the saved colour is put back; otherwise the next
        // frame would start from the last ray's alpha.
        rayPaint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
