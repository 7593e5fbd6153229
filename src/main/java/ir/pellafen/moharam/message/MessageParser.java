package ir.pellafen.moharam.message;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX parser for the message list: <messages> of <item> with key, title, body and premium.
 */
public class MessageParser {

	//root
	static final String MESSAGES = "messages";

	//item
	static final String ITEM = "item";

	static final String KEY = "key";
	static final String TITLE = "title";
	static final String BODY = "body";
	static final String PREMIUM = "premium";

	private InputStream in;

	public MessageParser(InputStream in) {
		this.in = in;
	}

	/**
	 * IO and SAX errors are thrown, so a broken list is not taken as an empty one.
	 */
	public ArrayList<Item> parse() throws IOException, SAXException {
		final ArrayList<Item> messages = new ArrayList<Item>();
		RootElement root = new RootElement(MESSAGES);
		Element item = root.getChild(ITEM);
		// A new Item is started at each <item>, so a missing child stays "".
		item.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				messages.add(new Item());
			}
		});
		item.getChild(KEY).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				messages.get(messages.size() - 1).key = body.trim();
			}
		});
		item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				messages.get(messages.size() - 1).title = body.trim();
			}
		});
		item.getChild(BODY).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				messages.get(messages.size() - 1).body = body.trim();
			}
		});
		item.getChild(PREMIUM).setEndTextElementListener(new EndTextElementListener(){
			public void end(String body) {
				messages.get(messages.size() - 1).premium = body.trim();
			}
		});

		Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
		return messages;
	}

	public class Item {

		private String key = "";
		private String title = "";
		private String body = "";
		private String premium = "";

		Item() { }

		public String getKey() {
			return key;
		}
		public String getTitle() {
			return title;
		}
		public String getBody() {
			return body;
		}
		public String getPremium() {
			return premium;
		}
	}
}
