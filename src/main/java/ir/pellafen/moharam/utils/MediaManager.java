/*
 * Acts as one shared audio player that plays a SoundSource's local file and drives a control bar
 * made of play/pause, next, previous, favourite, a seek bar and a time label. initiate(act) must
 * bind the views and listeners; any view not found stays null, and each use checks for that.
 * setNohe stops the current sound and starts the given one. playMusic either resumes the paused
 * player or builds a new MediaPlayer and starts a background loop, run(), that polls the position
 * every half second to update the label and the bar. On completion, and on next or previous, it
 * moves to the neighbouring entry in nohes when that entry has a non-empty filePath.
 */
package ir.pellafen.moharam.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.db.FavSoundDBHandler;
import ir.pellafen.moharam.nohe_frag.FavoriteList;
import ir.pellafen.moharam.nohe_frag.NoheList;
import ir.pellafen.moharam.nohe_frag.OtherNohe;

import java.io.IOException;
import java.util.ArrayList;

public class MediaManager implements Runnable, View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    public SeekBar seekBar;
    public MediaPlayer mp = null;
    public SoundSource nohe = null;
    public ArrayList<SoundSource> nohes = null;
    /**
     * Set true when a new player starts and false on completion; the polling loop in run stops
     * once it is false.
     */
    boolean playing = false;
    private ImageView startMedia, nextMedia, prevMedia, favMedia;
    private LinearLayout favLay;
    private TextView noheName;
    private TextView timeText;
    private Activity act;
    /**
     * Created on the first getInstance call; every later call returns the same instance.
     */
    static MediaManager mediaInstance;

    /**
     * Written by the polling thread and read by the time-label update it posts to the UI thread.
     */
    int currentPosition = 0;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        if (mediaInstance == null) {
            mediaInstance = new MediaManager();
        }
        return mediaInstance;
    }

    /**
     * nohes may be null, as DownloadUtil passes; then next, previous and auto-advance do nothing.
     */
    public void setNohe(SoundSource nohe, ArrayList<SoundSource> nohes) {
        this.nohe = nohe;
        this.nohes = nohes;
        // A sound of my nohe has no madah; its reciter is other_nohe_madah.
        Madah madah = nohe.madah != null ? nohe.madah : nohe.other_nohe_madah;
        if (noheName != null && nohe.persianName != null && madah != null)
            noheName.setText(nohe.persianName + " - " + madah.persianName);

        // Only a sound that is playing is stopped here; a paused player is replaced in playMusic.
        if (mp != null && mp.isPlaying()) {
            mp.seekTo(0);
            mp.stop();
            if (seekBar != null) seekBar.setProgress(0);
            if (startMedia != null) startMedia.setImageResource(R.drawable.play);
        }

        // Passing false always builds a new player, so the new sound starts from its beginning.
        playMusic(nohe, false);
        if (startMedia != null) startMedia.setImageResource(R.drawable.pause);
        if (favMedia != null) {
            if (!nohe.fav)
                favMedia.setImageResource(R.drawable.star_d);
            else
                favMedia.setImageResource(R.drawable.star_h);
        }
    }

    void playMusic(SoundSource nohe, boolean pause_to_play) {

        try {
            // Resumes only when the caller asks to and the seek bar shows progress past zero.
            // After completion resets the bar to zero, play starts a new player from the beginning
            // instead.
            if (seekBar != null && seekBar.getProgress() > 0 && pause_to_play)
                mp.start();
            else {
                // The old player, if any, is released once the new one has taken its place.
                MediaPlayer old = mp;
                mp = new MediaPlayer();
                if (old != null) old.release();
                mp.setOnCompletionListener(this);
                mp.setDataSource(nohe.filePath);
                // prepare loads the file synchronously, so filePath must be a readable local path.
                mp.prepare();
                mp.start();
                playing = true;
                if (seekBar != null) {
                    seekBar.setProgress(0);
                    // The bar's maximum is the duration in milliseconds, so its progress and
                    // seekTo use the same unit.
                    seekBar.setMax(mp.getDuration());
                }
                currentPosition = 0;
                // Each new player gets its own polling thread.
                new Thread(this).start();

            }
        } catch (IllegalStateException e) {
            // Each failure is shown as a toast naming the exception type, using the activity set
            // by initiate.
            Toast.makeText(act, "IllegalStateException: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(act, "IOException: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            Toast.makeText(act, "IllegalArgumentException: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(act, "SecurityException: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(startMedia)) {
            if (nohe != null) {
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                    startMedia.setImageResource(R.drawable.play);
                } else {
                    playMusic(nohe, true);
                    startMedia.setImageResource(R.drawable.pause);
                }
            }
        } else if (v.equals(nextMedia)) {
            if (nohe != null && nohes != null) {
                // The current entry is found with indexOf. In a list of 5 at index 4 nothing
                // happens, and an entry whose filePath is empty is never stepped onto.
                if (nohes.indexOf(nohe) < nohes.size() - 1 && !nohes.get(nohes.indexOf(nohe) + 1).filePath.equals("")) {
                    setNohe(nohes.get(nohes.indexOf(nohe) + 1), nohes);
                }
            }
        } else if (v.equals(prevMedia)) {
            if (nohe != null && nohes != null)
                if (nohes.indexOf(nohe) != 0 && nohes.size() != 1 && !nohes.get(nohes.indexOf(nohe) - 1).filePath.equals("")) {
                    setNohe(nohes.get(nohes.indexOf(nohe) - 1), nohes);
                }
        } else if (v.equals(favLay)) {
            if (nohe != null) {
                if (!nohe.fav) {
                    // The favourite is added or removed in the database and the star is updated;
                    // then each list adapter that exists is told to redraw.
                    new FavSoundDBHandler(act).createFav(nohe);
                    favMedia.setImageResource(R.drawable.star_h);
                } else {
                    new FavSoundDBHandler(act).deleteFav(nohe);
                    favMedia.setImageResource(R.drawable.star_d);
                }
                if (OtherNohe.adapter != null)
                    OtherNohe.adapter.notifyDataSetChanged();

                if (NoheList.adapter != null)
                    NoheList.adapter.notifyDataSetChanged();

                if (FavoriteList.adapter != null)
                    FavoriteList.adapter.notifyDataSetChanged();

            }
        }

    }

    @Override
    public void run() {
        // The duration is read once, and the loop ends within 2 ms of the end, when playing is
        // cleared, or when the sleep is interrupted.
        int total = mp.getDuration();

        while (mp != null && currentPosition < total - 2 && playing) {
            try {
                Thread.sleep(500);
                currentPosition = mp.getCurrentPosition();
                // The time label is a view, so its update is posted to the UI thread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeText != null)
                            timeText.setText(getTimeString(currentPosition));
                    }
                });

            } catch (InterruptedException e) {
                return;
            }
            if (seekBar != null && playing)
                seekBar.setProgress(currentPosition);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, and only once a sound has a player. Progress set by run() arrives
        // with fromUser false, so it never seeks back.
        if (fromUser && mp != null) {
            mp.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clearing playing stops the polling loop; the bar and label are then reset, and the next
        // playable entry, if any, starts.
        playing = false;
        if (mp != null && mp.isPlaying()) {
            mp.seekTo(0);
            mp.stop();
        }

        if (seekBar != null) {
            seekBar.setProgress(0);
            // Brings the seek bar in front of its sibling views.
            seekBar.bringToFront();
        }

        if (startMedia != null) startMedia.setImageResource(R.drawable.play);
        if (timeText != null)
            timeText.setText("0:00");

        if (nohe != null) {
            if (nohes != null && nohes.indexOf(nohe) < nohes.size() - 1 && !nohes.get(nohes.indexOf(nohe) + 1).filePath.equals("")) {
                setNohe(nohes.get(nohes.indexOf(nohe) + 1), nohes);
            }
        }

    }


    /**
     * Must run before the controls respond, since it binds the views and registers this object as
     * their listener; act is also kept for toasts and UI-thread posts.
     */
    public void initiate(Activity act) {
        seekBar = (SeekBar) act.findViewById(R.id.seekBar);
        startMedia = (ImageView) act.findViewById(R.id.play);
        nextMedia = (ImageView) act.findViewById(R.id.next);
        prevMedia = (ImageView) act.findViewById(R.id.prev);
        favMedia = (ImageView) act.findViewById(R.id.fav_button);
        favLay = (LinearLayout) act.findViewById(R.id.fav_lay);
        timeText = (TextView) act.findViewById(R.id.time_text);
        noheName = (TextView) act.findViewById(R.id.nohe_name);
        this.act = act;
        AudioControl();
    }

    public void AudioControl() {
        if (startMedia != null)
            startMedia.setOnClickListener(this);
        if (nextMedia != null)
            nextMedia.setOnClickListener(this);
        if (prevMedia != null)
            prevMedia.setOnClickListener(this);
        if (favLay != null)
            favLay.setOnClickListener(this);
        if (seekBar != null)
            seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Shows minutes within the hour and seconds, dropping whole hours: 125,000 ms gives "2:05",
     * and so does 3,725,000 ms (1 h 2 min 5 s).
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%01d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

}
