/*
 * Settings page where three spinners choose the text size, the main font and the other font, and a
 * button opens DirectoryPicker to choose the save folder. Each spinner is backed by a Settings
 * label array, so a list position is also an index into that array. Its listener passes the
 * position to a Settings setter, which persists the label at that index. The initial selection
 * comes from a Settings getter that maps the stored label back to its index. The save-folder text
 * is read from Settings when the view is built and again on every resume.
 */
package ir.pellafen.moharam.other_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.settings.Settings;

/**
 * This class is settings fragment.
 * <p/>
 * In this fragment , user can select the text size and font type.
 *
 *
 */
public class SettingsFrag extends Fragment {

    /**
     * Copied from Settings when the view is created and each time the page resumes, as after the
     * folder picker; the spinner handlers below do not refresh it.
     */
    String currentSavePlace;
    TextView currentPlace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, container, false);

        //Spinner for font size selection
        Spinner fontSelect = (Spinner) rootView.findViewById(R.id.fontSelect);
        // A Spinner also reports its initial selection once it is laid out, so this listener
        // writes the current setting back at least once.
        fontSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // setFontSize saves fontSizeChoices[position]; a position of 2 stores the third
                // label under the "fontSize" key.
                Settings.setFontSize(SettingsFrag.this.getActivity(), position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> fontSelectArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,
                Settings.fontSizeChoices);
        fontSelect.setAdapter(fontSelectArrayAdapter);
        // getFontSize returns the index of the stored label, or 0 if the label is not in the
        // array. A stored second label restores position 1.
        fontSelect.setSelection(Settings.getFontSize());

        //add action for fontNameSelect
        Spinner fontNameSelect = (Spinner) rootView
                .findViewById(R.id.fontNameSelect);
        fontNameSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The entries follow the order of fontTypeChoices, so the position maps to the
                // same-indexed label and file name in Settings.
                Settings.setFontType(SettingsFrag.this.getActivity(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<String> fontNameSelectArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,
                Settings.fontTypeChoices);
        fontNameSelect.setAdapter(fontNameSelectArrayAdapter);
        // Falls back to position 0 when the stored label is unknown.
        fontNameSelect.setSelection(Settings.getFontType());

        //add action for fontOtherNameSelect
        Spinner fontOtherNameSelect = (Spinner) rootView
                .findViewById(R.id.fontOtherNameSelect);
        fontOtherNameSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Settings.setOtherFontType(SettingsFrag.this.getActivity(), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Uses the same fontTypeChoices list as the main font spinner, but setOtherFontType saves
        // under the separate "fontOtherType" key.
        ArrayAdapter<String> fontNameOtherSelectArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,
                Settings.fontTypeChoices);
        fontOtherNameSelect.setAdapter(fontNameOtherSelectArrayAdapter);
        // Restores the stored other font, or position 0 if it is not found.
        fontOtherNameSelect.setSelection(Settings.getOtherFontType());

        //save place
        currentPlace = (TextView) rootView.findViewById(R.id.saveCurrentPlace);
        currentSavePlace = Settings.getSavePlace();
        currentPlace.setText(currentSavePlace);
        Button changeSave = (Button) rootView.findViewById(R.id.savePlaceChange);
        changeSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.requestCodeFrag = 120;
                Intent intent = new Intent(getActivity(), DirectoryPicker.class);
                // The picker is told to start browsing at "/mnt/".
                intent.putExtra("startDir", "/mnt/");
                startActivityForResult(intent, 12);
                // overridePendingTransition takes effect only when called right after starting the
                // activity, so it must stay directly after startActivityForResult.
                getActivity().overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onCreateView, so on first display the text is set
        // twice with the same value.
        currentSavePlace = Settings.getSavePlace();
        currentPlace.setText(currentSavePlace);
    }

}
