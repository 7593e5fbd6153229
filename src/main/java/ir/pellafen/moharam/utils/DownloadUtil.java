/*
 * Shows a download panel in the hosting activity and builds a ThinDownloadManager request that
 * saves a sound's remote file into a "download/" folder under the configured save place. The
 * constructor looks up the panel views, wires both cancel controls and prepares the request.
 * Nothing is queued until start() creates the manager and adds the request, storing the id that
 * cancel later passes back. When the download completes, the local path is written to the sound
 * database and the sound is handed to MediaManager to play. Progress reports update the bar and a
 * megabyte label.
 */
package ir.pellafen.moharam.utils;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.db.SourceSoundDBHandler;
import ir.pellafen.moharam.settings.Settings;

import java.io.File;

public class DownloadUtil {

    private ThinDownloadManager downloadManager;
    /**
     * Thread count given to the manager that start creates.
     */
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 2;
    DownloadRequest downloadRequest;
    /**
     * Id returned when start queues the request; cancel hands it back to the manager.
     */
    int downloadId;
    boolean success = false;
    boolean is_other_nohe = false;
    String error = "";
    boolean downloadAble = true;
    SoundSource nohe;
    private ProgressBar pDialog;
    private TextView downloadText;
    private TextView progressPercent;
    private LinearLayout downloadView;
    public static final int progress_bar_type = 0;
    public Activity act;

    /**
     * The panel views are looked up in act and then used without checks, so act must already show
     * a layout holding every one of these ids.
     */
    public DownloadUtil(SoundSource nohe, FragmentActivity act, boolean is_other_nohe) {
        this.act = act;
        this.nohe = nohe;
        this.is_other_nohe = is_other_nohe;
        pDialog = (ProgressBar) act.findViewById(R.id.downloadProgress);
        downloadText = (TextView) act.findViewById(R.id.downloadText);
        progressPercent = (TextView) act.findViewById(R.id.progressPercent);
        downloadView = (LinearLayout) act.findViewById(R.id.downloadView);

        downloadAble = true;
        // One listener serves both the cancel text and the cancel icon: it clears downloadAble,
        // cancels the queued request and hides the panel.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAble = false;
                cancel(true);
                downloadView.setVisibility(View.GONE);
            }

        };
        act.findViewById(R.id.cancelDownloadText).setOnClickListener(cancelListener);
        act.findViewById(R.id.cancelDownload).setOnClickListener(cancelListener);
        prepadeDownload();
    }

    /**
     * Resets the panel to zero and shows it, then only builds the request; the download does not
     * begin until start is called.
     */
    private void prepadeDownload() {
        downloadText.setText("در حال دانلود \"" + nohe.persianName + "\"");
        progressPercent.setText("0 %");
        pDialog.setProgress(0);
        downloadView.setVisibility(View.VISIBLE);
        act.findViewById(R.id.cancelDownloadLay).requestFocus();

        Uri downloadUri = Uri.parse(nohe.sitePath.trim());
        File f = new File(Settings.getSavePlace() + "download/");
        if (!f.exists()) f.mkdirs();
        // The local file name is the part of sitePath after its last slash, so a sitePath ending
        // in "/a/b.mp3" is saved as "download/b.mp3" under the save place.
        Uri destinationUri = Uri.parse(Settings.getSavePlace() + "download/" + nohe.sitePath.substring(nohe.sitePath.lastIndexOf("/") + 1, nohe.sitePath.length()));

        downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // The stored path is built the same way as destinationUri, so the database
                        // row points at the downloaded file. The null list passed to setNohe
                        // leaves next, previous and auto-advance with nothing to step through.
                        SourceSoundDBHandler db  = new SourceSoundDBHandler(act);
                        db.UpdataSourceNohePath(nohe, Settings.getSavePlace() + "download/" + nohe.sitePath.substring(nohe.sitePath.lastIndexOf("/") + 1, nohe.sitePath.length()));
                        db.close();
                        MediaManager.getInstance().setNohe(nohe,null);
                        Toast.makeText(act, "دانلود فایل \"" + nohe.persianName + "\" با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                        downloadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Toast.makeText(act, "دانلود فایل \"" + nohe.persianName + "\" با مشکل مواجه شد. مطمئن شوید که ارتباط اینترنت شما برقرار است.", Toast.LENGTH_LONG).show();
                        downloadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downlaodedBytes, int progress) {
                        // For 3,145,728 of 6,291,456 bytes the percent is 50, and the label reads
                        // "3.0mb  /  6.0mb      50 %".
                        int progressPercenty = (int) ((downlaodedBytes * 100) / totalBytes);
                        pDialog.setProgress(progressPercenty);
                        double total = (double) totalBytes / (1024 * 1024);
                        double present = (double) downlaodedBytes / (1024 * 1024);
                        String total_s = String.valueOf(total);
                        String present_s = String.valueOf(present);
                        // Keeps at most two digits after the point by cutting, not rounding:
                        // "2.3456" becomes "2.34", while "6.0" is left as it is.
                        if (total_s.contains(".") && total_s.indexOf(".") + 3 < total_s.length())
                            total_s = total_s.substring(0, total_s.indexOf(".") + 3);
                        if (present_s.contains(".") && present_s.indexOf(".") + 3 < present_s.length())
                            present_s = present_s.substring(0, present_s.indexOf(".") + 3);
                        progressPercent.setText(present_s + "mb  /  " + total_s + "mb      " + progressPercenty + " %");
                    }
                });
    }

    /**
     * Only the stored downloadId is used to cancel.
     */
    protected void cancel(boolean interrupt) {
        downloadManager.cancel(downloadId);
    }

    /**
     * Each call creates a new manager and queues the prepared request on it.
     */
    public void start() {
        downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
        downloadId = downloadManager.add(downloadRequest);
    }


}
