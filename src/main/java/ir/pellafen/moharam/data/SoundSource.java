/*
 * Holds one sound entry with its owning madah, display name, size, length and topic key. The
 * constructor taking a name derives sitePath from the madah's name and the URL-encoded file name.
 * Another constructor takes a stored sitePath and nohe_id, and another sets only a local filePath.
 * Equality is by filePath, and getTopic maps a topic key to a display label.
 */
package ir.pellafen.moharam.data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SoundSource {
	public long nohe_id;
	public final static String siteMainPath = "http://media.example/moharam/nava/";
	public String filePath = "";
	public String persianName = "";
	public String size = "";
	public String length = "";
	public String topic = "";
	public boolean isExtra = false;
	public boolean fav = false;
	public Madah madah;
	public String sitePath = "";
	public Madah other_nohe_madah;
		
	public SoundSource(String fileName, String persianName, Madah madah, String topic) {
		this.filePath = fileName;
		this.persianName = persianName;
		this.madah = madah;
		this.topic = topic;
	}

	public SoundSource(String name, String persianName, Madah madah, String size, String length, String tag) {
		this.persianName = persianName;
		this.madah = madah;
		// madah must be set first, since generateSitePath reads madah.name.
		this.sitePath = generateSitePath(name);
		this.size = size;
		this.length = length;
		this.topic = tag;
	}

	public String generateSitePath(String name) {
		try {
			// URLEncoder writes spaces as +, so they become %20: name a b.mp3 under madah x gives
			// the base path plus x/a%20b.mp3. The fallback only replaces spaces.
			return siteMainPath + madah.name + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return siteMainPath + madah.name + "/" + name.replace(" ", "%20");
		}
	}
	
	public SoundSource(String persianName, Madah madah, int nohe_id, String sitePath, String size, String length, String tag) {
		this.persianName = persianName;
		this.madah = madah;
		this.nohe_id = nohe_id;
		this.sitePath = sitePath;
		this.size = size;
		this.length = length;
		this.topic = tag;
	}

	
	public SoundSource() {
		
	}
	
	@Override
	public boolean equals(Object o) {
		return ((SoundSource)o).filePath.equals(this.filePath);
	}
	
	public String getPath() {
		return "";
		
	}
	
	public String getTopic() {
		HashMap<String, String> mapperNames = new HashMap<String, String>();
		mapperNames.put("other", "سایر");
		mapperNames.put("moharam", "محرم");
		mapperNames.put("emam", "امام حسین (ع)");
		mapperNames.put("shakhsiatha", "شخصیت ها");
		mapperNames.put("ziarat", "زیارات");
		mapperNames.put("arbaein", "اربعین");
		
		// Keys outside the six above, including the default "", give an empty label.
		if (mapperNames.containsKey(this.topic)) {
			return mapperNames.get(this.topic);
		}
		
		return "";
	}
	
}
