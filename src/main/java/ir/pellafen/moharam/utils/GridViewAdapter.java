/*
 * Fills a grid with one tile per madah and navigates from it. getView reuses or inflates a tile,
 * sets the Persian name and an icon decoded from the asset named by getDIcon. It binds a click
 * that replaces frame_container with a NoheList for that madah. The click also records level 1
 * with MainActivity.pushBackStack and stores the tile position in MadahGalleryFrag.position.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.nohe_frag.MadahGalleryFrag;
import ir.pellafen.moharam.nohe_frag.NoheList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A tile per madah with its icon from assets and its Persian name. A tap opens its nohe list.
 */
public class GridViewAdapter extends ArrayAdapter<Madah> {

	private int layoutResourceId;
	private FragmentManager fragmentManager;

	/**
	 * columns is the grid's column count, which the layout already sets.
	 */
	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<Madah> madahs,
			FragmentManager fragmentManager, int columns) {
		super(context, layoutResourceId, madahs);
		this.layoutResourceId = layoutResourceId;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		final Madah madah = getItem(position);
		((TextView) v.findViewById(R.id.text)).setText(madah.persianName);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		// A failed open or close ends in the catch, which clears the image so a recycled tile does
		// not keep another madah's icon.
		InputStream ims = null;
		try {
			ims = getContext().getAssets().open(madah.getDIcon());
			image.setImageDrawable(Drawable.createFromStream(ims, null));
			ims.close();
		} catch (IOException e) {
			// A madah without an icon shows none.
			image.setImageDrawable(null);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NoheList noheList = new NoheList();
				noheList.setMadah(madah);
				fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
						.replace(R.id.frame_container, noheList).commit();
				MainActivity.pushBackStack(1);
				// The position is kept in a static field on MadahGalleryFrag, so it outlives the
				// gallery fragment being replaced.
				MadahGalleryFrag.position = position;
			}
		});
		return v;
	}
}
