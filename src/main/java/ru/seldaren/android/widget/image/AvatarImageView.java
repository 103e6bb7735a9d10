/*
 * Shows its image drawable stretched to fill the view, or, when it has none, a filled circle or
 * rounded square behind centred text. Colours, text size and corner radius come from XML
 * attributes or setters. Each setter stores the value and calls invalidate only when the value
 * changes, so the next onDraw uses it. The paints and bounds rect are reused on every draw.
 */
package ru.seldaren.android.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import ru.seldaren.android.widget.R;

public class AvatarImageView extends AppCompatImageView {

    public final Paint backgroundPaint = new Paint();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public int backgroundColor = Color.WHITE;
    public String text = "";
    public float textSize = 36f;
    public int textColor = Color.BLACK;
    /**
     * Zero selects a circle; any other value is the corner radius of a square background.
     */
    public float radius = 0;

    /**
     * Not read from XML; only setTypeface changes it.
     */
    public Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);

        backgroundColor = typedArray.getColor(R.styleable.AvatarImageView_backgroundColor, backgroundColor);
        textSize = typedArray.getDimension(R.styleable.AvatarImageView_textSize, textSize);
        textColor = typedArray.getColor(R.styleable.AvatarImageView_textColor, textColor);
        radius = typedArray.getDimension(R.styleable.AvatarImageView_radius, radius);

        typedArray.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        Drawable image = getDrawable();

        // A drawable wins: it is scaled to the whole view and nothing else is drawn, so the
        // background and text show only when there is no image.
        if (image != null) {
            image.setBounds(0, 0, width, height);
            image.draw(canvas);
            return;
        }

        // Moves the origin to the view centre, so the shapes and text below are drawn around 0,0.
        canvas.translate((float) width / 2, (float) height / 2);

        backgroundPaint.setColor(backgroundColor);

        if (radius == 0) {
            // Radius is half the shorter side: a 200 by 100 view gets a circle of radius 50
            // centred at 100,50.
            float backgroundSize = Math.min(width, height) / 2f;
            canvas.drawCircle(0, 0, backgroundSize, backgroundPaint);
        } else {
            final float backgroundBorderRadius = Math.min(width, height) / 2f;

            // A square whose side equals the shorter view side, centred on the origin.
            bounds.top = bounds.left = -backgroundBorderRadius;
            bounds.right = bounds.bottom = backgroundBorderRadius;

            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);

        // Saving before the text offset lets restoreToCount drop that offset once the text is
        // drawn.
        int counter = canvas.save();

        // Layout width is the measured text width, rounded up, so the block is only as wide as the
        // text and none of it wraps.
        final Layout layout = new StaticLayout(text, textPaint, (int) Math.ceil(textPaint.measureText(text)), Layout.Alignment.ALIGN_NORMAL, 0, 1, false);

        // Shifts back by half the layout size so the centre of the text block lands on the view
        // centre.
        canvas.translate(-layout.getWidth() / 2f, -layout.getHeight() / 2f);
        layout.draw(canvas);

        canvas.restoreToCount(counter);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (this.backgroundColor != color) {
            this.backgroundColor = color;
            invalidate();
        }
    }

    public void setRadius(float radius) {
        if (this.radius != radius) {
            this.radius = radius;
            invalidate();
        }
    }

    public void setText(String text) {
        // Compares with the stored text, which starts empty, so setting the same string again
        // causes no redraw.
        if (!(this.text).equals(text)) {
            this.text = text;
            invalidate();
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            invalidate();
        }
    }

    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (!(this.typeface).equals(typeface)) {
            this.typeface = typeface;
            invalidate();
        }
    }

}
