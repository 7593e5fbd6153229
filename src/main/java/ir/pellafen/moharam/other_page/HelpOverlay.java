package ir.pellafen.moharam.other_page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ir.pellafen.moharam.R;

/**
 * A translucent help picture over the first page, shown on the first visit; a tap closes it.
 */
public class HelpOverlay extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_overlay);
        findViewById(R.id.relLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
