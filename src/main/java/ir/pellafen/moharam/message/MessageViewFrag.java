/*
 * Displays one message chosen by MessageList, which must set the static message field before this
 * view is built. The body becomes share text: HTML is rendered to plain text, or the /b and /a
 * markers are removed from plain text. The body is also split into parts for a list. A long press
 * records the part index, so the context menu can copy or send that part. Buttons share the whole
 * text, open a folder picker for saving through saveText, and delete the message after
 * confirmation, then leave the screen with a synthetic back key.
 */
package ir.pellafen.moharam.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.TextViewFrag;
import ir.pellafen.moharam.db.MessagesDBHandler;
import ir.pellafen.moharam.libs.DirectoryPicker;
import ir.pellafen.moharam.settings.Settings;
import ir.pellafen.moharam.utils.ListOfTextsAdapter;
import ir.pellafen.moharam.utils.MyClipboardManager;
import ir.pellafen.moharam.utils.PublicUtils;
import ir.pellafen.moharam.utils.ShareUtils;
import ir.pellafen.moharam.utils.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageViewFrag extends Fragment {

    public static Message message=null;
    /**
     * -1 means no part is chosen. The long-press handler sets it before the context menu appears.
     */
    public static int selectedPartIndex=-1;
    public static ListOfTextsAdapter adapter;
    static MessageViewFrag oInstance;

    private List<String> items = new ArrayList<>();
    /**
     * completeText is the trimmed body. shareText is the form that sharing sends and that saveText
     * writes.
     */
    String completeText = "", shareText = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.messages_text_viewer,
                container, false);
        oInstance=this;

        checkFirstVisit();

        TextView title = (TextView)rootView.findViewById(R.id.title);
        title.setText(message.title);

        completeText=message.body.trim();

        // Any '<' in the body marks it as HTML. Example: the plain text "a/bc/Ad" loses "/b" and
        // then "/A", giving "acd" for sharing.
        if(!completeText.contains("<"))
            shareText = completeText.replaceAll("/[bB]", "").replaceAll("/[aA]","");
        else
            shareText=Html.fromHtml(completeText).toString();
        // Published through TextViewFrag.forSave, which saveText reads, so saving always uses the
        // text of the message opened last.
        TextViewFrag.forSave=shareText;
        ImageView share = (ImageView)rootView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.SendText(getActivity(), shareText);
            }
        });

        ImageView save = (ImageView)rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DirectoryPicker.class);
                intent.putExtra("startDir","/mnt/");
                // MainActivity.requestCodeFrag is set to 110 before the picker launches with
                // request code 12 and start folder /mnt/.
                MainActivity.requestCodeFrag = 110;
                getActivity().overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
                startActivityForResult(intent, 12);
            }
        });
        ListView lv = (ListView) rootView.findViewById(R.id.list_of_texts);

        // plain text is split into parts at /b or /B markers; HTML stays in one part
        String [] stringsList;
        if(!completeText.contains("<"))
            stringsList = completeText.split("/[bB]");
        else
            stringsList= new String[]{completeText};
        // items wraps the same array the adapter shows, so a list position indexes both.
        items= Arrays.asList(stringsList);

        adapter =new ListOfTextsAdapter(getActivity(),R.layout.text_viewer_list_item,stringsList);
        lv.setAdapter(adapter);
        registerForContextMenu(lv);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPartIndex=position;
                // Returning false leaves the long press unconsumed, so the ListView goes on to
                // show its context menu.
                return false;
            }
        });

        Button delete=(Button)rootView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("حذف پیام");
                alertDialog.setMessage("\""+message.title+"\" حذف شود؟");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int which) {
                        MessagesDBHandler db = new MessagesDBHandler(getActivity());
                        db.deleteMessage(message);
                        // After deleting, a back-key press is sent to the activity so the viewer
                        // closes as if the user had pressed back.
                        getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        return rootView;
    }

    /**
     * Saves the message's text, as sharing sends it, under its title in the chosen folder.
     */
    public static void saveText(Context context, String savePath) {
        // Writes TextViewFrag.forSave, set in onCreateView, to savePath and passes the static
        // message's title along with it.
        PublicUtils.saveTextToFile(context, TextViewFrag.forSave, savePath, message.title);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("");
        // Group ids 2 and 5 choose the action in onContextItemSelected. The item id is just the
        // list's view id.
        menu.add(2, v.getId(), 0, "ارسال متن");//groupId, itemId, order, title
        menu.add(5, v.getId(), 0, "کپی متن");//groupId, itemId, order, title
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The part is trimmed here. The /b and /a markers are stripped again before copying or
        // sending, as is done for shareText.
        String part=items.get(selectedPartIndex).trim();
        if(selectedPartIndex>-1) {
            switch (item.getGroupId()) {
                case 5:
                    MyClipboardManager.copyToClipboard(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                    break;
                case 2:
                    ShareUtils.SendText(getActivity(), part.replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
                    break;
                // Items from other groups return false, leaving the selection to other handlers.
                default:
                    return false;
            }
        }
        return true;
    }

    private void checkFirstVisit()
    {
        // The help pop-up appears only while the stored first-visit value is 0. Setting it
        // afterwards keeps the pop-up from showing again.
        if(Settings.getMessageFirstVisit(getActivity())==0)
        {
            TextUtils.popUpMessage(getActivity(),
                    "\u0628\u0631\u0627\u06cc \u06a9\u067e\u06cc \u06a9\u0631\u062f\u0646 \u06cc\u0627 \u0627\u0631\u0633\u0627\u0644 \u06cc\u06a9 \u0642\u0633\u0645\u062a \u0627\u0632 \u0645\u062a\u0646 \u06cc\u0627 \u06cc\u06a9 \u067e\u06cc\u0627\u0645\u06a9 \u0627\u0632 \u0628\u0633\u062a\u0647 \u0647\u0627\u06cc \u067e\u06cc\u0627\u0645\u06a9\u06cc\u060c \u06a9\u0627\u0641\u06cc \u0627\u0633\u062a \u0622\u0646 \u0642\u0633\u0645\u062a \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f \u0648 \u0628\u0631\u0627\u06cc \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0646\u06af\u0647 \u062f\u0627\u0631\u06cc\u062f.");
            Settings.setMessageFirstVisit(getActivity());
        }
    }

}
