/*
 * Opens app pages from the other apps screen: onCreateView routes each view in ids to onClick,
 * which turns the view's tag into a Uri and starts an ACTION_VIEW intent for it.
 */
package ir.pellafen.moharam.other_page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.pellafen.moharam.R;

/**
 * The other apps page: each linkTo* view opens the link in its tag.
 */
public class OtherAppFrag extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.other_app, container, false);
        int ids[] = { R.id.linkToBooyesib, R.id.linkToBooyeyas, R.id.linkToHimalaya,
                R.id.linkToNasim, R.id.linkToGhadr };
        for (int id : ids)
            rootView.findViewById(id).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a missing tag into the text "null" instead of throwing here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(v.getTag()))));
    }
}
