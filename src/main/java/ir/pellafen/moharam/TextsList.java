/*
 * Lists the static textSources under pageTitle and opens a TextViewFrag for a tapped entry. The
 * click handler passes the chosen source through TextViewFrag.textSource and records the tapped
 * position and the list length. When the view is rebuilt and the list still has the recorded
 * length, it scrolls back to that entry.
 */
package ir.pellafen.moharam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.data.TextSource;
import ir.pellafen.moharam.utils.TextListAdapter;

import java.util.ArrayList;

public class TextsList extends Fragment {

    public static ArrayList<TextSource> textSources = new ArrayList<TextSource>();
    public static TextListAdapter adapter;
    public static String pageTitle = "";
    /**
     * Last tapped row, restored when this list is shown again.
     */
    public static int position = 0;
    /**
     * List size at the time of the last tap; it guards the scroll restore against a list that has
     * since changed.
     */
    public static int len = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.text_list, container, false);
        final FragmentManager fragmentManager = getFragmentManager();

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(pageTitle);
        ListView lv = (ListView) rootView.findViewById(R.id.list);
        adapter = new TextListAdapter(getActivity(), R.layout.text_list_item, textSources);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextViewFrag fragment = new TextViewFrag();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, fragment).commit();
                // Assigning after commit() still works because commit() is asynchronous, so the
                // new fragment's view is created afterwards and sees this source.
                TextViewFrag.textSource = textSources.get(position);
                MainActivity.pushBackStack(2);
                TextsList.position = position;
                len = textSources.size();
            }
        });
        lv.setAdapter(adapter);
        // For example, with 10 texts and row 7 tapped, returning to a 10-item list scrolls to row
        // 7; if the list now has 12 items, it stays at the top.
        if (textSources.size() == len) {
            lv.smoothScrollToPosition(position);
            lv.setSelection(position);
        }
        return rootView;
    }
}
