/*
 * Static helpers that post a self-dismissing notification and write a string to a .txt file.
 * Neither helper keeps state between calls. SetNotification builds a new notification on every
 * call and posts it under the caller's id. saveTextToFile falls back to the name textsave when it
 * gets an empty filename.
 */
package ir.pellafen.moharam.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import ir.pellafen.moharam.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PublicUtils {

    public static Typeface typeFace;


    /**
     * Posts under the given id. NoheUtils.SetNotification always passes 10, so each of its calls
     * replaces the last; the online update passes each notice's own id.
     */
    public static void SetNotification(Context context, String title, String contenttext, int id) {
        NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The empty Intent names no activity. The PendingIntent gives the notification a content
        // action, and a tap then dismisses it through setAutoCancel.
        Intent notification_intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notification_intent, 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(contenttext)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Posting with an id that is already showing replaces that notification instead of adding
        // another.
        manger.notify(id, notification);
    }


    /**
     * Works like NoheUtils.saveTextToFile, except that an empty filename becomes textsave, so ""
     * gives textsave.txt. Existing files are kept and an IOException is ignored.
     */
    public static void saveTextToFile(Context c, String text, String path, String filename)
    {
        InputStream in = null;
        OutputStream out = null;

        try {

            in = new ByteArrayInputStream(text.getBytes("UTF-8"));

            File f_path = new File(path);
            if (!f_path.exists()) {
                f_path.mkdirs();
            }

            if(filename.equalsIgnoreCase("")){
                filename = "textsave";
            }

            File textfile = new File(f_path, filename+".txt");
            if (!textfile.exists()) {
                out = new FileOutputStream(textfile);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
            }
            in.close();

        } catch (IOException e) {
        }
    }
}
