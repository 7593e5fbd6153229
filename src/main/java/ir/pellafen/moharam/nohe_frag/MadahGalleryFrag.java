/*
 * Shows a grid of all Madah entries except the one built from "sokhanrani", sorted by id, and
 * scrolls to a remembered static position. Tapping the "other" panel replaces the screen with
 * OtherNohe and pushes 1 onto MainActivity's back stack. The update button starts a SetStatOnWeb
 * task.
 */
package ir.pellafen.moharam.nohe_frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.utils.GridViewAdapter;
import ir.pellafen.moharam.utils.SetStatOnWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MadahGalleryFrag extends Fragment implements View.OnClickListener
{
    FragmentManager fragmentManager;
    private GridView gridView;
    private GridViewAdapter customGridAdapter;
    public static int oldId = 0;
    public static int position=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.madah_gallery, container, false);

        fragmentManager = getFragmentManager();


        gridView = (GridView) rootView.findViewById(R.id.gridView);
        ArrayList<Madah> madahs=new ArrayList<>(Madah.get_madahin(getActivity()).values());
        // ArrayList.remove drops at most the first element that Madah.equals judges equal to this
        // newly built object.
        madahs.remove(new Madah("sokhanrani","",""));
        // Sort member list according to the id
        Collections.sort(madahs, new Comparator<Madah>() {
            @Override
            public int compare(Madah m1, Madah m2) {
                // Sorts ascending by id, using the id type's own compareTo.
                return m1.id.compareTo(m2.id);
            }
        });
        customGridAdapter = new GridViewAdapter(getActivity(), R.layout.row_grid, madahs, fragmentManager,4);
        gridView.setAdapter(customGridAdapter);
        // position is static, so the grid returns to the same spot when it is rebuilt. This file
        // only reads the value.
        gridView.smoothScrollToPosition(position);
        gridView.setSelection(position);
        LinearLayout other=(LinearLayout) rootView.findViewById(R.id.otherNohe);
        other.setOnClickListener(this);

        View updateBtn = rootView.findViewById(R.id.update);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SetStatOnWeb(getActivity(), true).execute();
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // Uses a local manager from getFragmentManager() rather than the field, which comes from
        // the same call.
        FragmentManager fragmentManager = getFragmentManager();

        OtherNohe noheListFrag = new OtherNohe();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left)
                .replace(R.id.frame_container, noheListFrag,"OtherNoheListFrag").commit();

        MainActivity.pushBackStack(1);
    }
}
