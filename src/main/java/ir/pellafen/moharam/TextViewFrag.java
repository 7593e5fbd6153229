/*
 * Shows one text, read from the static textSource that must be set before this fragment is
 * created, as a list of parts split on "/b" or "/B" markers. The screen also offers share, save,
 * play-or-download of the text's sound, a jump to a numbered part, and a translation toggle.
 * onCreateView builds all the state: completeText, items, the static adapter and forSave. saveText
 * and the context-menu handlers read that state later, so they depend on the view having been
 * created for the current text. A long press stores the part's index in selectedPartIndex, and
 * onContextItemSelected uses it to pick the text to send or copy.
 */
package ir.pellafen.moharam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import ir.pellafen.moharam.data.SoundSource;
import ir.pellafen.moharam.data.TextSource;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.utils.DownloadUtil;
import ir.pellafen.moharam.utils.ListOfTextsAdapter;
import ir.pellafen.moharam.utils.MediaManager;
import ir.pellafen.moharam.utils.MyClipboardManager;
import ir.pellafen.moharam.utils.NoheUtils;
import ir.pellafen.moharam.utils.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextViewFrag extends Fragment {
    /**
     * Most recently created instance; the download confirmation in onPlay reaches the activity
     * through it.
     */
    static TextViewFrag oInstance;
    public static ListOfTextsAdapter adapter;
    /**
     * Full text with every marker removed, filled in onCreateView and written out by saveText.
     */
    public static String forSave = "";
    /**
     * Index of the last long-pressed part, -1 until any part has been long-pressed.
     */
    public static int selectedPartIndex = -1;
    /**
     * onCreateView dereferences this without a null check, so the caller must assign it before the
     * view is created.
     */
    public static TextSource textSource;
    /**
     * Parts of completeText split on the "/b" or "/B" marker; its size decides whether the Go
     * button shows and which context menu is built.
     */
    private List<String> items = new ArrayList<>();

    String completeText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.text_viewer, container, false);

        oInstance = this;

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(textSource.persianName);

        // Trimmed before splitting, so surrounding whitespace does not end up in the first or last
        // part.
        completeText = textSource.getMainContent(getActivity()).trim();

        // Both marker kinds are stripped, for example "A/aB/bC" becomes "ABC".
        forSave = completeText.replaceAll("/[bB]", "").replaceAll("/[aA]", "");

        ImageView share = (ImageView) rootView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.SendText(getActivity(), completeText.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
            }
        });
        ImageView save = (ImageView) rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DirectoryPicker.class);
                intent.putExtra("startDir", "/mnt/");
                // requestCodeFrag is set before the picker starts, so it already holds 110 when
                // the picker's result for request code 12 comes back.
                MainActivity.requestCodeFrag = 110;
                getActivity().overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
                TextViewFrag.this.startActivityForResult(intent, 12);
            }
        });
        ImageView play = (ImageView) rootView.findViewById(R.id.play);
        if (textSource.hasSound()) {
            play.setVisibility(View.VISIBLE);
            // Each icon gets width 32 and weight 0.33 so three icons share the row; the else
            // branch gives two icons 0.5 each.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(32, ViewGroup.LayoutParams.MATCH_PARENT, 0.33f);
            share.setLayoutParams(param);
            save.setLayoutParams(param);
            play.setLayoutParams(param);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlay(v);
                }
            });
        } else {
            play.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(32, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
            share.setLayoutParams(param);
            save.setLayoutParams(param);
        }
        final ListView lv = (ListView) rootView.findViewById(R.id.list_of_texts);
        // For example, "p1/bp2/Bp3" yields three parts; the adapter below receives the same split
        // as its own array.
        items = Arrays.asList(completeText.split("/[bB]"));
        adapter = new ListOfTextsAdapter(getActivity(), R.layout.text_viewer_list_item, completeText.split("/[bB]"));
        lv.setAdapter(adapter);
        // Long presses on rows now open the menu built in onCreateContextMenu.
        registerForContextMenu(lv);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the list goes on to show
                // the context menu for this row.
                selectedPartIndex = position;
                return false;
            }
        });
        Button go = (Button) rootView.findViewById(R.id.go);
        // A text with a single part has nowhere to jump, so the Go button is hidden.
        if (items.size() < 2)
            go.setVisibility(View.GONE);
        else
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EditText input = new EditText(getActivity()); // Set an EditText view to get user input
                    new AlertDialog.Builder(getActivity())
                            .setTitle("برو به")
                            .setView(input)
                            .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // The typed number is used directly as a list position;
                                        // non-numeric input throws NumberFormatException, which
                                        // the empty catch absorbs, so the dialog simply closes.
                                        String pos = input.getText().toString();
                                        lv.smoothScrollToPosition(Integer.valueOf(pos));
                                        lv.setSelection(Integer.valueOf(pos));
                                    } catch (Exception ex) {
                                    }
                                }
                            }).setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
                }
            });
        final ToggleButton translate = (ToggleButton) rootView.findViewById(R.id.translate);
        // The toggle appears only if a "/a" remains after every "/a/b" pair is removed: "x/a/by"
        // hides it, "x/ay/bz" shows it.
        if (completeText.replaceAll("/a/b", "").contains("/a")) {
            // The checked state comes from the static showTranslate, so the choice carries over
            // between texts.
            if (ListOfTextsAdapter.showTranslate)
                translate.setChecked(true);
            translate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is static and shared with the adapter, so the rows are redrawn to
                    // apply it.
                    ListOfTextsAdapter.showTranslate = isChecked;
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            translate.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Reads forSave and textSource.name, so it writes whatever text onCreateView last prepared.
     */
    public static void saveText(Context context, String savePath) {
        NoheUtils.saveTextToFile(context, forSave, savePath, textSource.name);
    }

    public void onPlay(View v) {
        final SoundSource sound = textSource.sound;
        // Three cases: a sound with a file path is played, a sound with an empty path is offered
        // for download, and a null sound does nothing.
        if (sound != null && !sound.filePath.equals("")) {
            // Playback goes to the shared MediaManager, and the right drawer is opened to show it.
            MediaManager.getInstance().setNohe(sound, null);
            MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
        } else if (sound != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("دانلود صوت \"" + sound.persianName + "\"");
            alertDialog.setMessage("آیا مایلید که صوت \"" + sound.persianName + "\" با حجم \"MB" + sound.size + " \" دانلود شود؟");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface dialog, int which) {
                            // Relaxes the StrictMode thread policy for the current thread before
                            // the download is started.
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                            MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
                            new DownloadUtil(sound, oInstance.getActivity(), true).start();
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("");
        // Group ids 0 to 5 name the action; single-part texts offer only groups 2 and 5, with the
        // same ids as the multi-part menu, so onContextItemSelected can use one numbering.
        if (items.size() < 2) {
            menu.add(2, v.getId(), 0, "ارسال متن");
            menu.add(5, v.getId(), 0, "کپی متن");
        } else {
            menu.add(0, v.getId(), 0, "ارسال متن فارسی");
            menu.add(1, v.getId(), 0, "ارسال متن عربی");
            menu.add(2, v.getId(), 0, "ارسال کل متن");
            menu.add(3, v.getId(), 0, "کپی متن فارسی");
            menu.add(4, v.getId(), 0, "کپی متن عربی");
            menu.add(5, v.getId(), 0, "کپی کل متن");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The part is chosen by the index stored in the long-click listener.
        String part = items.get(selectedPartIndex).trim();
        // The two branches mirror the two menus built in onCreateContextMenu.
        if (items.size() < 2) {
            if (selectedPartIndex > -1) {
                switch (item.getGroupId()) {
                    case 2:
                        ShareUtils.SendText(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                        break;
                    case 5:
                        MyClipboardManager.copyToClipboard(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                        break;
                    default:
                        return false;
                }
            }
        } else {
            // Splitting on the "/a" marker: "X /a Y" gives arabiText "X" and farsiText "Y"; a part
            // without the marker leaves farsiText empty.
            String[] texts = part.split("/[aA]");
            String arabiText = "";
            String farsiText = "";
            if (texts.length > 1) {
                arabiText = texts[0].trim();
                farsiText = texts[1].trim();
            } else if (texts.length == 1) {
                arabiText = texts[0].trim();
            }
            if (selectedPartIndex > -1) {
                switch (item.getGroupId()) {
                    case 0:
                        ShareUtils.SendText(getActivity(), farsiText);
                        break;
                    case 1:
                        ShareUtils.SendText(getActivity(), arabiText);
                        break;
                    case 2:
                        // Groups 2 and 5 act on the whole part, with both marker kinds stripped.
                        ShareUtils.SendText(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                        break;
                    case 3:
                        MyClipboardManager.copyToClipboard(getActivity(), farsiText);
                        break;
                    case 4:
                        MyClipboardManager.copyToClipboard(getActivity(), arabiText);
                        break;
                    case 5:
                        MyClipboardManager.copyToClipboard(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                        break;
                    default:
                        // An unknown group returns false so the menu selection can be handled
                        // elsewhere.
                        return false;
                }
            }
        }
        // Returning true marks the selection as handled.
        return true;
    }
}
