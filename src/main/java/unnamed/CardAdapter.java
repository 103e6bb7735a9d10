/*
 * Turns each string in values into a CardView of width by height for a grid; setValues swaps the
 * list and notifies the grid to rebuild its cells.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.seldaren.android.scrumpoker.CardView;

/**
 * Grid of cards: a CardView of the given size for each value, with the given text size and scale.
 */
public final class CardAdapter extends BaseAdapter {
	public final Context context;
	public final float textSize;
	public final float scale;
	public final int width;
	public final int height;
	/**
	 * Starts empty, so getCount is 0 before setValues; setValues keeps the given list itself, and
	 * later changes to it show only after notifyDataSetChanged.
	 */
	public List<String> values = new ArrayList<>();

	public CardAdapter(Context context, float textSize, float scale, int width, int height) {
		this.context = context;
		this.textSize = textSize;
		this.scale = scale;
		this.width = width;
		this.height = height;
	}

	public void setValues(List<String> values) {
		this.values = values;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public String getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setValues.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and every property below is set again so nothing from its
		// previous card survives.
		CardView card = convertView != null ? (CardView) convertView : new CardView(context);
		card.setLayoutParams(new AbsListView.LayoutParams(width, height));
		card.setBackgroundColor(Color.WHITE);
		card.setText(getItem(position));
		card.setTextSize(textSize);
		card.setScale(scale);
		return card;
	}
}
