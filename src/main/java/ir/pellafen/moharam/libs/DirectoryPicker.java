/*
 * Lets the user browse folders and return one. onCreate binds the names list to a ListView and
 * wires the row taps and the choose button. It then shows the start folder, or "/" when no extra
 * is given. show is the only place that changes the current folder, refills names and refreshes
 * the adapter, so the title, the list and the returned path stay in step.
 */
package ir.pellafen.moharam.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ir.pellafen.moharam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a folder. It opens in the "startDir" extra and returns the chosen folder's absolute path
 * in "chosenDir". The first row, "..", goes up to the parent; any other row enters that folder.
 */
public class DirectoryPicker extends Activity {

	public static final String START_DIR = "startDir";
	public static final String CHOSEN_DIRECTORY = "chosenDir";

	private File dir;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooser_list);

		ListView lv = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position 0 is always the ".." row, so any other position indexes a subfolder
				// name in names.
				show(position == 0 ? dir.getParentFile() : new File(dir, names.get(position)));
			}
		});
		findViewById(R.id.btnChoose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(CHOSEN_DIRECTORY, dir.getAbsolutePath()));
				finish();
			}
		});
		String start = getIntent().getStringExtra(START_DIR);
		show(new File(start == null ? "/" : start));
	}

	private void show(File folder) {
		// getParentFile of "/" is null, so ".." at the root leaves the current folder and list
		// unchanged.
		if (folder == null)
			return;
		dir = folder;
		setTitle(dir.getAbsolutePath());
		names.clear();
		names.add("..");
		// listFiles returns null for an unreadable folder; the list then holds only "..", which
		// still allows going up.
		File[] files = dir.listFiles();
		if (files != null) {
			ArrayList<String> folders = new ArrayList<String>();
			for (File f : files)
				if (f.isDirectory())
					folders.add(f.getName());
			String[] sorted = folders.toArray(new String[0]);
			Arrays.sort(sorted);
			names.addAll(Arrays.asList(sorted));
		}
		adapter.notifyDataSetChanged();
	}
}
