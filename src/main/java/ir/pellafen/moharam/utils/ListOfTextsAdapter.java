/*
 * Fills list rows from text entries, each holding a verse and, optionally, a translation joined by
 * "/a" or "/A". Rows alternate their background and take fonts and a text size from Settings. An
 * entry containing "<" is kept whole rather than split. When the list holds fewer than two
 * entries, the row is rendered as HTML with clickable links and its number is hidden. The static
 * showTranslate flag decides for every adapter whether the translation is shown.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.settings.Settings;

import java.util.Arrays;
import java.util.List;

public class ListOfTextsAdapter extends ArrayAdapter<String> {

    /**
     * Filled only by the three-argument constructor; getView reads each row's entry from it.
     */
    private List<String> items;
    /**
     * Static, so it is shared by all adapters; when false the translation view is emptied.
     */
    public static boolean showTranslate = true;
    /**
     * The fonts chosen in the settings, read from assets on the first row: the verse takes the
     * first, its translation the second.
     */
    private Typeface font, otherFont;

    public ListOfTextsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ListOfTextsAdapter(Context context, int textViewResourceId, String[] items) {
        super(context, textViewResourceId, items);
        this.items = Arrays.asList(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled row is reused as it is, so every view it holds is set again below.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.text_viewer_list_item, parent, false);
        }
        // Even positions take whiteTrans0 and odd ones whiteTrans1, so rows alternate.
        if (position % 2 == 0)
            v.setBackgroundResource(R.color.whiteTrans0);
        else
            v.setBackgroundResource(R.color.whiteTrans1);

        String entry = items.get(position).trim();
        TextView arabi = (TextView) v.findViewById(R.id.arabi);
        TextView farsi = (TextView) v.findViewById(R.id.farsi);
        TextView number = (TextView) v.findViewById(R.id.number);
        // A blank entry empties the row's texts and returns before the rest is set.
        if (entry == null || entry.equals("")) {
            arabi.setText("");
            farsi.setText("");
            number.setText("");
            return v;
        }
        // The fonts are loaded once per adapter, so a font changed in the settings later shows
        // only in a newly created adapter.
        if (font == null) {
            font = Typeface.createFromAsset(getContext().getAssets(), Settings.fontTypeChoicesNames[Settings.getFontType()]);
            otherFont = Typeface.createFromAsset(getContext().getAssets(), Settings.fontTypeChoicesNames[Settings.getOtherFontType()]);
        }
        // The verse and its translation share one size.
        float size = Settings.fontSizeChoicseSize[Settings.getFontSize()];
        arabi.setTypeface(font);
        arabi.setTextSize(size);
        farsi.setTypeface(otherFont);
        farsi.setTextSize(size);

        final String[] texts;
        // "verse /a meaning" splits into "verse " and " meaning", both trimmed when set; any part
        // after a second "/a" is not shown.
        if (!entry.contains("<"))
            texts = entry.split("/[aA]");
        else texts = new String[]{entry};
        // The shown number is the 0-based position. The translation is emptied first, since an
        // entry without one leaves it as it is.
        number.setText(String.valueOf(position));
        farsi.setText("");
        // Single-entry lists are treated as one page of rich text: the number is hidden and links
        // become clickable.
        if (items.size() < 2) {
            number.setVisibility(View.GONE);
            arabi.setMovementMethod(LinkMovementMethod.getInstance());
            farsi.setMovementMethod(LinkMovementMethod.getInstance());
            if (texts.length > 1) {
                arabi.setText(Html.fromHtml(texts[0].trim()));
                if (showTranslate) farsi.setText(Html.fromHtml(texts[1].trim()));
                else farsi.setText("");
            } else if (texts.length == 1)
                arabi.setText(Html.fromHtml(texts[0].trim()));
        } else if (texts.length > 1) {
            arabi.setText(texts[0].trim());
            if (showTranslate) farsi.setText(texts[1].trim());
            else farsi.setText("");
        } else if (texts.length == 1)
            arabi.setText(texts[0].trim());


        return v;
    }
}
