/*
 * Grid item click handler: it copies the tapped value and text size onto the activity's big
 * cardView, marks it reversed, then calls flip.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.seldaren.android.scrumpoker.CardView;
import ru.seldaren.android.scrumpoker.MainActivity;

/**
 * A tap on a grid card puts its value on the big card and flips the grid over to it. The big card
 * ends turned by 180°, so it is drawn mirrored to read the right way round.
 */
public final class CardClickListener implements AdapterView.OnItemClickListener {
	public final MainActivity activity;
	public final float textSize;

	public CardClickListener(MainActivity activity, float textSize) {
		this.activity = activity;
		this.textSize = textSize;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardView cardView = activity.cardView;
		// getItemAtPosition returns the adapter's item, which is a String when the grid uses
		// CardAdapter.
		cardView.setText((String) parent.getItemAtPosition(position));
		cardView.setTextSize(textSize);
		cardView.setReverse(true);
		activity.flip(0, false);
	}
}
