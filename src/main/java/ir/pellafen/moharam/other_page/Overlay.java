package ir.pellafen.moharam.other_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.TextRepos;
import ir.pellafen.moharam.db.FavSoundDBHandler;
import ir.pellafen.moharam.preaching.PreachingFrag;
import ir.pellafen.moharam.settings.Settings;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.SetStatOnWeb;

/**
 * Overlay, shows and prepare things.
 * <p/>
 * Shows overlay and prepares necessary data, databases, etc.
 *
 */
public class Overlay extends Activity {

    /**
     * Delay in milliseconds before MainActivity opens; 2000 is two seconds after the setup calls
     * below return.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        //prepare everything
        TextRepos.prepareTexts(); //prepare the texts
        Settings.provideSettings(this); //set Settings data from local storage
        MediaManager.getInstance().initiate(this); //initilize media manager for sound play back
        Madah.get_madahin(this); //initialize madahs
        // All of these setup calls run on the main thread inside onCreate, so the overlay layout
        // is not drawn until they have all returned.
        PreachingFrag.preparePreaching(getApplicationContext());
        new FavSoundDBHandler(this).prepareAllFaves();
        new SetStatOnWeb(this).execute();
        //briefly acquire and release a wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Your Tag");
        wl.acquire();
        wl.release();
        //next activity run
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over, unless the user has left
                if (Overlay.this.isFinishing()) return;
                // Start your app main activity
                Intent mainIntent = new Intent(Overlay.this, MainActivity.class);
                // finish() removes this screen from the task, so Back from MainActivity does not
                // come back to the overlay.
                Overlay.this.startActivity(mainIntent);
                // close this activity
                Overlay.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }


}
