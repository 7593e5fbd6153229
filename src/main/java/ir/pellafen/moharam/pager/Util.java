package ir.pellafen.moharam.pager;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Transferrs between two units dp and px
 *
 * Class for transferring between two units, dp and px. The first is for developer
 * and the second for device.
 *
 */
public class Util {

    /**
     * Transfers from dpvalue to px unit for this specific device.
     *
     *
     * @param r  Resource object.
     * @param dp The value in dp.
     * @return  the value for px based on this device.
     */
    public static int dpToPx(Resources r, int dp){
        DisplayMetrics metrics = r.getDisplayMetrics();
        // applyDimension multiplies by the screen density, and the cast truncates. For example, 10
        // dp at density 2.625 gives 26.25, which becomes 26 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
