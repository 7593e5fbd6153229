package ir.pellafen.moharam.other_page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.pellafen.moharam.R;

/**
 * The help page; its texts are string resources set in the layout.
 */
public class HelpFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help, container, false);
    }
}
