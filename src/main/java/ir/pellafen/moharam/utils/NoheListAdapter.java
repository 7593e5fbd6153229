/*
 * Binds SoundSource entries to rows of the nohe_list_item layout for a list view. getView reuses a
 * recycled row when it gets one. It puts the name in the first line, with a favorite icon on the
 * right when fav is set. The second line comes from topic for extra entries, or from length and
 * size for the others. Both lines are white when the entry has a non-empty filePath and grey
 * otherwise, and every branch sets color and icon again so a reused row keeps nothing from its
 * last entry.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.SoundSource;

import java.util.List;

public class NoheListAdapter extends ArrayAdapter<SoundSource> {


    /**
     * Set only by the three-argument constructor; getView indexes it by position, so it has to
     * hold the same entries the adapter shows.
     */
    private List<SoundSource> items;

    public NoheListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public NoheListAdapter(Context context, int resource, List<SoundSource> items) {
        super(context, resource, items);

        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row already holds the inflated layout, so a new row is inflated only when the
        // list has none to hand back.
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view adds the row itself.
            v = inflater.inflate(R.layout.nohe_list_item, parent, false);
        }

        SoundSource nohe = items.get(position);
        String persianName = nohe.persianName ;
        if (nohe != null) {
            TextView nohe_persian_name = (TextView) v.findViewById(R.id.text_list);
            TextView nohe_topic = (TextView) v.findViewById(R.id.topic_list);
            if (nohe_persian_name != null) {
                nohe_persian_name.setText(persianName);
                if (nohe.fav)
                {
                    Drawable fav = v.getResources().getDrawable(R.drawable.fav);
                    fav.setBounds(0, 0, 30, 30);
                    // The icon goes on the right edge, and setCompoundDrawables uses the 30 by 30
                    // pixel bounds set just above, not the drawable's own size.
                    nohe_persian_name.setCompoundDrawables(null, null, fav, null);
                }
                else
                {
                    // Clearing matters because a reused row may still show the favorite icon of
                    // the entry it showed before.
                    nohe_persian_name.setCompoundDrawables(null, null, null, null);
                }

                // White marks an entry with a local file; a null path and an empty path both fall
                // through to grey.
                if (nohe.filePath != null && !nohe.filePath.equals(""))
                {
                    nohe_persian_name.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    nohe_persian_name.setTextColor(Color.parseColor("#999999"));
                }
            }

            String topic = "";
            if (nohe.isExtra) {
                topic = nohe.topic;
            } else {
                // For example, length "5" and size "3" give "5 دقیقه , MB3". A null length leaves
                // the topic empty.
                if (nohe.length != null)
                    topic = nohe.length + " دقیقه , MB" + nohe.size;
            }

            // An extra entry's topic may be null, and this turns it into an empty string before
            // setText.
            if (topic == null || topic.equals("")) {
                topic = "";
            }

            if (nohe_topic != null) {
                nohe_topic.setText(topic);
                if (nohe.filePath != null && !nohe.filePath.equals(""))
                {
                    nohe_topic.setTextColor(Color.parseColor("#ffffff"));
                }
                else
                {
                    nohe_topic.setTextColor(Color.parseColor("#999999"));
                }
            }

        }

        return v;

    }

}
