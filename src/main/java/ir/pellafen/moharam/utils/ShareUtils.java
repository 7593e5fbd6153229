/*
 * Starts ACTION_SEND activities to share an image or plain text. For an image, makeFile first
 * copies an asset into an img folder under Settings.getSavePlace(), because Uri.fromFile needs a
 * real file, and that copy is passed as EXTRA_STREAM.
 */
package ir.pellafen.moharam.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ir.pellafen.moharam.settings.Settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {
	
	public static void SendImage (Context context, String fileFullPath){
		
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		// The Bluetooth check only shows a toast; sharing goes on either way.
		if(btAdapter == null)
			Toast.makeText(context, "دستگاه شما این قابلیت را پشتیبانی نمیکند",
					Toast.LENGTH_LONG).show();
		
		File file = makeFile(context, fileFullPath);
		
		if(file != null){
	
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context; SendText
			// does not set it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);		
		}
	}
	
	public static void SendText(Context context, String text){

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(sharingIntent);
	}
	
	/**
	 * Copies the asset at fileFullPath, which is relative to assets, to img/<last segment>, e.g.
	 * "pics/a.jpg" becomes img/a.jpg, and overwrites any existing file. On IOException it shows
	 * the error text in a toast and returns null, so SendImage sends nothing.
	 */
	private static File makeFile(Context context, String fileFullPath){
		
		try {
			InputStream fis = context.getAssets().open(fileFullPath);			
			
			if (fis != null) {
				BufferedInputStream input = new BufferedInputStream(fis);

				File path = new File(Settings.getSavePlace() + "img/");
				if (!path.exists()) {
					path.mkdirs();
				}

				File f = new File(path, fileFullPath.substring(fileFullPath.lastIndexOf("/") + 1));
				BufferedOutputStream output = new BufferedOutputStream(
						new FileOutputStream(f));

				byte data[] = new byte[1024];
				int count;
				while ((count = input.read(data)) != -1)
					output.write(data, 0, count);

				output.flush();
				output.close();
				input.close();
				return f;
			}
		} catch (IOException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
		return null;
	}
}
