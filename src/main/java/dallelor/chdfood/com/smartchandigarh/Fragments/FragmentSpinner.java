/*
 * Shows a full-screen dialog with a search box above a list of items and reports the picked item
 * to the host activity. The list's adapter reads filteredItems, which the text watcher rebuilds
 * from mainItems on every keystroke. A tap or the back key goes through minimize, which fades the
 * view out, reports the tapped item through SpinnerCallback (for a tap only), then dismisses. The
 * host activity must implement SpinnerCallback, which onAttach checks.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
import dallelor.chdfood.com.smartchandigarh.widgets.InstantAutoComplete;

public class FragmentSpinner extends DialogFragment implements DialogInterface.OnKeyListener, AdapterView.OnItemClickListener {

    public static final String TAG = "SPINNER_FRAGMENT";
    ArrayAdapter adapter;
    ArrayList<Object> mainItems;
    ArrayList<Object> filteredItems;
    String tag;
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    SpinnerCallback listener;
    private View root;
    InstantAutoComplete search;
    Handler handler;
    private LayoutInflater inflater;
    Dialog d;

    public FragmentSpinner() {
        // Required empty public constructor
    }

    /**
     * Items are copied into two separate lists so filtering can clear and refill filteredItems
     * without losing the full set in mainItems. The items and the tag are also kept in the
     * arguments bundle, so a fragment the system recreates reads them back in onCreate.
     */
    public static FragmentSpinner newInstance(
            ArrayList<Object> items,
            String tag) {
        FragmentSpinner fragment = new FragmentSpinner();
        fragment.mainItems = new ArrayList<>();
        fragment.mainItems.addAll(items);
        fragment.filteredItems = new ArrayList<>();
        fragment.filteredItems.addAll(items);
        fragment.tag = tag;

        Bundle args = new Bundle();
        args.putSerializable("items", fragment.mainItems);
        args.putString("tag", tag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created during onCreate on the main thread, so minimize's delayed callback and dismiss
        // run there too.
        handler = new Handler();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);

        if (getArguments() != null) {
            // When arguments exist they replace the fields newInstance set, and filteredItems is
            // rebuilt from them, so a recreated fragment starts unfiltered.
            mainItems = (ArrayList<Object>) getArguments().getSerializable("items");
            filteredItems = new ArrayList<>(mainItems);
            tag = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_spinner, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        ListView list = (ListView) root.findViewById(R.id.list);
        list.setOnItemClickListener(this);
        // The adapter is handed filteredItems itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged changes the visible rows.
        adapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, filteredItems);
        list.setAdapter(adapter);

        search = (InstantAutoComplete) root.findViewById(R.id.search);
        search.addTextChangedListener(mTextWatcher);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement SpinnerCallback fails here with a ClassCastException
            // as soon as the fragment attaches.
            listener = (SpinnerCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts fully transparent and fades in over 200 ms, the same length as the fade-out in
        // minimize.
        ViewHelper.setAlpha(root, 0f);
        ViewPropertyAnimator.animate(root).alpha(1f).setDuration(200).start();
    }

    /**
     * A position of -1 means close without choosing. Any other value indexes filteredItems, the
     * list the tapped row came from, so a filtered list still reports the right item.
     */
    void minimize(int position) {
        ViewPropertyAnimator.animate(root).alpha(0f).setDuration(200).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position != -1) {
                    //Runnable to make sure minimization animation is completed first
                    listener.onSpinnerItemSelected(tag, filteredItems.get(position));
                }
                dismiss();
            }
        }, 200);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOnKeyListener(this);
        this.d = d;
        return d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes through the same fade as a tap but passes -1, so no item is reported,
            // and returns true so the dialog does not close before the fade.
            minimize(-1);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        minimize(position);
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lower-cases the query and strips the word sector. For example, typing 'Sector 17'
            // searches for ' 17', keeping the leading space, which matches an item shown as
            // 'Sector 17'. Typing just 'sector' or only spaces leaves nothing, so every item is
            // restored.
            String text = search.getText().toString().toLowerCase().replace("sector", "");
            if (text.replace(" ", "").replace("sector", "").length() == 0) {
                filteredItems.clear();
                filteredItems.addAll(mainItems);
                adapter.notifyDataSetChanged();
            } else {
                filteredItems.clear();
                for (int i = 0; i < mainItems.size(); i++) {
                    // Matching uses each item's toString, which is also the text ArrayAdapter
                    // shows for the row, and keeps the order of mainItems.
                    if (mainItems.get(i).toString().toLowerCase().contains(text)) {
                        filteredItems.add(mainItems.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
