package ir.pellafen.moharam.utils;

import android.app.AlertDialog;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class TextUtils {
	/**
	 * Gets the string content of given file name located in assets directory.
	 * 
	 * @param act
	 *            An activity
	 * @param fileName
	 *            the file name of file (eg. "1.html")
	 */
	public static String getTextFromFile(Context act, String fileName) {
		InputStream fis = null;
		try {
			fis = act.getAssets().open(fileName);
		} catch (IOException ioe) {

		}
		if (fis == null)
			return "";

		Scanner s = new Scanner(fis);
		String data = "";
		while (s.hasNext())
			data += s.nextLine() + "\r\n";
		s.close();
		return data;
	}

	public static void popUpMessage(Context context, String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(context);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
}
