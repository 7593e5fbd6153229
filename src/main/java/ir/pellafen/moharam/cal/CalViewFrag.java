/*
 * Shows the one entry held in the static calSource, which must be set before the view is built.
 * Its body is split at every /b or /B marker into list rows. The whole text, with /b and /a
 * markers of either case stripped, is shared directly, or kept in forSave for saveText after a
 * folder is picked in DirectoryPicker. A long press records the row in selectedPartIndex, and the
 * context menu then sends or copies that row. Pictures from getPics appear as thumbnails in a
 * horizontal strip, and tapping one opens FullScreenGalleryAct at that picture.
 */
package ir.pellafen.moharam.cal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import ir.pellafen.moharam.FullScreenGalleryAct;
import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.utils.ListOfTextsAdapter;
import ir.pellafen.moharam.utils.MyClipboardManager;
import ir.pellafen.moharam.utils.NoheUtils;
import ir.pellafen.moharam.utils.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalViewFrag extends Fragment {
	public static ListOfTextsAdapter adapter;
	public static CalSource calSource;
	public static String forSave = "";
	
	public static int selectedPartIndex = -1;
	static CalViewFrag oInstance;
	ArrayList<String> pics;
	FragmentManager fragmentManager;
	private List<String> items = new ArrayList<String>();
	String completeText = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.cal_viewer, container, false);

		fragmentManager = getFragmentManager();
		
		oInstance = this;
		
		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(calSource.title);

		completeText = calSource.body.trim();
		
		// Markers are removed in two passes: x/By/az becomes xy/az, then xyz. saveText writes this
		// static, so saving works only after a view has been built.
		forSave = completeText.replaceAll("/[bB]", "").replaceAll("/[aA]", "");
		 
		ImageView share = (ImageView) rootView.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ShareUtils.SendText(getActivity(), completeText.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
				
			}
		});

		ImageView save = (ImageView) rootView.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), DirectoryPicker.class);
				// Set the initial directory
				intent.putExtra("startDir", "/mnt/");

				MainActivity.requestCodeFrag = 110;
				
				getActivity().overridePendingTransition(R.anim.rotate_out,
						R.anim.rotate_in);
				startActivityForResult(intent, 12);
			}
		});

		
		ImageView play = (ImageView) rootView.findViewById(R.id.play);
		
		play.setVisibility(View.GONE);
		
		// Width 32 px with weight 0.5 each, so with play gone, share and save split the row's
		// spare width evenly.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(32, LinearLayout.LayoutParams.MATCH_PARENT, .5f);
		share.setLayoutParams(param);
		save.setLayoutParams(param);
		
		
		ListView lv = (ListView) rootView.findViewById(R.id.list_of_texts);
		
		// items and the adapter come from the same split, so an adapter position indexes items
		// too: p1/bp2/Bp3 gives p1, p2 and p3 at 0, 1 and 2. The markers themselves are dropped by
		// split.
		items = Arrays.asList(completeText.split("/[bB]"));
		
		adapter = new ListOfTextsAdapter(getActivity(), R.layout.text_viewer_list_item,
				completeText.split("/[bB]"));
		
		lv.setAdapter(adapter);
		registerForContextMenu(lv);
		
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				// Kept for onContextItemSelected. Returning false lets the list go on and open its
				// context menu.
				selectedPartIndex = position;
				
				return false;
			}
			
		});
		
		
		Button go = (Button) rootView.findViewById(R.id.go);
		
		go.setVisibility(View.GONE);
		
		ToggleButton tg = (ToggleButton) rootView.findViewById(R.id.translate);
		tg.setVisibility(View.GONE);
		
		pics = calSource.getPics(getActivity());
		
		HorizontalScrollView sv = (HorizontalScrollView) rootView.findViewById(R.id.hScroll);
		
		if (pics.size() != 0) {
			sv.setVisibility(View.VISIBLE);
			//draw pictures on gallery
			LinearLayout llh = new LinearLayout(getActivity());
			
			llh.setGravity(Gravity.CENTER);
		    llh.setOrientation(LinearLayout.HORIZONTAL);
		 
		    LinearLayout.LayoutParams layoutParamsIV = new LinearLayout.LayoutParams(80, 80);
		    LinearLayout.LayoutParams layoutParamsLL= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    
	    	// Each asset is decoded into its own ImageView and its stream is closed in finally. If
	    	// opening fails, the ImageView stays blank but is still added and clickable.
	    	for (final String pic:pics) {
				
	    		InputStream ims = null;
				
	    		
				ImageView iv = new ImageView(getActivity());
				try {

					
				    ims = getActivity().getAssets().open(pic);
 
				    Drawable d = Drawable.createFromStream(ims, null);
				    
				    iv.setImageDrawable(d);
				}
				catch(IOException ex)
				{
				    ex.printStackTrace();
				} finally {
					try {
						if (ims != null) 
							ims.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mainIntent = new Intent(getActivity(), FullScreenGalleryAct.class);

						getActivity().startActivity(mainIntent);
						// The gallery gets the whole pics list and the tapped picture's index,
						// found with indexOf on that same list.
						FullScreenGalleryAct
								.setPosition(pics.indexOf(pic));
						FullScreenGalleryAct.setData(pics);
					}
				});
				//add to liniear layout to scroll
			    
				
				llh.addView(iv,layoutParamsIV);
			}
	    	sv.addView(llh,layoutParamsLL);
		} else {
			sv.setVisibility(View.GONE);
			
			// Without pictures the strip is gone, so the text container gets a 50 px bottom
			// margin; the cast needs its parent to be a RelativeLayout.
			LinearLayout llh = (LinearLayout) rootView.findViewById(R.id.textListContainer);
			
			RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) llh
					.getLayoutParams();
			containerParams.setMargins(0, 0, 0, 50);
			llh.setLayoutParams(containerParams);
		}
		

		return rootView;
	}

	/**
	 * Static, so it can be called with any context once onCreateView has set forSave and
	 * calSource; the entry's title goes with the text to NoheUtils.
	 */
	public static void saveText(Context context, String savePath) {
		NoheUtils.saveTextToFile(context, forSave, savePath, calSource.title);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle("");

		// Group ids 2 and 5 pick the action in onContextItemSelected; the item id is the list's
		// view id and is not read there.
		menu.add(2, v.getId(), 0, "ارسال متن");
		menu.add(5, v.getId(), 0, "کپی متن");
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// part is the row recorded by the long-press listener; it is trimmed, and any /a markers
		// in it are removed before it is sent or copied.
		final String part = items.get(selectedPartIndex).trim();
		
		if (selectedPartIndex > -1)
			switch (item.getGroupId()) {
			case 2 :
					ShareUtils.SendText(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
				break;
			case 5 :
				MyClipboardManager.copyToClipboard(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
				break;
			// Returning false for other groups lets the menu item go on to normal handling.
			default: return false;
			}
		
		return true;
	}

}
