/*
 * Draws numeric labels under an AppCompat seek bar, one per progress position, with one paint
 * whose colour and size come from the setters, XML attributes or defaults of 36 pixels and black.
 */
package ru.seldaren.android.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import ru.seldaren.android.widget.R;

public class TextSeekBar extends AppCompatSeekBar {

    /**
     * Shared by every label, so setTextColor and setTextSize take effect on the next draw.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textBounds = new Rect();

    public TextSeekBar(Context context) {
        super(context);
        setTextSize(36f);
        setTextColor(Color.BLACK);
    }

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBar);

        setTextSize(typedArray.getDimension(R.styleable.TextSeekBar_textSize, 36f));
        setTextColor(typedArray.getColor(R.styleable.TextSeekBar_textColor, Color.BLACK));

        typedArray.recycle();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int max = getMax();

        // Guards the division by max below; with max 0 or less no labels are drawn.
        if (max > 0) {
            final int paddingStart = getPaddingLeft();
            final int paddingEnd = getPaddingRight();

            final int space = getWidth() - paddingStart - paddingEnd;
            // Example: width 400, padding 20 each side and max 4 give space 360 and step 90.
            final float step = (float) space / max;

            // Runs max + 1 times and each label shows progress + 1, so max 4 draws 1 to 5.
            for (int progress = 0; progress <= max; progress++) {
                final String text = String.valueOf(progress + 1);

                paint.getTextBounds(text, 0, text.length(), textBounds);

                // Centres the label on its tick: with step 90 and left padding 20, label "3" for
                // progress 2 starts at 200 minus half its width.
                float x = progress * step + paddingStart - (float) textBounds.width() / 2;
                // The baseline sits twice the label height below the vertical centre, which puts
                // the labels beneath the track.
                float y = (float) getHeight() / 2 + (textBounds.height() * 2);

                canvas.drawText(text, 0, text.length(), x, y, paint);
            }

        }

    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

}
