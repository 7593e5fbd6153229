/*
 * Pages through a list of asset image paths in a JazzyViewPager, one page per path. For each page
 * it inflates a full-screen layout, hands the view and its position to the pager, decodes the
 * asset into the layout's TouchImageView and adds the view to the container. destroyItem removes
 * that same view again.
 */
package ir.pellafen.moharam.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.pellafen.moharam.R;
import ir.pellafen.moharam.pager.JazzyViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> pics;
    private LayoutInflater inflater;
    private JazzyViewPager mJazzy;

    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths, JazzyViewPager mJazzy) {
        this._activity = activity;
        this.pics = imagePaths;
        this.mJazzy = mJazzy;
    }

    @Override
    public int getCount() {
        // One page per path in the list.
        return this.pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is the root view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);
        // The pager is given the page view for this position before the image is loaded.
        mJazzy.setObjectForPosition(viewLayout, position);
        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        String pic = pics.get(position);
        InputStream image_stream = null;
        try {
            // Paths are read from the app's assets. If opening or decoding fails, the stack trace
            // is printed and the page is still added, with no image.
            image_stream = _activity.getAssets().open(pic);
            Drawable d = Drawable.createFromStream(image_stream, null);
            imgDisplay.setImageDrawable(d);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether decoding succeeded or not.
            if (image_stream != null) {
                try {
                    image_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned.
        container.removeView((View) object);
    }

}
