/*
 * Turns one calendar XML stream into a TextOutput. parse registers an end-of-text listener on each
 * of the root's title, section and body children, then runs the platform SAX parser over the
 * stream as UTF-8. Each listener writes its text into the shared output object, so a missing child
 * leaves its field as "", and a repeated child keeps its last value.
 */
package ir.pellafen.moharam.cal;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * Reads a calendar entry: <item> with <title>, <section> and <body> children.
 */
public class AndroidSaxParser {

	//item
	static final String ITEM = "item";

	static final String TITLE = "title";
	static final String SECTION = "section";
	static final String BODY = "body";

	private InputStream in;

	public AndroidSaxParser(InputStream in) {
		this.in = in;
	}

	/**
	 * IO and SAX errors go to the caller, which then falls back to the raw file text.
	 */
	public TextOutput parse() throws IOException, SAXException {
		final TextOutput output = new TextOutput();
		RootElement root = new RootElement(ITEM);
		Element item = root.getChild(TITLE);
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				output.title = body;
			}
		});
		item = root.getChild(SECTION);
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				output.section = body;
			}
		});
		item = root.getChild(BODY);
		item.setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				output.body = body;
			}
		});

		// Reads the whole stream before returning; the stream is not closed here, so it stays with
		// the caller.
		Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		return output;
	}

	public class TextOutput {

		private String title = "";
		private String body = "";
		private String section = "";

		TextOutput() { }

		public String getTitle() {
			return title;
		}
		public String getBody() {
			return body;
		}
		public String getSection() {
			return section;
		}
	}
}
