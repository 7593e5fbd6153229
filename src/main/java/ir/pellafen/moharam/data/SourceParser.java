package ir.pellafen.moharam.data;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * SAX parser for lists of sound sources.
 */
public class SourceParser {
	
	private Madah madah = null;
	
	//item
	static final String ITEM = "item";

	//source
	static final String SOURCE = "source";

	//name
	static final String NAME = "name";

	//title
	static final String TITLE = "title";

	//size
	static final String SIZE = "size";
	
	//length
	static final String LENGTH = "length";
	
	//madah
	static final String MADAH = "madah";
	
	//tag
	static final String TAG = "tag";
	
	private InputStream in;
	private Context context;
	
	
	public SourceParser(Context context, InputStream in, Madah madah) {
		this.in = in;
		this.context = context;
		this.madah = madah;
	}
	
	/**
	 * Builds the list of sound sources from the stream.
	 */
	public ArrayList<SoundSource> parse() {
	    
		// One Item is reused for every <item>, and its fields are emptied after each one. A child
		// missing from a later item is empty, not the previous item's value.
		final Item currentItem = new Item();
	    RootElement root = new RootElement(SOURCE);
	    final ArrayList<SoundSource> sources = new ArrayList<SoundSource>();
	    Element item = root.getChild(ITEM);
	    // Converted at each </item>, so each SoundSource takes the values current at that point.
	    // An item whose madah can't be found gives null and is skipped.
	    item.setEndElementListener(new EndElementListener(){
	    	public void end() {
	    		SoundSource source = currentItem.toSoundSource(madah, context);
	    		if (source != null)
	    			sources.add(source);
	    		currentItem.setName(""); currentItem.setTitle(""); currentItem.setSize("");
	    		currentItem.setLength(""); currentItem.setMadah(""); currentItem.setTag("");
	    	}
	    });
	    item.getChild(NAME).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setName(body);
	    	}
	    });
	    item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setTitle(body);
	    	}
	    });
	    item.getChild(SIZE).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setSize(body);
	    	}
	    });
	    item.getChild(LENGTH).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setLength(body);
	    	}
	    });
	    item.getChild(MADAH).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setMadah(body);
	    	}
	    });
	    item.getChild(TAG).setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		currentItem.setTag(body);
	    	}
	    });
	    
	    // IO and SAX errors are ignored. Items finished before the error are still returned.
	    try {
			Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (IOException e) {
		} catch (SAXException e) {
		} 
	        
		return sources;
	}
	
	
	public class Item {

		private String name = "";
		private String title = "";
		private String size = "";
		private String length = "";
		private String madah = "";
		private String tag = "";

		Item() { }
		
		public String getName() {
			return name;
		}
		
		public void setMadah(String madah) {
			this.madah = madah.trim();
		}

		public void setName(String name) {
			this.name = name.trim();
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title.trim();
		}
		public String getSize() {
			return size;
		}
		public void setSize(String size) {
			this.size = size.trim();
		}
		
		public String getLength() {
			return length;
		}
		public void setLength(String length) {
			this.length = length.trim();
		}
		
		/**
		 * Returns a separate snapshot that later setter calls on this Item do not change.
		 */
		public Item copy() {
			Item copy = new Item();
			copy.name = this.name;
			copy.title = this.title;
			copy.size = this.size;
			copy.length = this.length;
			copy.madah = this.madah;
			copy.tag = this.tag;
			return copy;
		}
		
		/**
		 * A madah passed in wins. Otherwise the <madah> text is looked up in Madah.get_madahin. If
		 * m is still null it returns null, since the SoundSource constructor builds sitePath from
		 * its name.
		 */
		public SoundSource toSoundSource(Madah madah, Context context) {
			Madah m = null;
			
			if (madah != null)
				m = madah;
			else if (!this.madah.equals(""))
				m = Madah.get_madahin(context).get(this.madah);
			if (m == null)
				return null;
			
			// name becomes sitePath through generateSitePath, and title becomes persianName.
			return new SoundSource(
					getName(), getTitle(),
					m, getSize(), getLength(), getTag());
		}
		
		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag.trim();
		}

	}
	
}
