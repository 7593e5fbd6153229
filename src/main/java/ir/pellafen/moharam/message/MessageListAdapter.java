package ir.pellafen.moharam.message;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.moharam.R;

import java.util.List;

/**
 * One text_list_item row per message, showing its title; unread ones are bold on a marked row.
 */
public class MessageListAdapter extends ArrayAdapter<Message> {

    public MessageListAdapter(Context context, int resource, List<Message> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.text_list_item, parent, false);
        Message message = getItem(position);
        TextView title = (TextView) v.findViewById(R.id.text);
        title.setText(message.title);
        // A recycled row is set again either way.
        boolean unread = message.unread == 1;
        title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        v.setBackgroundResource(unread ? R.color.list_background_pressed : R.color.list_background);
        return v;
    }
}
