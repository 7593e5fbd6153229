/*
 * Shows the message inbox. Each time the view is created, it reloads all messages from the
 * database into a shared static list and shows them. A tap passes the chosen message to
 * MessageViewFrag through that class's static field, marks the message read, and swaps the viewer
 * into the frame. The tapped index is kept in a static field, so the list scrolls back to it when
 * the view is rebuilt. An update button starts a SetStatOnWeb task.
 */
package ir.pellafen.moharam.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.moharam.MainActivity;
import ir.pellafen.moharam.R;
import ir.pellafen.moharam.db.MessagesDBHandler;
import ir.pellafen.moharam.utils.SetStatOnWeb;

import java.util.ArrayList;

public class MessageList extends Fragment
{
    public static ArrayList<Message> messages = new ArrayList<>();
    public static String pageTitle = "";
    /**
     * Index of the last tapped message, used as the scroll position on the next onCreateView. It
     * is static, so it outlives this fragment instance after the viewer replaces it.
     */
    public static int position = 0;

    public static MessageList instance = null;
    public static MessageListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.messages_text_list,
                container, false);
        final FragmentManager fragmentManager = getFragmentManager();
        instance=this;

        TextView title = (TextView)rootView.findViewById(R.id.title);
        title.setText("صندوق پیام");
        //Retrieve the ListView data
        ListView lv = (ListView) rootView.findViewById(R.id.list);

        MessagesDBHandler dbHandler=new MessagesDBHandler(getActivity());
        // This replaces the static list on every view creation. The click handler's
        // messages.get(position) therefore indexes the same list the adapter was built with.
        messages=dbHandler.getAllMessages();

        adapter = new MessageListAdapter(getActivity(), R.layout.text_list_item, messages);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
                MessageViewFrag fragment=new MessageViewFrag();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left)
                        .replace(R.id.frame_container, fragment).commit();

                // commit() only schedules the transaction, so the viewer's onCreateView runs later
                // and sees message set here.
                MessageViewFrag.message=messages.get(position);
                MessagesDBHandler dbHandler=new MessagesDBHandler(getActivity());
                dbHandler.setMessageRead(messages.get(position));

                // Pushes the code 9 onto MainActivity's own back stack. This is kept apart from
                // the fragment transaction committed above.
                MainActivity.pushBackStack(9);
                MessageList.position=position;
            }
        });
        lv.setAdapter(adapter);
        // Both calls use the saved index: smoothScrollToPosition animates toward it and
        // setSelection jumps there directly.
        lv.smoothScrollToPosition(position);
        lv.setSelection(position);

        View updateBtn = rootView.findViewById(R.id.update);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SetStatOnWeb(getActivity(), true).execute();
            }
        });
        return rootView;
    }

}
