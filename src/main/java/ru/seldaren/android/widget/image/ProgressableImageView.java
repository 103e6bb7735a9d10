/*
 * An image view that, on construction, hands its ray and background colours, ray count and delay
 * to a new RayDrawer tied to this view. The constructors read XML values before setupRays runs, so
 * the drawer gets them. The drawer is not kept in a field, so later changes to the public fields
 * are not passed on by this class.
 */
package ru.seldaren.android.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.RayDrawer;
import ru.seldaren.android.widget.R;

public class ProgressableImageView extends AppCompatImageView {

    public int backgroundColor = Color.TRANSPARENT;
    public int rayColor = Color.GRAY;
    public int numRays = 10;
    public int delay = 80;

    public ProgressableImageView(Context context) {
        super(context);
        setupRays();
    }

    public ProgressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setupRays();
    }

    public ProgressableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setupRays();
    }

    public final void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressableImageView);

        // Each fallback is the field's current default, so missing attributes leave a transparent
        // background, gray rays, 10 rays and a delay of 80.
        backgroundColor = typedArray.getColor(R.styleable.ProgressableImageView_backgroundColor, backgroundColor);
        rayColor = typedArray.getColor(R.styleable.ProgressableImageView_rayColor, rayColor);
        numRays = typedArray.getInteger(R.styleable.ProgressableImageView_numRays, numRays);
        delay = typedArray.getInteger(R.styleable.ProgressableImageView_delay, delay);

        typedArray.recycle();
    }

    public final void setupRays() {
        RayDrawer drawer = new RayDrawer(this);

        drawer.backgroundPaint.setColor(backgroundColor);
        drawer.rayPaint.setColor(rayColor);
        drawer.numRays = numRays;
        drawer.delay = delay;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without a drawable this method draws nothing itself; super is called only when an image
        // is set.
        if (getDrawable() != null) {
            super.onDraw(canvas);
        }
    }

}
