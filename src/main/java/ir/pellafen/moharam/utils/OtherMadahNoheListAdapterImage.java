/*
 * Binds SoundSource entries to rows of nohe_list_item_image, as the other image adapter does, but
 * it also colors both text lines by whether filePath is empty. The icon is set straight from
 * other_nohe_madah for extra entries and from madah for the others. filePath and the chosen icon
 * owner are read without a null check, so every entry needs a non-null filePath and the matching
 * field set. As in the other adapters, every branch sets color, favorite icon and picture again
 * for a recycled row.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.SoundSource;

import java.util.List;

public class OtherMadahNoheListAdapterImage extends ArrayAdapter<SoundSource> {


    /**
     * Set only by the three-argument constructor; getView reads it by position.
     */
    private List<SoundSource> items;

    public OtherMadahNoheListAdapterImage(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public OtherMadahNoheListAdapterImage(Context context, int resource, List<SoundSource> items) {
        super(context, resource, items);

        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated only when no recycled row is given; the list view attaches the row, so
            // attachToRoot is false.
            v = inflater.inflate(R.layout.nohe_list_item_image, parent, false);
        }

        SoundSource nohe = items.get(position);
        String persianName = nohe.persianName ;
        if (nohe != null) {
            TextView nohe_persian_name = (TextView) v.findViewById(R.id.text_list);
            TextView nohe_topic = (TextView) v.findViewById(R.id.topic_list);
            ImageView img = (ImageView)v.findViewById(R.id.madah_image);
            if (nohe_persian_name != null) {
                nohe_persian_name.setText(persianName);
                // #797575 marks an entry that has no file. Entries with a file are white.
                if(nohe.filePath.equals(""))
                    nohe_persian_name.setTextColor(Color.parseColor("#797575"));
                else
                    nohe_persian_name.setTextColor(Color.parseColor("#ffffff"));
                // The favorite icon is drawn at the right edge within 30 by 30 pixel bounds, not
                // at its own size.
                if (nohe.fav)
                {
                    Drawable fav = v.getResources().getDrawable(R.drawable.fav);
                    fav.setBounds(0, 0, 30, 30);
                    nohe_persian_name.setCompoundDrawables(null, null, fav, null);
                }
                else
                {
                    // Clears an icon left on a reused row by its earlier entry.
                    nohe_persian_name.setCompoundDrawables(null, null, null, null);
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

            // Covers an extra entry with a null topic, so setText always gets a string.
            if (topic == null || topic.equals("")) {
                topic = "";
            }

            if (nohe_topic != null) {
                nohe_topic.setText(topic);
                // The second line takes the same color as the name, so the whole row shows whether
                // a file exists.
                if(nohe.filePath.equals(""))
                    nohe_topic.setTextColor(Color.parseColor("#797575"));
                else
                    nohe_topic.setTextColor(Color.parseColor("#ffffff"));
            }

            // One of the two branches always runs, so a recycled row's picture is always replaced
            // and needs no clearing first.
            if (img != null)
                if (nohe.isExtra) {
                    img.setImageResource(nohe.other_nohe_madah.iconId);
                } else {
                    img.setImageResource(nohe.madah.iconId);
                }
        }

        return v;

    }

}
