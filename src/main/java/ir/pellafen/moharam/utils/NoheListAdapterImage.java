/*
 * Binds SoundSource entries to rows of the nohe_list_item_image layout, which adds a madah_image
 * icon to the two text lines. The name, favorite icon and second line are filled as in the plain
 * list adapter, but text color is never changed here. The icon comes from other_nohe_madah for
 * extra entries and from madah for the others. It is cleared before either is applied, so a
 * recycled row does not keep the last entry's picture when the owner is null.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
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

public class NoheListAdapterImage extends ArrayAdapter<SoundSource> {


    /**
     * Set only by the three-argument constructor; getView reads it by position.
     */
    private List<SoundSource> items;

    public NoheListAdapterImage(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public NoheListAdapterImage(Context context, int resource, List<SoundSource> items) {
        super(context, resource, items);

        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated only when no recycled row is given; attachToRoot is false because the list
            // view adds the row itself.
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
                if (nohe.fav)
                {
                    Drawable fav = v.getResources().getDrawable(R.drawable.fav);
                    // The drawable uses these 30 by 30 pixel bounds, not its own size, and sits at
                    // the right edge of the name.
                    fav.setBounds(0, 0, 30, 30);
                    nohe_persian_name.setCompoundDrawables(null, null, fav, null);
                }
                else
                {
                    // Removes a favorite icon left on a reused row by its earlier entry.
                    nohe_persian_name.setCompoundDrawables(null, null, null, null);
                }
            }

			String topic = "";
			if(nohe.isExtra){
				topic = nohe.topic;
			}else{
                if(nohe.length != null)
                    topic = nohe.length + " دقیقه , MB" + nohe.size;
			}

			// Covers an extra entry whose topic is null, so setText always gets a string.
			if(topic==null || topic.equals("") ){ topic = ""; }

            if (nohe_topic != null) {
                nohe_topic.setText(topic);
            }

            // Extra items take the icon from other_nohe_madah and the others from madah. When that
            // one is null the row shows no icon.
            if(img !=null) {
                img.setImageDrawable(null);
                if(nohe.isExtra){
                    if(nohe.other_nohe_madah != null)
                        img.setImageResource(nohe.other_nohe_madah.iconId);
                }else {
                    if(nohe.madah != null)
                        img.setImageResource(nohe.madah.iconId);
                }
            }
        }

        return v;

    }

}
