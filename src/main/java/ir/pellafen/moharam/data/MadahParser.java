/*
 * Reads a UTF-8 document rooted at <item> with android.sax and fills a MadahData with the trimmed
 * text of its <name> and <persian_name> children. IO and SAX errors are swallowed, so a field not
 * reached keeps its "" default and parse still returns a MadahData. MadahData is an inner class,
 * so each instance belongs to a parser; copy duplicates both fields.
 */
package ir.pellafen.moharam.data;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class MadahParser {
	
	//item
	static final String ITEM = "item";

	//name
	static final String NAME = "name";
	
	//persian name is optinal
	static final String PERSIAN_NAME = "persian_name";
	
	private InputStream in;
	
	
	public MadahParser(InputStream in) {
		this.in = in;
	}
	
	/**
	 * Reads the madah name and Persian name from the stream.
	 */
	public MadahData parse() {
	    
		final MadahData madahData = new MadahData();
	    RootElement root = new RootElement(ITEM);
	    Element item = root.getChild(NAME);
	    item.setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		madahData.setName(body);
	    	}
	    });
	    // The same variable is reused for the second child; the first listener is already
	    // attached.
	    item = root.getChild(PERSIAN_NAME);
	    item.setEndTextElementListener(new EndTextElementListener(){
	    	public void end(String body) {
	    		madahData.setPersian_name(body);
	    	}
	    });
		
	    
	    try {
			Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (IOException e) {
		} catch (SAXException e) {
		} 
	        
		return madahData;
	}
	
	
	public class MadahData {

		private String name = "";
		private String persian_name = "";
		

		MadahData() { }
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name.trim();
		}
		public String getPersian_name() {
			return persian_name;
		}
		public void setPersian_name(String persian_name) {
			this.persian_name = persian_name.trim();
		}
		
		public MadahData copy(){
			MadahData copy = new MadahData();
			copy.name = this.name;
			copy.persian_name = this.persian_name;
			return copy;
		}
	}

}
