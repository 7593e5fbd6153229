/*
 * Shows the user's own sound entries, read from the database, in a list, and lets the user play,
 * edit, delete and add them. A tap hands the chosen entry and the whole list to MediaManager and
 * opens the right-hand drawer. A long press stores the row in selectedNoheIndex, which
 * onContextItemSelected later reads to pick the entry to edit or delete. The add button starts
 * FileBrowserActivity for a result, and the static addNohe takes that result, asks for details in
 * a dialog and appends the new database row to the static adapter.
 */
package ir.pellafen.moharam.nohe_frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.db.MySoundDBHandler;
import ir.pellafen.moharam.libs.FileBrowserActivity;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.NoheListAdapterImage;
import ir.pellafen.moharam.utils.NoheUtils;

import java.util.ArrayList;

public class OtherNohe extends Fragment{

	/**
	 * Position of the last long-pressed row, or -1 before any long press; only the long-click
	 * listener writes it, and onContextItemSelected reads it to find the entry.
	 */
	public static int selectedNoheIndex = -1;
	/**
	 * Entries loaded from the database; the adapter is built over this list, so a row position
	 * indexes both.
	 */
	ArrayList<SoundSource> nohe_madah = null;
	
	Context context;
	/**
	 * Set in onCreateView; the dialog callbacks use it to reach the hosting activity, so
	 * onCreateView must have run first.
	 */
	static OtherNohe oInstance;
    /**
     * Static so that the static addNohe can append new rows; it is null until onCreateView has
     * run.
     */
    public static NoheListAdapterImage adapter;
	/**
	 * Passed to startActivityForResult so that the file browser's answer can be told apart from
	 * other results.
	 */
	private static final int REQUEST_CODE_PICK_FILE = 2;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{  
		View rootView = inflater.inflate(R.layout.other_nohe_list, 
	            container, false);
		oInstance = this;
		context = getActivity();
		
		ListView lv = (ListView)rootView.findViewById(R.id.listView2);
		
		//Read Nohe from Database;
		MySoundDBHandler db = new MySoundDBHandler(context);
		// The database is read each time the view is created, so a rebuilt view reflects any rows
		// added or deleted since.
		nohe_madah = db.getAllMyNohes();
		
		adapter = new NoheListAdapterImage(context, R.layout.nohe_list_item, nohe_madah);
		
		lv.setOnItemClickListener(new OnItemClickListener() 
		{
		    public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) 
		    {
		    	SoundSource nohe = nohe_madah.get(position);
		    	
				 //set in MediaManager
		    	MediaManager.getInstance().setNohe(nohe, nohe_madah);
				
				 //Open sideMenu
				 MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
            }
		});
		
