package ru.seldaren.android.scrumpoker.game;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import ru.seldaren.android.scrumpoker.R;

import unnamed.CardAdapter;
import unnamed.DialogClickListener;
import unnamed.GameActivityCallback;

/**
 * Representation of a modal dialog with estimates listing
 * and actions invoking.
 */
public final class EstimateDialog
{
    /**
     * Marker type with no methods.
     */
    public interface Callback
    {
	}

    // Current dialog instance
    public final AlertDialog dialog;

	/**
     * Creates a dialog that forms and contains
     * list of estimates.
     *
     * @param callback instance that will be
     *                 invoked when estimate
     *                 is chosen.
     */
	public EstimateDialog(Context context, String title, List<String> estimations,
                   GameActivityCallback callback)
	{
		LayoutInflater inflater = LayoutInflater.from(context);

		View cardView = inflater.inflate(R.layout.estimate_layout, null);
		// Calculate ideal values of dialog's cards covering completely
		// the screen's width. Apply estimates into created cells.
		final CardAdapter adapter;
		{
			// Example: widthPixels 1080 and card_margin 16 px give (1080 - 64) / 3 = 338.67 for
			// the width and 338.67 * 1.333 = 451.4 for the height, passed on as 338 and 451.
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width of one card in three columns separated
            // by four fixed margins
			float cardWidth = (displayMetrics.widthPixels -
					context.getResources().getDimension(R.dimen.card_margin) * 4) / 3;
            // Card height keeps a fixed aspect ratio
			float cardHeight = cardWidth * 1.333f;

			// Example: a 1080x1920 screen gives min 1080 / 480 = 2.25, so textSize = 45 * 2.25 =
			// 101.25.
			float deviceResolution = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 480f;
			// Fixed base value scaled by the smaller screen side
			// relative to 480 px
			float textSize = 45 * deviceResolution;

			// The int casts truncate the card sizes toward zero.
			adapter = new CardAdapter(context,
                    textSize, deviceResolution,
                    (int)cardWidth, (int)cardHeight);
			adapter.setValues(estimations);
		}

		GridView grid = cardView.findViewById(R.id.gridStudents);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new EstimateClickListener(this,
                callback, adapter));

		// Cancel is handled by DialogClickListener. Choosing a card dismisses the dialog through
		// EstimateClickListener.
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(cardView)
				.setNegativeButton(android.R.string.cancel, new DialogClickListener(1))
				.create();
	}
}
