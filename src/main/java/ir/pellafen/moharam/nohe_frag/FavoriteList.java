/*
 * Shows the favourite sounds and starts playback. onCreateView builds an adapter over the shared
 * Madah.favs_nohe list and stores it in the static field. A row tap hands the tapped sound and the
 * same list to MediaManager, then opens the right-hand drawer. Sounds with no local file are
 * ignored on tap.
 */
package ir.pellafen.moharam.nohe_frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.OtherMadahNoheListAdapterImage;

/**
 * Lists the favourite sounds of Madah.favs_nohe; a tap plays one with the whole list.
 */
public class FavoriteList extends Fragment {

	/**
	 * Static so MediaManager can refresh it when a star changes.
	 */
	public static OtherMadahNoheListAdapterImage adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorite_list, container, false);

		ListView lv = (ListView) rootView.findViewById(R.id.list);
		adapter = new OtherMadahNoheListAdapterImage(getActivity(), R.layout.nohe_list_item_image, Madah.favs_nohe);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes favs_nohe directly, so the adapter must show that list in
				// the same order.
				SoundSource nohe = Madah.favs_nohe.get(position);
				if (!nohe.filePath.equals("")) {
					MediaManager.getInstance().setNohe(nohe, Madah.favs_nohe);
					MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
				}
			}
		});
		return rootView;
	}
}
