/*
 * Shows every entry from CalSource.getCalSources in a titled list and, on a tap, replaces the
 * frame with a CalViewFrag for that entry. The static position and len remember the last tapped
 * row and the list size at that moment. When the list is built again with the same size, it
 * scrolls back to that row. pageTitle is read once per view creation, so it must be set before the
 * fragment is shown.
 */
package ir.pellafen.moharam.cal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;

import java.util.ArrayList;

public class CalList extends Fragment {
	public ArrayList<CalSource> calSources = new ArrayList<CalSource>(); 
	
	public static String pageTitle = "";
	public static CalListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.text_list, container, false);

		
		final FragmentManager fragmentManager = getFragmentManager();
		
		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(pageTitle);
		
		calSources  = CalSource.getCalSources(getActivity());
		
		ListView lv = (ListView) rootView.findViewById(R.id.list);
		
		adapter = new CalListAdapter(getActivity(), R.layout.text_list_item,
				calSources);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int selectedItemId, long id) {
				CalViewFrag item = new CalViewFrag();
				fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left).replace(R.id.frame_container, item).commit();
				// commit() only schedules the transaction, so this static is set before
				// CalViewFrag.onCreateView reads it.
				CalViewFrag.calSource = calSources.get(selectedItemId);
				MainActivity.pushBackStack(7);
				position = selectedItemId;
				len = calSources.size();
			}
			
		});
		
		lv.setAdapter(adapter);		
		
		// len starts at 0, so before any tap the restore runs only for an empty list.
		if(calSources.size() == len){
			lv.smoothScrollToPosition(position);
			lv.setSelection(position);
		}

		return rootView;
	}

	public static int position = 0;
	public static int len = 0;
	
}
