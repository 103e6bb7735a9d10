/*
 * Draws a card face: the text large and centred, then a smaller copy of the text with the label
 * beside it along the top, and the same pair turned 180 degrees along the bottom. Each piece
 * becomes a StaticLayout handed to drawLayout, which saves the canvas, applies the optional
 * mirror, rotation and offset, draws, and restores. All instances share one static TextPaint, so
 * onDraw sets colour, style and size before each layout.
 */
package ru.seldaren.android.scrumpoker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CardView extends View {

	public static final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public String text = "";
	public float textSize = 18;

	public boolean reverse;
	public float scale = 1;
	public String label;
	public int textColor;
	public int subTextColor;

	// Draws the layout, optionally mirrored around the center and rotated around the given pivot
	public static void drawLayout(Canvas canvas, StaticLayout layout, boolean reverse, float cx, float cy, float fx, float fy, float ang, float cpx, float cpy) {
		// The transforms compose so the layout is shifted by (fx, fy) first, then rotated about
		// (cpx, cpy), then mirrored about the vertical line through cx; restore keeps them out of
		// later draws on this canvas.
		canvas.save();

		if (reverse) {
			canvas.scale(-1, 1, cx, cy);
		}

		// Only a positive angle rotates; upright pieces pass 0 and the bottom ones 180.
		if (ang > 0) {
			canvas.rotate(ang, cpx, cpy);
		}

		canvas.translate(fx, fy);

		layout.draw(canvas);
		canvas.restore();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);

		int width = getWidth();
		int height = getHeight();

		float cx = width / 2f;
		float cy = height / 2f;

		StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 1, false);

		drawLayout(canvas, staticLayout, reverse, cx, cy, 0, (height - staticLayout.getHeight()) / 2f, 0, 0, 0);

		float indent1 = 10 * scale;
		float indent = 10 * scale;

		float indent2 = 20 * scale;
		float size;

		// Reversed cards draw the corners at a fifth of the main size with a 20*scale side margin;
		// otherwise at a third, with the side margin nudged by text length: at scale 1, one
		// character gives 13, three characters give 7, any other length 10.
		if (reverse) {
			size = textSize / 5;
			paint.setTextSize(size);
		} else {
			size = textSize / 3;
			paint.setTextSize(size);

			switch (text.length()) {
				case 1: indent1 += 3;
					break;
				case 3: indent1 -= 3;
					break;
			}

			indent2 = indent1;
		}

		paint.setColor(subTextColor);
		// Kept so each label can be drawn at half this size and the size put back afterwards.
		float origSize = paint.getTextSize();

		staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
		drawLayout(canvas, staticLayout, reverse, cx, cy, indent2, indent, 0, 0, 0);

		paint.setTextSize(origSize / 2.0f);
		staticLayout = new StaticLayout(label, paint, width, Layout.Alignment.ALIGN_OPPOSITE, 1, 1, false);
		drawLayout(canvas, staticLayout, reverse, cx, cy, -indent2, indent, 0, 0, 0);

		paint.setTextSize(origSize);
		staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

		// Placed at height - layoutHeight - indent, then turned 180 degrees about its own centre
		// (a StaticLayout reports the width it was built with, so x is width/2); it stays in the
		// bottom band but reads upside down with left and right swapped.
		drawLayout(canvas, staticLayout, reverse, cx, cy,
				indent2, height - staticLayout.getHeight() - indent,
				180, staticLayout.getWidth() / 2f, height - staticLayout.getHeight() / 2f - indent);

		paint.setTextSize(origSize / 2.0f);
		staticLayout = new StaticLayout(label, paint, width, Layout.Alignment.ALIGN_OPPOSITE, 1, 1, false);
		drawLayout(canvas, staticLayout, reverse, cx, cy,
				-indent2, height - staticLayout.getHeight() - indent,
				180, staticLayout.getWidth() / 2f, height - staticLayout.getHeight() / 2f - indent);

		paint.setTextSize(origSize);
	}

	public CardView(Context context) {
		super(context);
		initResources();
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initResources();
	}

	/**
	 * Called by every constructor, so label and colours are set before any draw.
	 */
	public final void initResources() {
		label = getContext().getString(R.string.product_name_short);
		textColor = getContext().getResources().getColor(R.color.seaGreenDark);
		subTextColor = getContext().getResources().getColor(R.color.seaGreen);
	}

	public String getText() {
		return text;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
