/*
 * An ImageView that adds nothing of its own: both constructors pass straight to ImageView's, so it
 * draws and lays out as a plain ImageView does.
 */
package ir.pellafen.moharam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full screen picture's view.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
