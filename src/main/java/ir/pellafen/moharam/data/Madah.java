/*
 * Builds, once, a static name-sorted map of entries, one per sources/n subdirectory, each named
 * from its t.xml by MadahParser, plus a fixed sokhanrani entry at sources/s. Building calls
 * getNohe on each parsed entry. getNohe reads the entry's n.xml with SourceParser and inserts into
 * the SourceSoundDBHandler database every source whose sitePath is not stored yet. The list
 * getNohe returns always comes from the database.
 */
package ir.pellafen.moharam.data;

import android.content.Context;

import ir.pellafen.moharam.db.SourceSoundDBHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

public class Madah {
	
	private static TreeMap<String, Madah> hm = null; 
	public String path;
	public String name;
	public String persianName;
	public int iconId;
	public int btnId;
	public static ArrayList<SoundSource> favs_nohe = null;
	public static ArrayList<SoundSource> other_nohe = null;
	private String dIcon = null;
	private String hIcon = null;
	
	public static int lastId = 1;
	public Integer id;
	
	public Madah(String name, String persian_name, String c_path) {
		this.name = name;
		this.persianName = persian_name;
		this.path = c_path;
		// Ids come from one static counter starting at 1, so the first Madah gets 1 and the next
		// 2, across all instances.
		id = lastId++;
	}
	
	
	public static TreeMap<String, Madah> get_madahin(Context context) {
		if (hm == null) {
			// hm is set before the loop, so a get_madahin call made during building gets the
			// partial map rather than starting again.
			hm = new TreeMap<String, Madah>();
			
			String[] in;
			try {
				in = context.getAssets().list("sources/n");
				
				for (String dirName : in) {
					// parse
					MadahParser.MadahData madahData = new MadahParser(context.getAssets().open("sources/n/" + dirName + "/t.xml")).parse();
					
					
					Madah madah = new Madah(madahData.getName(), madahData.getPersian_name(), "sources/n/" + dirName);
					// Keyed by the parsed name: a t.xml without a name gives the key "", and a
					// repeated name replaces the earlier entry.
					hm.put(madahData.getName(), madah);
					madah.getNohe(context);
				}
			} catch (IOException e) {}
			
			// Added even if listing fails part way.
			hm.put("sokhanrani", new Madah("sokhanrani", "سخنرانی", "sources/s"));
		}
		
		return hm;
	}
	
	public ArrayList<SoundSource> getNohe(Context context) {
		SourceSoundDBHandler db = new SourceSoundDBHandler(context);
		
		try {
			SourceParser parser = new SourceParser(context, context.getAssets().open(path+"/n.xml"), this);
			ArrayList<SoundSource> items = parser.parse();
			
			for (SoundSource mp3Source : items) {
				// Checking sitePath first keeps repeated calls from inserting the same source
				// twice.
				if (!db.Exists(mp3Source.sitePath))
					db.createSoundSourceObj(mp3Source);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ArrayList<SoundSource> nohes = db.getAllMadahNohe(this);
		db.close();
		return nohes;
	}
	
	@Override
	public boolean equals(Object o) {
		return ((Madah)o).name.equals(this.name);
	}
	
	public String getDIcon() {
		if (dIcon == null) {
			dIcon = path +"/d.png";
		}
		
		return dIcon;
	}
	
	public String getHIcon() {
		if (hIcon == null) {
			hIcon = path +"/d.png";
		}
		return hIcon;
	}
}
