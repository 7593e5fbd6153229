package ir.pellafen.moharam.preaching;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.data.Madah;
import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.data.SourceParser;
import ir.pellafen.moharam.db.SourceSoundDBHandler;
import ir.pellafen.moharam.nohe_frag.NoheList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This is preaching fragment class.
 *
 */
public class PreachingFrag extends Fragment implements View.OnClickListener {
    /**
     * Replaces the fragment by going forward
     */
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preaching_page, container, false);

        fragmentManager = getFragmentManager();

// get list of buttons
        Button moharam = (Button) rootView.findViewById(R.id.moharam);
        Button emam = (Button) rootView.findViewById(R.id.emam);
        Button shakhsiatha = (Button) rootView.findViewById(R.id.shakhsiatha);
        Button ziarat = (Button) rootView.findViewById(R.id.ziarat);
        Button other = (Button) rootView.findViewById(R.id.other);
        Button arbaein = (Button) rootView.findViewById(R.id.arbaein);


//set onclick listeners
        moharam.setOnClickListener(this);
        emam.setOnClickListener(this);
        shakhsiatha.setOnClickListener(this);
        ziarat.setOnClickListener(this);
        other.setOnClickListener(this);
        arbaein.setOnClickListener(this);

        return rootView;
    }

    /**
     * On Click action , depending on the pressed clicked this creates the respective source list..
     *
     * @param view  the clicked object
     *
     */
    @Override
    public void onClick(View view) {

        NoheList noheListFrag = new NoheList();
        // The button's tag is both the topic and the asset folder under sources/s/, and its
        // content description is the display name. Every button wired in onCreateView needs both
        // set.
        noheListFrag.setMadah(new Madah(String.valueOf(view.getTag()), view.getContentDescription().toString(), "sources/s/" + view.getTag()));
        Madah sokhanrani = Madah.get_madahin(getActivity()).get("sokhanrani");
        SourceSoundDBHandler db = new SourceSoundDBHandler(getActivity());
        // The list is fully read before the next line closes the connection.
        noheListFrag.nohe_madah = getPreaching(getActivity(), String.valueOf(view.getTag()), sokhanrani, db);
        db.close();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.frame_container, noheListFrag).commit();
        MainActivity.pushBackStack(8);
        MainActivity.fromRight = false;
    }

    /**
     * Parses sources/s/<tag>/t.xml and inserts each source whose sitePath is not already stored,
     * so repeated calls add no duplicates. It then returns the stored rows for sokhanrani and tag.
     * A missing or unreadable asset only skips the insert step. The caller owns db and closes it.
     */
    public static ArrayList<SoundSource> getPreaching(Context context, String tag, Madah sokhanrani, SourceSoundDBHandler db){
        try {
            SourceParser parser = new SourceParser(context, context.getAssets()
                    .open("sources/s/"+tag+"/t.xml"), sokhanrani);
            ArrayList<SoundSource> items = parser.parse();
            for (SoundSource source : items) {
                // Set before the insert so the stored row carries the tag this call was made for.
                source.topic = tag;
                if (!db.Exists(source.sitePath)) {
                    db.createSoundSourceObj(source);
                }
            }
        } catch (IOException e) {

        }
        return db.getAllMadahNohe(sokhanrani, tag);
    }

    /**
     * Fills the database for all six categories at startup using one connection, which is closed
     * after the last tag. Each tag names an asset folder under sources/s/.
     */
    public static void preparePreaching(Context context){
        String[] tags = new String[] {"moharam", "emam", "shakhsiatha", "ziarat", "other", "arbaein"};
        Madah sokhanrani = Madah.get_madahin(context).get("sokhanrani");
        SourceSoundDBHandler db = new SourceSoundDBHandler(context);
        for (String tag : tags){
            getPreaching(context, tag, sokhanrani, db);
        }
        db.close();
    }

}
