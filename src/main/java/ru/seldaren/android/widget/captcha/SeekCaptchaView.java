/*
 * Builds a captcha form inside one centred column: a title, a set number of rows that each pair an
 * avatar image with a labelled seek bar, and a button. Setters and XML attributes only store
 * settings. build() reads them to create the views, so it must run after the settings and before
 * any getter, setMax or setTitle. Those calls throw IllegalArgumentException until build has set
 * the views. onMeasure and onLayout size and centre only the first child, which build makes the
 * single column.
 */
package ru.seldaren.android.widget.captcha;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.seldaren.android.widget.bar.TextSeekBar;
import ru.seldaren.android.widget.image.AvatarImageView;

import ru.seldaren.android.widget.R;

public class SeekCaptchaView extends ViewGroup {

	// seek captcha
	public int seekBarCount;

	// image settings
	public int imageBackgroundColor;
	public int imageTextColor;

	// seek bar settings
	public float seekBarTextSize;
	public int seekBarTextColor;

	// views made by build()
	public TextView titleView;
	public LinearLayout itemHolder;
	public Button button;

	/**
	 * Shared guard for the row-walking getters; itemHolder is null until build() runs.
	 */
	private LinearLayout getItemHolder() {
		if (itemHolder != null) {
			return itemHolder;
		}
		throw new IllegalArgumentException("View must be build");
	}

	public SeekCaptchaView(Context context) {
		super(context);

		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;
	}

	public SeekCaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;

		// Attributes are read after the defaults are assigned, because readAttributes uses the
		// current field values as its fallbacks.
		readAttributes(context, attrs);
	}

	public SeekCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		seekBarCount = 1;
		imageBackgroundColor = Color.WHITE;
		imageTextColor = Color.BLACK;
		seekBarTextSize = 36f;
		seekBarTextColor = Color.BLACK;

		readAttributes(context, attrs);
	}

	public final void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekCaptchaView);

		imageBackgroundColor = typedArray.getColor(R.styleable.SeekCaptchaView_imageBackgroundColor, imageBackgroundColor);
		imageTextColor = typedArray.getColor(R.styleable.SeekCaptchaView_imageTextColor, imageTextColor);

		seekBarTextSize = typedArray.getDimension(R.styleable.SeekCaptchaView_seekBarTextSize, seekBarTextSize);
		seekBarTextColor = typedArray.getColor(R.styleable.SeekCaptchaView_seekBarTextColor, seekBarTextColor);

		typedArray.recycle();
	}

	/**
	 * Replaces the children with one column, centred by onLayout: title, seekBarCount rows of
	 * image and seek bar, and a button, styled from the current settings.
	 */
	public void build() {
		Context context = getContext();

		titleView = new TextView(context);
		itemHolder = new LinearLayout(context);
		itemHolder.setOrientation(LinearLayout.VERTICAL);
		button = new Button(context);

		for (int index = 0; index < seekBarCount; index++) {
			// Each row comes from seek_captcha_item, which must hold an AvatarImageView with id
			// seek_bar_image and a TextSeekBar with id seek_bar. Passing false keeps the inflater
			// from attaching it, so the addView below adds it once.
			View item = LayoutInflater.from(context).inflate(R.layout.seek_captcha_item, itemHolder, false);

			AvatarImageView image = item.findViewById(R.id.seek_bar_image);
			image.setBackgroundColor(imageBackgroundColor);
			image.setTextColor(imageTextColor);

			TextSeekBar seekBar = item.findViewById(R.id.seek_bar);
			seekBar.setTextSize(seekBarTextSize);
			seekBar.setTextColor(seekBarTextColor);

			itemHolder.addView(item);
		}

		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(titleView);
		column.addView(itemHolder);
		column.addView(button);

		// Dropping the old children first makes a repeated build() replace the form instead of
		// stacking a second column.
		removeAllViews();
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public Button getButton() {
		if (button != null) {
			return button;
		}
		throw new IllegalArgumentException("View must be build");
	}

	public List<ImageView> getImageViews() {
		List<ImageView> imageViews = new ArrayList<>(seekBarCount);

		ViewGroup itemHolder = getItemHolder();

		// Walks the first seekBarCount children of itemHolder, so seekBarCount must still match
		// the number of rows the last build() created.
		for (int index = 0; index < seekBarCount; index++) {
			View seekBarItem = itemHolder.getChildAt(index);
			imageViews.add((ImageView) seekBarItem.findViewById(R.id.seek_bar_image));
		}

		return imageViews;
	}

	public List<TextSeekBar> getTextSeekBars() {
		List<TextSeekBar> textSeekBars = new ArrayList<>(seekBarCount);

		ViewGroup itemHolder = getItemHolder();

		// Same walk as getImageViews, returning each row's seek bar in row order.
		for (int index = 0; index < seekBarCount; index++) {
			View seekBarItem = itemHolder.getChildAt(index);
			textSeekBars.add((TextSeekBar) seekBarItem.findViewById(R.id.seek_bar));
		}

		return textSeekBars;
	}

	public TextView getTitleView() {
		if (titleView != null) {
			return titleView;
		}
		throw new IllegalArgumentException("View must be build");
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getChildAt(0);

		if (child != null && child.getVisibility() != GONE) {
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			// Centres the column in this view: with a width of 1080 and a child of 800, startX is
			// 140.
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

		if (child != null && child.getVisibility() != GONE) {
			// Passes this view's specs, less padding, to the column, so it may grow as large as
			// the specs allow.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			maxWidth = child.getMeasuredWidth();
			maxHeight = child.getMeasuredHeight();
		}

		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

		// resolveSize keeps the wanted size unless the spec is EXACTLY or its AT_MOST limit is
		// smaller.
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	/**
	 * Only stored; the colour reaches the images on the next build().
	 */
	public void setImageBackgroundColor(int color) {
		imageBackgroundColor = color;
	}

	public void setImageTextColor(int color) {
		imageTextColor = color;
	}

	/**
	 * Applies only to rows already built, so build() must come first; every row gets the same max.
	 */
	public void setMax(int max) {
		for (TextSeekBar seekBar : getTextSeekBars()) {
			seekBar.setMax(max);
		}
	}

	public void setSeekBarTextColor(int color) {
		seekBarTextColor = color;
	}

	public void setSeekBarTextSize(float size) {
		seekBarTextSize = size;
	}

	/**
	 * Sets the row count for the next build(), not for the rows that already exist.
	 */
	public void setSize(int size) {
		seekBarCount = size;
	}

	public void setTitle(String title) {
		getTitleView().setText(title);
	}

}
