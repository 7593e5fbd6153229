/*
 * Works on a SoundSource's audio file. It can copy the file into a directory, register a copy in
 * the media store as the default ringtone, notification or alarm sound, share it through an
 * ACTION_SEND intent, or write text to a .txt file. Each copy opens the source, creates the target
 * directory when needed, and writes in 1024-byte blocks only when the target does not exist yet,
 * so an existing file stays as it is. setFileAsRingtone fills one ContentValues and hands it to
 * one of three setters. Each setter deletes any store row for that path, inserts a new one and
 * makes its Uri the default. Notifications go through PublicUtils.
 */
package ir.pellafen.moharam.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.SoundSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NoheUtils {

    public static Typeface typeFace;
    /**
     * TYPE values for setFileAsRingtone. With any other value the file is still copied, but no
     * default is set and no notification is posted.
     */
    public final static int NOTIFICATION_TYPE = 2 ;
    public final static int RINGTONE_TYPE = 1 ;
    /**
     * setFileAsRingtone compares TYPE with RINGTONE_TYPE, NOTIFICATION_TYPE and ALARM_TYPE, in that
     * order.
     */
    public final static int ALARM_TYPE = 3 ;



    /**
     * Copies nohe.filePath into the directory path and creates that directory first.
     * IOException goes to the caller.
     */
    public static void saveFile(Context context, SoundSource nohe, String path) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        in = new BufferedInputStream(new FileInputStream(
                new File(nohe.filePath)));

        if (in == null) {
            return;
        }

        File path_file = new File(path);
        if (!path_file.exists()) {
            path_file.mkdirs();
        }

        // The copy goes in the directory under the file's name. For example, path "/x" and
        // filePath "/a/b.mp3" give "/x/b.mp3".
        File ringtoneFile = new File(path_file, new File(nohe.filePath).getName());
        // An existing target is left as it is, so saving a second file with the same name into the
        // same directory copies nothing.
        if (!ringtoneFile.exists()) {
            out = new FileOutputStream(ringtoneFile);
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, and the loop also stops on a zero-length
            // read.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
        }

        in.close();

    }


    /**
     * Copies the file into nohe.getPath(), describes the copy in ContentValues, applies it as the
     * sound chosen by TYPE and then posts a notification that names nohe.persianName. File errors
     * are logged and shown in a short toast, not thrown.
     */
    public static void setFileAsRingtone(Context context, SoundSource nohe, int TYPE){

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(
                    new File(nohe.filePath)));

            if (in == null) {
                return;
            }

            // The copy goes in the directory given by the entry's own getPath, which is created on
            // first use.
            File path = new File(nohe.getPath());
            if (!path.exists()) {
                path.mkdirs();
            }

            File ringtoneFile = new File(path, nohe.filePath);
            if (!ringtoneFile.exists()) {
                out = new FileOutputStream(ringtoneFile);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
            }

            in.close();

            // The values describe the copy: its absolute path, its name as title, its length in
            // bytes, an mp3 MIME type and the app name as artist.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, context.getString(R.string.app_name));


            // These flags default to a ringtone. The notification and alarm setters overwrite all
            // four on the same object before it is inserted.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            // 1 = ringtone, 2 = notification, 3 = alarm
            if(TYPE == RINGTONE_TYPE) {
                setCallRingtone(context, ringtoneFile, values);
                SetNotification(context, "صدای زنگ تنظیم شد", "صوت " + nohe.persianName + " به عنوان صدای زنگ شما تنظیم شد.");
            }
            else if(TYPE == NOTIFICATION_TYPE) {
                setNotificationRingtone(context, ringtoneFile, values);
                SetNotification(context, "صدای اطلاع رسانی تنظیم شد", "صوت " + nohe.persianName + " به عنوان صدای اطلاع رسانی ها انتخاب شد.");
            }
            else if(TYPE == ALARM_TYPE) {
                setAlarmRingtone(context, ringtoneFile, values);
                SetNotification(context, "صدای هشدار تنظیم شد", "صوت " + nohe.persianName + " به عنوان صدای هشدار انتخاب شد.");
            }

        } catch (FileNotFoundException e) {
            Log.e("myerror", e.getMessage());
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("myerror2", e.getMessage());
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the copy and makes it the default phone ringtone. getContentUriForPath chooses the
     * internal or external audio table from the path. Deleting rows whose DATA equals this path
     * first means repeated calls for one file leave a single row.
     */
    static void setCallRingtone(Context ctx, File ringtoneFile, ContentValues values) {

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(
                ringtoneFile.getAbsolutePath());

        ctx.getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] { ringtoneFile.getAbsolutePath() });

        // insert returns the new row's Uri, and that Uri is what becomes the system default.
        Uri newUri = ctx.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(ctx,
                RingtoneManager.TYPE_RINGTONE, newUri);
    }

    /**
     * Follows the same delete, insert and set steps as setCallRingtone, but marks the row as a
     * notification sound and sets it as the default notification sound.
     */
    static void setNotificationRingtone(Context ctx, File ringtoneFile, ContentValues values) {
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(
                ringtoneFile.getAbsolutePath());

        ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[] { ringtoneFile.getAbsolutePath() });

        Uri newUri = ctx.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(ctx,
                RingtoneManager.TYPE_NOTIFICATION, newUri);
    }

    /**
     * Follows the same steps, but marks the row as an alarm and sets it as the default alarm
     * sound.
     */
    static void setAlarmRingtone(Context ctx, File ringtoneFile, ContentValues values) {
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(
                ringtoneFile.getAbsolutePath());

        ctx.getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[] { ringtoneFile.getAbsolutePath() });

        Uri newUri = ctx.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(ctx,
                RingtoneManager.TYPE_ALARM, newUri);
    }

    /**
     * Always uses notification id 10, so each call replaces the previous notification instead of
     * adding another. Auto-cancel removes it when tapped.
     */
    public static void SetNotification(Context context, String title, String contenttext) {
        PublicUtils.SetNotification(context, title, contenttext, 10);
    }

    /**
     * Copies the file and sends an ACTION_SEND intent with its file Uri. The intent names no
     * Bluetooth target. A device without Bluetooth only gets a toast.
     */
    public static void SendByBluetooth(Context context, SoundSource nohe){

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(context, "دستگاه شما این قابلیت را پشتیبانی نمیکند", Toast.LENGTH_LONG).show();
            return;
        }

        // makeFile returns null after a failed copy, and it has already shown that error in a
        // toast, so nothing is sent.
        File f = makeFile(context, nohe);
        if(f != null){
            Intent btIntent = new Intent();
            btIntent.setAction(Intent.ACTION_SEND);
            btIntent.setType("audio/*");
            // The intent carries a file Uri for the copy in getPath(), not the entry's original
            // filePath.
            btIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            context.startActivity(btIntent);
        }
    }

    /**
     * Makes the same copy as saveFile, into music.getPath(). Returns the target File, or null
     * after any IOException, which is shown in a toast.
     */
    private static File makeFile(Context context, SoundSource music){
        File ringtoneFile = null;

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(
                    new File(music.filePath)));

            if (in == null) {
                return null;
            }

            File path = new File(music.getPath());
            if (!path.exists()) {
                path.mkdirs();
            }

            ringtoneFile = new File(path, music.filePath);
            if (!ringtoneFile.exists()) {
                out = new FileOutputStream(ringtoneFile);
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
            }

            in.close();

        } catch (IOException e) {
            // Reset here so the caller gets null even when the target File was already built
            // before the error.
            ringtoneFile = null;
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return ringtoneFile;
    }

    /**
     * Writes text as UTF-8 into path/filename.txt and creates the directory first. A file of that
     * name that already exists is kept unchanged, and an IOException is dropped, so the caller
     * gets no sign of failure.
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

            // For example, filename "a" gives a.txt. Unlike PublicUtils.saveTextToFile, an empty
            // name is not replaced, so it gives ".txt".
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
