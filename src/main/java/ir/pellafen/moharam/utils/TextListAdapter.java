/*
 * Renders texts for a ListView: getView inflates text_list_item only when no row is recycled and
 * writes the item's Persian name into its text view, so the resource given to the constructor does
 * not choose the row layout.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.TextSource;

import java.util.List;

/**
 * One text_list_item row per text, showing its Persian name.
 */
public class TextListAdapter extends ArrayAdapter<TextSource> {

    public TextListAdapter(Context context, int resource, List<TextSource> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.text_list_item, parent, false);
        ((TextView) v.findViewById(R.id.text)).setText(getItem(position).persianName);
        return v;
    }
}
