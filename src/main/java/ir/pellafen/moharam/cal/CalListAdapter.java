/*
 * Renders calendar entries for a ListView: getView inflates text_list_item only when no recycled
 * row is passed and writes the entry's title into its text view, so the resource given to the
 * constructor does not choose the row layout.
 */
package ir.pellafen.moharam.cal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.moharam.R;

import java.util.List;

/**
 * One text_list_item row per calendar entry, showing its title.
 */
public class CalListAdapter extends ArrayAdapter<CalSource> {

	public CalListAdapter(Context context, int resource, List<CalSource> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(R.layout.text_list_item, parent, false);
		((TextView) v.findViewById(R.id.text)).setText(getItem(position).title);
		return v;
	}
}
