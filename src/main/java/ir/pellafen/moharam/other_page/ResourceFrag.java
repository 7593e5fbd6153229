/*
 * Shows a fixed heading above the contents of the bundled resources.txt, parsed as HTML so its
 * markup is styled and its links can be followed.
 */
package ir.pellafen.moharam.other_page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.utils.TextUtils;

/**
 * Resources in fragment
 * <p/>
 * This class shows the recourced fragment contents
 *
 *
 */
public class ResourceFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resources, container, false);

        ((TextView) rootView.findViewById(R.id.textView1))
                .setText("منابع نرم افزار:");

        TextView t = (TextView) rootView.findViewById(R.id.rText);
        t.setText(Html.fromHtml(TextUtils.getTextFromFile(getActivity(), "resources.txt")));
        // Without LinkMovementMethod, the link spans from Html.fromHtml are drawn but taps on them
        // do nothing.
        t.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

}
