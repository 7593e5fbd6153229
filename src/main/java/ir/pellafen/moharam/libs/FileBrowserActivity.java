/*
 * Lets the user browse the file system and return a file. onCreate binds names to the list and
 * wires row taps and the up button, then shows the start folder, or "/" without the extra. Each
 * tap rebuilds a File from the current folder and the tapped name: a folder goes through show, and
 * a file sets the result and finishes. show alone changes the current folder, the path label and
 * the list.
 */
package ir.pellafen.moharam.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a file. It opens in the directoryPath extra; a folder tap enters it, the up button goes to
 * the parent, and a file tap returns its absolute path in filePathRet.
 */
public class FileBrowserActivity extends Activity {

	public static final String INTENT_ACTION_SELECT_FILE = "ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION";
	public static final String startDirectoryParameter = "ua.com.vassiliev.androidfilebrowser.directoryPath";
	public static final String returnFileParameter = "ua.com.vassiliev.androidfilebrowser.filePathRet";

	private File dir;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filebrowser_layout);

		ListView lv = (ListView) findViewById(R.id.fileListView);
		adapter = new ArrayAdapter<String>(this, R.layout.file_browse_ist_item, R.id.browser_list_item, names);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Names are bare entry names, so they resolve against dir as it was when the list
				// was drawn.
				File f = new File(dir, names.get(position));
				if (f.isDirectory()) {
					show(f);
				} else {
					setResult(RESULT_OK, new Intent().putExtra(returnFileParameter, f.getAbsolutePath()));
					finish();
				}
			}
		});
		findViewById(R.id.upDirectoryButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At "/" the parent is null and show ignores it, so the button does nothing there.
				show(dir.getParentFile());
			}
		});
		String start = getIntent().getStringExtra(startDirectoryParameter);
		show(new File(start == null ? "/" : start));
	}

	private void show(File folder) {
		if (folder == null)
			return;
		dir = folder;
		((TextView) findViewById(R.id.currentDirectoryTextView)).setText(dir.getAbsolutePath());
		names.clear();
		// Files and folders are listed together in plain name order. A null result, as for an
		// unreadable folder, leaves the list empty, and only the up button moves on.
		String[] list = dir.list();
		if (list != null) {
			Arrays.sort(list);
			names.addAll(Arrays.asList(list));
		}
		adapter.notifyDataSetChanged();
	}
}
