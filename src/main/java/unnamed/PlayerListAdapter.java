/*
 * Reads repository.players live and keeps no copy, so count and rows follow the repository's list
 * on every layout pass.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows the repository's players, each row with the name and the estimate.
 */
public final class PlayerListAdapter extends BaseAdapter {
	public final Context context;
	public final PlayerRepository repository;

	public PlayerListAdapter(Context context, PlayerRepository repository) {
		this.context = context;
		this.repository = repository;
	}

	@Override
	public int getCount() {
		return repository.players.size();
	}

	@Override
	public PlayerItem getItem(int position) {
		return repository.players.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles the row view; both texts are set every time, so a reused row never shows an old
		// estimate.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		PlayerItem player = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(player.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(player.estimate);
		return view;
	}
}
