/*
 * Lists the sound items of the Madah given to setMadah, which must be called before the view is
 * built because onCreateView reads the static madah. Tapping an item that has a file path hands
 * it, together with the whole list, to MediaManager and opens the right drawer. Tapping an item
 * without a path first asks whether to download it. A long press stores the index, and the context
 * menu's single download entry asks the same question before starting a DownloadUtil. The dialogs
 * use the static oInstance, which is the instance created last.
 */
package ir.pellafen.moharam.nohe_frag;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.utils.DownloadUtil;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.NoheListAdapter;

import java.util.ArrayList;

public class NoheList extends Fragment{
	Context context;
	/**
	 * Loaded only while null, so rebuilding the view of the same fragment instance reuses the list
	 * already read.
	 */
	public ArrayList<SoundSource> nohe_madah = null;

	public static int selectedNoheIndex=-1;
	public static NoheListAdapter adapter;
	static Madah madah;
	static NoheList oInstance;

	public void setMadah(Madah madah)
	{
		// The field is static and shared by every NoheList, so the most recent setMadah call wins.
		NoheList.madah =madah;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.nohe_list, container, false);
		oInstance=this;
		context = getActivity();

		final ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		TextView madah_name = (TextView)rootView.findViewById(R.id.madah_name_list);
		// The layout may lack this title view, so it is checked for null before madah is used.
		if(madah_name != null) {
			madah_name.setText(madah.persianName);
		}

		if (nohe_madah ==null) {
			nohe_madah = madah.getNohe(context);
		}

		adapter = new NoheListAdapter(context, R.layout.nohe_list_item, nohe_madah );
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				final SoundSource nohe=NoheList.this.nohe_madah.get(position);
				// An empty filePath selects the download path. For example, an item with filePath
				// "" gets the download dialog, and any other path goes straight to MediaManager.
				if(nohe!=null && !nohe.filePath.equals(""))
				{
					MediaManager.getInstance().setNohe(nohe, nohe_madah);
					MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
				}
				else if(nohe!=null)
				{
					AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
					alertDialog.setTitle("دانلود \""+nohe.persianName+"\"");
					alertDialog.setMessage("آیا مایلید که فایل \""+nohe.persianName+"\" با حجم \"MB" + nohe.size + "\" دانلود شود؟");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
							// The drawer opens first, then the download starts for this item on
							// the fragment's activity.
							new DownloadUtil(nohe, oInstance.getActivity(), true).start();
						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
										   long id) {
				selectedNoheIndex=position;
				// Not consuming the long press lets the list's context menu appear.
				return false;
			}
		});
		lv.setAdapter(adapter);
		registerForContextMenu(lv);

		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("");
		menu.add(0, v.getId(), 0, "دانلود");//groupId, itemId, order, title
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(selectedNoheIndex>-1) {
			// The entry is matched by its title text instead of its group or item id.
			if (item.getTitle() == "دانلود") {
				final SoundSource nohe = nohe_madah.get(selectedNoheIndex);

				if (nohe != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
					alertDialog.setTitle("دانلود \"" + nohe.persianName + "\"");
					alertDialog.setMessage("آیا مایلید که \"" + nohe.persianName + "\" با حجم \"MB" + nohe.size + " \" دانلود شود؟");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@Override
						@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
							new DownloadUtil(nohe, oInstance.getActivity(), true).start();
						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			} else {
				// Titles other than the download entry refresh the list and return false, leaving
				// the selection to other handlers.
				adapter.notifyDataSetChanged();
				return false;
			}
		}
		// Also reached when selectedNoheIndex is -1. In that case the refresh is the only step,
		// and true is still returned.
		adapter.notifyDataSetChanged();
		return true;
	}
}
