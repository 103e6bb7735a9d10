package ru.seldaren.android.widget.captcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.seldaren.android.widget.bar.TextSeekBar;

import unnamed.Ids;
import unnamed.Styleable;

/**
 * Container that measures and places only its first child, centered; any further children get no
 * size or position here.
 */
public class SeekCaptchaView extends ViewGroup {

	// seek captcha
	public int seekBarCount;

	// image settings
	public int imageBackgroundColor;
	public int imageTextColor;

	// seek bar settings
	public float seekBarTextSize;
	public int seekBarTextColor;

	private LinearLayout getItemHolder() {
		throw new IllegalArgumentException("View must be build");
	}

	public SeekCaptchaView(Context context) {
		super(context);

		new Random();
		new ArrayList<>();

		// All three constructors repeat these defaults; keep them in step, since readAttributes
		// uses them as fallbacks.
		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;
	}

	public SeekCaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		new Random();
		new ArrayList<>();

		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;

		readAttributes(context, attrs);
	}

	public SeekCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		new Random();
		new ArrayList<>();

		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;

		readAttributes(context, attrs);
	}

	/**
	 * Current field values are the fallbacks, so the defaults must be assigned before this call.
	 */
	public final void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.SeekCaptchaView);

		imageBackgroundColor = typedArray.getColor(Styleable.SeekCaptchaView_imageBackgroundColor, imageBackgroundColor);
		imageTextColor = typedArray.getColor(Styleable.SeekCaptchaView_imageTextColor, imageTextColor);

		seekBarTextSize = typedArray.getDimension(Styleable.SeekCaptchaView_seekBarTextSize, seekBarTextSize);
		seekBarTextColor = typedArray.getColor(Styleable.SeekCaptchaView_seekBarTextColor, seekBarTextColor);

		// The TypedArray must be recycled after reading and not used afterwards.
		typedArray.recycle();
	}

	public Button getButton() {
		throw new IllegalArgumentException("View must be build");
	}

	/**
	 * Reads the first seekBarCount children in order; seekBarCount must not exceed the child
	 * count, or getChildAt returns null and the lookup throws.
	 */
	public List<ImageView> getImageViews() {
		List<ImageView> imageViews = new ArrayList<>(seekBarCount);

		ViewGroup itemHolder = getItemHolder();

		for (int index = 0; index < seekBarCount; index++) {
			View seekBarItem = itemHolder.getChildAt(index);
			imageViews.add((ImageView) seekBarItem.findViewById(Ids.seek_bar_image));
		}

		return imageViews;
	}

	public List<TextSeekBar> getTextSeekBars() {
		List<TextSeekBar> textSeekBars = new ArrayList<>(seekBarCount);

		ViewGroup itemHolder = getItemHolder();

		for (int index = 0; index < seekBarCount; index++) {
			View seekBarItem = itemHolder.getChildAt(index);
			textSeekBars.add((TextSeekBar) seekBarItem.findViewById(Ids.seek_bar));
		}

		return textSeekBars;
	}

	public TextView getTitleView() {
		throw new IllegalArgumentException("View must be build");
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getChildAt(0);

		if (child != null && child.getVisibility() != GONE) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			// Coordinates are relative to this view, hence right - left; e.g. 400 px wide with a
			// 300 px child gives startX 50.
			int startX = (right - left - width) / 2;
			int startY = (bottom - top - height) / 2;

			child.layout(startX, startY, startX + width, startY + height);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final View child = getChildAt(0);

		int maxWidth = 0;
		int maxHeight = 0;

		// A missing or GONE child leaves the size at the suggested minimum.
		if (child != null && child.getVisibility() != GONE) {
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			maxWidth = child.getMeasuredWidth();
			maxHeight = child.getMeasuredHeight();
		}

		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

		// resolveSize lets an EXACTLY or AT_MOST constraint from the parent override the child's
		// size.
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	public void setImageBackgroundColor(int color) {
		imageBackgroundColor = color;
	}

	public void setImageTextColor(int color) {
		imageTextColor = color;
	}

	public void setMax(int max) {

	}

	public void setSeekBarTextColor(int color) {
		seekBarTextColor = color;
	}

	public void setSeekBarTextSize(float size) {
		seekBarTextSize = size;
	}

	/**
	 * Only stores the count that the list getters iterate over.
	 */
	public void setSize(int size) {
		seekBarCount = size;
	}

	public void setTitle(String title) {

	}

}
