/*
 * Runs a background sync with remote endpoints: it reports the app name and version once, merges
 * advert and notification lists from JSON, and pulls the message and sound-source feeds.
 * onPreExecute loads the stored advert and notify lists on the UI thread, doInBackground fills the
 * shared fields over the network, and onPostExecute saves them, posts notifications, upserts
 * messages and sound sources into their databases and shows result toasts. Each network step has
 * its own try block, so a failure in one step does not stop the others, and the failed step's
 * field keeps the value set in onPreExecute.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import ir.pellafen.moharam.data.Adv;
import ir.pellafen.moharam.data.Notify;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.data.SourceParser;
import ir.pellafen.moharam.db.MessagesDBHandler;
import ir.pellafen.moharam.db.SourceSoundDBHandler;
import ir.pellafen.moharam.message.MessageList;
import ir.pellafen.moharam.message.MessageParser;
import ir.pellafen.moharam.settings.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SetStatOnWeb extends AsyncTask<String, String, String> {

	/**
	 * Set only when the one-time stats request completes; onPostExecute then records it through
	 * Settings.setSetOnWeb, and the request runs only while Settings.getSetOnWeb returns 0.
	 */
	boolean success = false;
	/**
	 * True only when the messages feed was fetched and parsed without throwing; it decides which
	 * result toasts onPostExecute shows.
	 */
	boolean messagesSuccess = false;
	Context context;
	
	/**
	 * When true, the constructor shows a toast at once, and onPostExecute reports the message
	 * update with a toast and refreshes MessageList.
	 */
	boolean hasMessage = false;
	
	/**
	 * These lists are created or loaded in onPreExecute, filled in doInBackground and used in
	 * onPostExecute, relying on AsyncTask running those callbacks in that order.
	 */
	ArrayList<Adv> advsArray = null;
	ArrayList<Notify> notifyArray = null;
	ArrayList<Notify> newNotifyArray = null;
	ArrayList<MessageParser.Item> messages = null;
	ArrayList<SoundSource> sources = null;

	public static final String messagePath = "http://content-host.example/moharam/messages.xml";
	public static final String updatesPath = "http://content-host.example/moharam/updates.xml";
	
	public SetStatOnWeb(Context context){
	this.context = context;
	}
	/**
	 * Toast.makeText needs a thread with a Looper, so this constructor must be called on the UI
	 * thread when hasMessage is true.
	 */
	public SetStatOnWeb(Context context, boolean hasMessage){
		this.context = context;
		this.hasMessage = hasMessage;
		if(hasMessage)
			Toast.makeText(context, "در حال بروزرسانی ...", Toast.LENGTH_LONG).show();
	}
	
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null from Settings here makes doInBackground skip the matching merge block.
        advsArray = Settings.getAdvs(context);
        notifyArray = Settings.getNotifies(context);
        newNotifyArray = new ArrayList<Notify>();
        messages = new ArrayList<MessageParser.Item>();
        sources = new ArrayList<SoundSource>();
    } 
 
    @Override
    protected String doInBackground(String... f_url) {
    	
    	// The response body is read and discarded; any exception just leaves success false.
    	if(Settings.getSetOnWeb(context) == 0){
	        try {
	                DefaultHttpClient httpClient = new DefaultHttpClient();
	                HttpGet httpGet = new HttpGet("http://app-vendor.example/stats/?app_name=" + context.getPackageName() + 
	                		"&version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
	       
	                HttpResponse httpResponse = httpClient.execute(httpGet);
	                HttpEntity httpEntity = httpResponse.getEntity();
	                EntityUtils.toString(httpEntity);
	      
					success = true;
	        } catch (Exception e) {
	        	success = false;
	        } 
        }
        
        String jsonStr = "";
        
        try {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_name", context.getPackageName()));
            params.add(new BasicNameValuePair("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
            
            jsonStr = HttpServiceHandler.makeServiceCall("http://app-vendor.example/adv/", 1, params);
            
            if (jsonStr != null && advsArray != null){
            	
            	ArrayList<String> img_urls = new ArrayList<String>();
            	
            	// Only the text from the first '[' to the last ']' is parsed, so any wrapper
            	// around the array is dropped; if a bracket is missing, substring or the JSON
            	// parse throws and the whole advert step is abandoned.
            	JSONArray advs = new JSONArray(jsonStr.substring(jsonStr.indexOf("["), jsonStr.lastIndexOf("]")+1));
            	for(int i = 0; i < advs.length(); i++){
                    JSONObject e = advs.getJSONObject(i);
                    long id = Long.valueOf(e.getString("id"));
                    String img_url = e.getString("img_url");
                    String link = e.getString("link");

                    Adv adv = new Adv(id, link, img_url);
                    
                    // Matching uses Adv.equals. A new advert is appended and its image queued,
                    // while a known one has its image re-queued only when img_url changed, e.g.
                    // from ".../a.png" to ".../b.png". A changed link is not copied onto the
                    // stored advert.
                    if (!advsArray.contains(adv)) {
                    	advsArray.add(adv);
                    	img_urls.add(img_url);

                    } else{
                    	Adv oldAdv = advsArray.get(advsArray.indexOf(adv));
                    	if(!img_url.equals(oldAdv.img_url)){
                    		oldAdv.img_url = img_url;
                        	img_urls.add(img_url);
                    	}
                    }
            	}
            	
            	// Images are downloaded one at a time after the merge; a failing download throws
            	// out of this try, so later images are skipped, but advsArray still keeps all
            	// merged entries.
            	for(String img_url : img_urls){
            		downloadAdv(img_url);
            	}
            }
        } catch (Exception e) { e.printStackTrace(); }
        
        
        try {

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_name", context.getPackageName()));
            params.add(new BasicNameValuePair("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));            
            jsonStr = HttpServiceHandler.makeServiceCall("http://app-vendor.example/adv/notify.php", 1, params);
            
            if (jsonStr != null && notifyArray != null){
            	
            	JSONArray notifies = new JSONArray(jsonStr.substring(jsonStr.indexOf("["), jsonStr.lastIndexOf("]")+1));           	
            	for(int i = 0; i < notifies.length(); i++){
                    JSONObject e = notifies.getJSONObject(i);
                    long id = Long.valueOf(e.getString("id"));
                    String title = e.getString("title");
                    String message = e.getString("message");
                    String link = e.getString("link");

                    Notify notify = new Notify(id, title, message, link);
                    
                    // Only notifies not already stored reach newNotifyArray, so only those get a
                    // system notification in onPostExecute.
                    if (!notifyArray.contains(notify)) {
                    	notifyArray.add(notify);
                    	newNotifyArray.add(notify);
                    } 
            	}
            }
        } catch (Exception e) { e.printStackTrace(); }
        
        
        try{
        	
        	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_name", context.getPackageName()));
            params.add(new BasicNameValuePair("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        	InputStream in = HttpServiceHandler.makeServiceCallWithContent(messagePath, 1, params);
        	// messages is replaced only if parse returns; on any exception it stays the empty list
        	// from onPreExecute and messagesSuccess stays false.
        	messages = new MessageParser(in).parse();
        	messagesSuccess = true;
        	
        }catch(Exception e){ e.printStackTrace();  }
        
        try{
        	
        	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_name", context.getPackageName()));
            params.add(new BasicNameValuePair("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        	InputStream in = HttpServiceHandler.makeServiceCallWithContent(updatesPath, 1, params);
        	// On failure sources stays empty, so onPostExecute adds or updates no sound sources.
        	sources = new SourceParser(context, in, null).parse();
        	
        }catch(Exception e){ e.printStackTrace();  }
        
        return null;        
    }
 
    @Override
    protected void onProgressUpdate(String... progress) {}
    
    @Override
    protected void onPostExecute(String file_url) {
    	// Everything sits in one try, so any exception silently skips the remaining steps; e.g. a
    	// failing notification leaves messages and sources unsaved.
    	try{
	        if(success)
	        	Settings.setSetOnWeb(context);
	        
	        Settings.setAdvs(advsArray, context);
			Settings.setNotifies(notifyArray, context);
			
			for (Notify notify : newNotifyArray) {
				// The notify id is cast to int for the notification id, so large ids wrap:
				// 4294967297 becomes 1.
				PublicUtils.SetNotification(context, notify.title, notify.message, (int) notify.id);
			}
			
			MessagesDBHandler mDb = new MessagesDBHandler(context);
			// With isPremium fixed to true, items whose premium value is "no" are skipped, and
			// "yes" or any other value is kept.
			boolean isPremium = true;
			
			int addMessage = 0;
			for (MessageParser.Item item : messages) {
				if ((item.getPremium().equals("yes") && !isPremium) 
						|| (item.getPremium().equals("no") && isPremium))
					continue;
				// Upsert by key: new keys are inserted and counted in addMessage, and existing
				// ones get their title and body overwritten.
				if (!mDb.Exists(item.getKey())) {
					mDb.createMessageObj(item.getKey(), item.getTitle(),item.getBody());
					addMessage++;
				}
				else if (mDb.Exists(item.getKey())) {
					mDb.UpdataMessageObj(item.getKey(), item.getTitle(), item.getBody());
				}

			}

			if (hasMessage) {

				if (messagesSuccess){
					Toast.makeText(context, "بروزرسانی انجام شد و " + addMessage + " پیام اضافه شد.", Toast.LENGTH_LONG).show();
					try{
						// MessageList.messages is a static list shared with the list screen; it is
						// refilled from the database and the adapter is told, with any exception
						// ignored.
						MessageList.messages.clear();
						MessageList.messages.addAll(new MessagesDBHandler(context).getAllMessages());
						if(MessageList.adapter != null)
							MessageList.adapter.notifyDataSetChanged();
					}catch(Exception e){}
					
				}
				else
					Toast.makeText(context,"بروزرسانی با مشکل مواجه شد، لطفا اتصال اینترنت خود را بررسی کنید.",
							Toast.LENGTH_LONG).show();

			}
			
			SourceSoundDBHandler db = new SourceSoundDBHandler(context);
			int addNohe = 0;
				
			String messageNohe = "صوت های زیر به نرم افزار اضافه شدند: /a/b";
			// Sources are keyed by sitePath. New ones are inserted, counted in addNohe and
			// appended to messageNohe as the optional madah name, then the optional topic, then
			// persianName, with each entry ending in "/a/b". Existing ones get their metadata
			// updated through the stored row. A null topic makes trim() throw and ends the block.
			for (SoundSource source : sources) {	
				if(!db.Exists(source.sitePath)){
					db.createSoundSourceObj(source);
					addNohe++;
					
					if (source.madah != null)
						messageNohe += source.madah.persianName + ": ";
					if (! source.getTopic().trim().equals(""))
						messageNohe += source.getTopic() + ": ";		
					
					messageNohe += source.persianName + "/a/b";
				}
				else
					db.UpdataSourceNohePath(db.getSoundBySitePath(source.sitePath),
							source.persianName, source.size, source.length,
							source.madah, source.topic);
			}

			if (addNohe > 0){		
				// The summary message gets a key built from a random number below 10000000, e.g.
				// "message4821".
				mDb.createMessageObj("message" + new Random().nextInt(10000000), addNohe + " صوت قابل دانلود به نرم افزار اضافه شد", messageNohe);
			}
			
			// This toast depends on the messages step succeeding, not on the sources step.
			if (messagesSuccess)
				Toast.makeText(context, addNohe + " صوت قابل دانلود  اضافه شد", Toast.LENGTH_LONG).show();

			db.close();
		}catch(Exception e){}
    }
	
	/**
	 * Saves the image at img_url into an adv folder under Settings.getSavePlace(), named after the
	 * last path segment, e.g. ".../img/banner.png" becomes adv/banner.png, and overwrites any
	 * existing file. A bad URI or an I/O error throws to the caller.
	 */
	public void downloadAdv(String img_url) throws URISyntaxException, IOException {
		URI uri = new URI(img_url.trim());
		URL url = uri.toURL();
		URLConnection conection = url.openConnection();
		conection.connect();

		BufferedInputStream input = new BufferedInputStream(url.openStream(), 8192);

		File file = new File(Settings.getSavePlace() + "adv/");
		if (!file.exists())
			file.mkdirs();

		File f = new File(file, img_url.substring(img_url.lastIndexOf("/") + 1,
				img_url.length()));
		BufferedOutputStream output = new BufferedOutputStream(
				new FileOutputStream(f));
		byte data[] = new byte[1024];
		int count;
		while ((count = input.read(data)) != -1){
			output.write(data, 0, count);
		}

		output.flush();
		output.close();
		input.close();
	}
}