		lv.setOnItemLongClickListener(new OnItemLongClickListener(){ 
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectedNoheIndex = position;
				// Returning false leaves the long click unconsumed, so the list goes on to open
				// its context menu.
				return false;
			}
		});
		
		lv.setAdapter(adapter);
		// Registering the list makes a long press open the menu built in onCreateContextMenu,
		// after the long-click listener has already stored the position.
		registerForContextMenu(lv);
		
		Button fileSelect = (Button)rootView.findViewById(R.id.addNohe);
		fileSelect.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The action string and the explicit FileBrowserActivity class both target the
				// browser; its extras use the same key prefix.
				Intent fileExploreIntent = new Intent("ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION",null, context, FileBrowserActivity.class);
				// Sets the directory the browser opens in.
				fileExploreIntent.putExtra("ua.com.vassiliev.androidfilebrowser.directoryPath", "/mnt/");
				startActivityForResult(fileExploreIntent,REQUEST_CODE_PICK_FILE);
			}	
		});
		
		return rootView;
	}
 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("");
		// Both entries share the list's id and item id 0, so they can only be told apart by their
		// titles.
		menu.add(0, v.getId(), 0, "ویرایش");
		menu.add(0, v.getId(), 0, "حذف");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) { 
		// Without a prior long press or a loaded list, nothing is edited or deleted and the
		// selection is left unconsumed by returning false.
		if(selectedNoheIndex>-1 && nohe_madah!=null){
			// The first menu title leads to the edit dialog.
			if (item.getTitle() == "ویرایش"){
				final SoundSource nohe=nohe_madah.get(selectedNoheIndex);
			    if(nohe!=null){  
					final Dialog dialog = new Dialog(oInstance.getActivity());
					// Filled in the same loop as the spinner's labels, so spinner position i
					// matches index i here; with three entries, choosing position 2 picks
					// madahanNames.get(2).
					final ArrayList<String> madahanNames = new ArrayList<String>();
					dialog.setContentView(R.layout.other_nohe_dialog);
					dialog.setTitle("ویرایش نوا \""+nohe.persianName+"\"");
					
					TextView text=(TextView) dialog.findViewById(R.id.persian_name_text);
					text.setTypeface(NoheUtils.typeFace);
					text=(TextView) dialog.findViewById(R.id.madah_name_text);
					text.setTypeface(NoheUtils.typeFace);
					
					final EditText persian_name=(EditText) dialog.findViewById(R.id.persian_name);
					persian_name.setText(nohe.persianName);
					
					final EditText topic=(EditText) dialog.findViewById(R.id.topic);
					topic.setText(nohe.topic);
					
					final Spinner madahSelect=(Spinner) dialog.findViewById(R.id.madah_name);
					ArrayList<String> madahanPersianNames = new ArrayList<String>();
					for(Madah madah:Madah.get_madahin(getActivity()).values()){
						madahanPersianNames.add(madah.persianName);
						madahanNames.add(madah.name);
					}
					
					ArrayAdapter<String> madahan = new ArrayAdapter<String>(oInstance.getActivity(),android.R.layout.simple_spinner_dropdown_item,madahanPersianNames);
					madahSelect.setAdapter(madahan);
					// Preselects the spinner row whose internal name matches the entry's current
					// madah.
					madahSelect.setSelection(madahanNames.indexOf(nohe.other_nohe_madah.name));
					
					// getSelectedView returns null until the spinner has laid out its row, so the
					// colour is applied only when a view exists.
					TextView tv = (TextView) madahSelect.getSelectedView();
	                if (tv != null) {
	                	tv.setTextColor(Color.BLUE);
	                }
					
					Button cancel=(Button) dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					Button save=(Button) dialog.findViewById(R.id.save_other_nohe);
					save.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							String nohe_name=persian_name.getText().toString(); 
							// A blank name is replaced with the default name the add dialog also
							// starts with.
							if(nohe_name.equals("")){
								nohe_name="نوای من";
							}
							String topic_name=topic.getText().toString(); 
							int selected_madah=madahSelect.getSelectedItemPosition();
							
							MySoundDBHandler db = new MySoundDBHandler(oInstance.getActivity());
							nohe.topic = topic_name;
							nohe.persianName = nohe_name;
							// Maps the spinner position to a name and then to the Madah object
							// from the same map the loop read, and stores it on the entry before
							// its name is passed to updateNohe.
							nohe.other_nohe_madah = Madah.get_madahin(getActivity()).get(madahanNames.get(selected_madah));
							db.updateNohe(nohe,nohe.other_nohe_madah.name);
							
					    	Toast.makeText(oInstance.getActivity(), "نوای \""+nohe_name+"\" با موفقیت ویرایش شد." , Toast.LENGTH_LONG).show();
					    	// The entry was changed in place inside the adapter's list, so the row
					    	// only needs a redraw.
					    	adapter.notifyDataSetChanged();
					    	dialog.dismiss();
						}
					});
					
					dialog.show();
			    }
    			// Runs as soon as the dialog is shown, before any save; the save button refreshes
    			// the list again after writing.
    			adapter.notifyDataSetChanged();
	            return true;
			}else if (item.getTitle() == "حذف"){
				final SoundSource nohe=nohe_madah.get(selectedNoheIndex);
			    if(nohe!=null){
			    	AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
					alertDialog.setTitle("حذف از گالری");
					alertDialog.setMessage("آیا مایلید که نوای \""+nohe.persianName+"\" از گالری نوحه های من حذف شود؟");
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"بله",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							MySoundDBHandler db = new MySoundDBHandler(oInstance.getActivity());
							// The row is deleted from the database first, and then the same object
							// is removed from the adapter so the list drops it.
							db.deleteNohe(nohe);
							adapter.remove(nohe);
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"خیر",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
			    }
			    adapter.notifyDataSetChanged();
                return true;
			}else{
				// A menu item with any other title is left to other handlers by returning false.
				adapter.notifyDataSetChanged();
				return false;
			}
		}else{
    		adapter.notifyDataSetChanged();
			return false;
		}			
	} 
	
	// Handles the file browser result: asks for the nohe details and stores it in the database
	public static void addNohe(final Activity act,int requestCode,int resultCode, Intent data){
		final ArrayList<String> madahanNames = new ArrayList<String>();
        // Only a successful result is handled; a cancelled browser returns without any message.
        if (resultCode == Activity.RESULT_OK)
        {
        	// The chosen path comes back under the browser's return key; a null path leads to the
        	// "no file" toast below.
        	final String newFile = data.getStringExtra("ua.com.vassiliev.androidfilebrowser.filePathRet");
            if(newFile!=null){
            	Toast.makeText(act, "فایل انتخاب شده:\n"+newFile, Toast.LENGTH_LONG).show();
            	
            	final Dialog dialog = new Dialog(act);
				dialog.setContentView(R.layout.other_nohe_dialog);
				dialog.setTitle("اضافه کردن نوا");
				
				TextView text=(TextView) dialog.findViewById(R.id.persian_name_text);
				text.setTypeface(NoheUtils.typeFace);
				text=(TextView) dialog.findViewById(R.id.madah_name_text);
				text.setTypeface(NoheUtils.typeFace);
				
				final EditText persian_name=(EditText) dialog.findViewById(R.id.persian_name);
				// The dialog starts with the same default name that is used when the name field is
				// left blank.
				persian_name.setText("نوای من");
				
				final EditText topic=(EditText) dialog.findViewById(R.id.topic);
				topic.setText("");
				
				final Spinner madahSelect=(Spinner) dialog.findViewById(R.id.madah_name);
				ArrayList<String> madahanPersianNames = new ArrayList<String>();
				for(Madah madah:Madah.get_madahin(act).values()){
					madahanPersianNames.add(madah.persianName);
					madahanNames.add(madah.name);
				}
				
				ArrayAdapter<String> madahan = new ArrayAdapter<String>(act,android.R.layout.simple_spinner_dropdown_item,madahanPersianNames);
				madahSelect.setAdapter(madahan);
				// A new entry defaults to the first madah in the map's iteration order.
				madahSelect.setSelection(0);
				
				TextView tv = (TextView) madahSelect.getSelectedView();
                if (tv != null) {
                	tv.setTextColor(Color.BLUE);
                }
				
				Button cancel=(Button) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				Button save=(Button) dialog.findViewById(R.id.save_other_nohe);
				save.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String nohe_name=persian_name.getText().toString(); 
						if(nohe_name.equals("")){
							nohe_name="نوای من";
						}
						String topic_name=topic.getText().toString(); 
						int selected_madah=madahSelect.getSelectedItemPosition();
						
						MySoundDBHandler db = new MySoundDBHandler(act);
						// createNohe returns the stored entry, which is appended to the static
						// adapter, so the list shows it without being reloaded.
						adapter.add(db.createNohe(newFile,nohe_name,madahanNames.get(selected_madah),topic_name));
						
				    	Toast.makeText(act, "نوای \""+nohe_name+"\"به نواهای من اضافه شد " , Toast.LENGTH_LONG).show();
				    	dialog.dismiss();
					}
				});
				
				dialog.show();
            }else{
            	Toast.makeText(act, "فایلی انتخاب نشده است", Toast.LENGTH_LONG).show();
            }
        }
	}
	
}
