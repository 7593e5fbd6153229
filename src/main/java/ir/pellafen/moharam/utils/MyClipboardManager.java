package ir.pellafen.moharam.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class MyClipboardManager {

	/**
	 * Puts text on the clipboard and says so in a toast.
	 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		Toast.makeText(context, "متن کپی شد.", Toast.LENGTH_SHORT).show();
	}
}
