package ir.pellafen.moharam.other_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ir.pellafen.moharam.R;

public class ParkIntro extends Activity {

    /**
     * Delay in milliseconds before Overlay opens; 200 is a fifth of a second.
     */
    private final int SPLASH_DISPLAY_LENGHT = 200;

    /**
     * Holds the most recently created instance; nothing in this class sets it back to null.
     */
    public static ParkIntro insIntro = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        insIntro = this;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over, unless the user has left
                if (ParkIntro.this.isFinishing()) return;
                // Start the overlay activity
                Intent mainIntent = new Intent(ParkIntro.this, Overlay.class);
                // This activity does not call finish(), so it stays in the task below Overlay.
                ParkIntro.this.startActivity(mainIntent);
            }
        }, SPLASH_DISPLAY_LENGHT);


    }

}
