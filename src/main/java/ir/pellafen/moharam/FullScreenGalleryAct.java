package ir.pellafen.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ir.pellafen.moharam.pager.JazzyViewPager;
import ir.pellafen.moharam.utils.FullScreenImageAdapter;
import ir.pellafen.moharam.utils.ShareUtils;

import java.util.ArrayList;

/**
 * Shows asset pictures full screen, one page each, opened at the given one.
 */
public class FullScreenGalleryAct extends Activity {

	/**
	 * Set by the caller right after startActivity, before this activity is created.
	 */
	private static int position = 0;
	private static ArrayList<String> pics = new ArrayList<String>();

	public static void setPosition(int position) {
		FullScreenGalleryAct.position = position;
	}

	public static void setData(ArrayList<String> pics) {
		FullScreenGalleryAct.pics = pics;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);

		final JazzyViewPager pager = (JazzyViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FullScreenImageAdapter(this, pics, pager));
		pager.setCurrentItem(position);

		findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.SendImage(FullScreenGalleryAct.this, pics.get(pager.getCurrentItem()));
			}
		});
	}
}
