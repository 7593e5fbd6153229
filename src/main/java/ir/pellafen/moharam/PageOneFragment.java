/*
 * Builds the home screen and routes its buttons. onCreateView wires every button in ids to onClick
 * and fills the unread count from the messages database. It then either hides the ad view or shows
 * a random stored ad that opens its link when tapped. onClick maps the tapped view's id to a page
 * fragment, setting static title and source fields on TextsList or CalList before creating them.
 * It swaps the fragment into frame_container with a slide animation and records level 0 through
 * MainActivity.pushBackStack.
 */
package ir.pellafen.moharam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.pellafen.moharam.cal.CalList;
import ir.pellafen.moharam.data.Adv;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.db.MessagesDBHandler;
import ir.pellafen.moharam.message.MessageList;
import ir.pellafen.moharam.nohe_frag.FavoriteList;
import ir.pellafen.moharam.nohe_frag.MadahGalleryFrag;
import ir.pellafen.moharam.other_page.SettingsFrag;
import ir.pellafen.moharam.preaching.PreachingFrag;
import ir.pellafen.moharam.settings.Settings;

/**
 * The home page: a button per page, the unread message count and a stored ad.
 */
public class PageOneFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cragment_pageone, container, false);

		// Each id here needs its own branch in onClick; an id left out there falls to the final
		// else and opens the drawer instead of a page.
		int ids[] = { R.id.moludi, R.id.sokhanrani, R.id.ziarat, R.id.fazilat, R.id.calendar,
				R.id.inbox, R.id.favorite, R.id.settings, R.id.menu };
		for (int id : ids)
			rootView.findViewById(id).setOnClickListener(this);

		TextView countInbox = (TextView) rootView.findViewById(R.id.countInbox);
		countInbox.setText(String.valueOf(new MessagesDBHandler(getActivity()).getUnreadMessagesCount()));

		ImageView ads = (ImageView) rootView.findViewById(R.id.mainAdsView);
		// getRandomAdv is reached only after getAdvs reports at least one stored ad; with none,
		// the view is removed from the layout and gets no click listener.
		if (Settings.getAdvs(getActivity()).isEmpty()) {
			ads.setVisibility(View.GONE);
		} else {
			final Adv adv = Adv.getRandomAdv(getActivity());
			// SetStatOnWeb.downloadAdv saved the picture under the last part of its url.
			ads.setImageBitmap(BitmapFactory.decodeFile(Settings.getSavePlace() + "adv/"
					+ adv.img_url.substring(adv.img_url.lastIndexOf("/") + 1)));
			ads.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adv.link)));
				}
			});
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		int id = v.getId();
		if (id == R.id.moludi) {
			fragment = new MadahGalleryFrag();
		} else if (id == R.id.sokhanrani) {
			fragment = new PreachingFrag();
		} else if (id == R.id.ziarat) {
			// TextsList is given its source and title through static fields, so they are set
			// before the fragment is created; the fazilat branch overwrites the same fields, so
			// the last tapped button wins.
			TextsList.textSources = TextRepos.getDoa();
			TextsList.pageTitle = "زیارات و ادعیه";
			fragment = new TextsList();
		} else if (id == R.id.fazilat) {
			TextsList.textSources = TextRepos.getFazilat();
			TextsList.pageTitle = "اعمال و فضیلت";
			fragment = new TextsList();
		} else if (id == R.id.calendar) {
			CalList.pageTitle = "تقویم";
			fragment = new CalList();
		} else if (id == R.id.inbox) {
			fragment = new MessageList();
		} else if (id == R.id.favorite) {
			fragment = new FavoriteList();
		} else if (id == R.id.settings) {
			fragment = new SettingsFrag();
		} else {
			// The menu button, and any id not matched above, opens the right-hand drawer and
			// returns early, so no fragment is replaced and nothing is pushed on the back stack.
			MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
			return;
		}
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
				.replace(R.id.frame_container, fragment).commit();
		// Runs only after a fragment was committed, so the back stack gets an entry for real page
		// changes only.
		MainActivity.pushBackStack(0);
	}
}
