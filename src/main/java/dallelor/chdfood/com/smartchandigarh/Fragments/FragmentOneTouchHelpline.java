/*
 * Loads the helpline contacts on each view creation and shows them in a ListView built in code,
 * one two-line row per ContactNormal. A tap opens a FragmentOneTouchHelplineDetail dialog for the
 * contact at that position. Before that, any detail dialog this fragment opened earlier and still
 * shows is dismissed. The contacts field ties rows to taps, since the adapter and the click
 * handler index the same list.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Contact.ContactNormal;
import dallelor.chdfood.com.smartchandigarh.R;

/**
 * The one-touch helpline numbers in a plain list, each row a name over its category; tapping one
 * opens its detail dialog, whose numbers dial.
 */
public class FragmentOneTouchHelpline extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "HELPLINE_FRAGMENT";
    private ArrayList<ContactNormal> contacts;
    private FragmentOneTouchHelplineDetail detailFragment;

    public static FragmentOneTouchHelpline newInstance() {
        FragmentOneTouchHelpline fragment = new FragmentOneTouchHelpline();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contacts = CSVUtils.fetchOneTouchContacts(getActivity());
        ListView listView = new ListView(getActivity());
        // simple_list_item_2 holds text1 and text2. Naming text1 lets the ArrayAdapter base fill
        // it with toString(), which getView then overwrites with the name while it fills text2
        // with the category.
        listView.setAdapter(new ArrayAdapter<ContactNormal>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, contacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getCategory());
                return view;
            }
        });
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeFragment.OnHomeFragmentInteractionListener listener = (HomeFragment.OnHomeFragmentInteractionListener) getActivity();
        listener.setToggleStateToDrawer(false);
        listener.setToolbarTitle(getString(R.string.helpline));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A dialog from an earlier tap that is still visible is dismissed before the new one is
        // shown, so at most one is visible from this list.
        if (detailFragment != null && detailFragment.isVisible()) {
            detailFragment.dismiss();
        }
        // position indexes contacts directly, because the adapter was built on that same list in
        // the same order.
        detailFragment = FragmentOneTouchHelplineDetail.newInstance(contacts.get(position));
        detailFragment.show(getActivity().getSupportFragmentManager(), FragmentOneTouchHelplineDetail.TAG);
    }
}
