package ir.pellafen.moharam.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * A ViewPager that keeps each page's view by its position. It has no transition effects.
 */
public class JazzyViewPager extends ViewPager {

    private HashMap<Integer, Object> objs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(Object obj, int position) {
        objs.put(position, obj);
    }
}
