/*
 * Turns each subdirectory of the assets folder sources/r into an entry with a title, body and
 * section read from its t.xml. The constructor parses that file with AndroidSaxParser. If opening
 * or parsing fails, only body is filled, from the same file read as plain text through TextUtils.
 * getPics lists the image assets kept beside t.xml.
 */
package ir.pellafen.moharam.cal;

import android.content.Context;

import ir.pellafen.moharam.utils.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class CalSource {
	public String path;
	public String title;
	public String body;
	public String section;
	
	private CalSource(Context context, String path) {
		this.path = path;
		
		AndroidSaxParser.TextOutput textOutput;
		try {
			textOutput = new AndroidSaxParser(context.getAssets().open(getTextPath())).parse();
			
			title = textOutput.getTitle().trim();
			body = textOutput.getBody().trim();
			section = textOutput.getSection().trim();
			
		} catch (IOException | SAXException e) {
			body = TextUtils.getTextFromFile(context, getTextPath()).trim();
		} 
	}
	
	public static ArrayList<CalSource> getCalSources(Context context) {
		ArrayList<CalSource> calSources = new ArrayList<CalSource>();
		
		String[] in;
		// If listing fails, the exception is dropped and the list comes back empty.
		try {
			in = context.getAssets().list("sources/r");
			for (String pathToTextFile : in) {
				// list returns bare names, so the folder is put back in front: x becomes
				// sources/r/x, and its text is read from sources/r/x/t.xml.
				CalSource source = new CalSource(context, "sources/r/"+pathToTextFile);
				
				calSources.add(source);
			}
		} catch (IOException e)  {}
		
		return calSources;
		
	}

	public String getTextPath() {
		
		return path +"/t.xml";
	}
	
	@Override
	public boolean equals(Object o) {
		return ((CalSource)o).path.equals(path);
	}

	/**
	 * The single p.jpg comes first if it opens, then every file under path/p. The open only tests
	 * that the file exists, and the stream is closed again.
	 */
	public ArrayList<String> getPics(Context context) {
		ArrayList<String> pics = new ArrayList<String>();
		
		//try to find imgs in assets
		
		try {
		    context.getAssets().open(path +"/p.jpg").close();
		    pics.add(path +"/p.jpg");
		} catch (IOException e) {}
		
		
		try {
			String[] in;
			in = context.getAssets().list(path +"/p");
			for (String pathToImage : in) {
				// Names come back bare, so the folder is added again: a.jpg becomes path/p/a.jpg.
				pics.add(path +"/p/"+pathToImage);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return pics;
	}
}
