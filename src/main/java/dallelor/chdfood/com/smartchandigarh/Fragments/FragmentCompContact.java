/*
 * Lists the administration contacts from CSVUtils in a sticky-header list and opens a
 * FragmentContactDetail dialog for the tapped row. It works under two kinds of host. A
 * HandbookFragmentInteractionListener gets top padding and a title. Any other host is treated as a
 * HomeFragment.OnHomeFragmentInteractionListener and gets its toggle state and toolbar title. The
 * contacts field is the list the adapter shows, so list positions index it directly.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.AckNumbersAdapter;
import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Contact.Contact;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The administration contacts (complaint help) in a sticky list; tapping one opens its detail
 * dialog. Shown by the handbook and by the home screen.
 */
public class FragmentCompContact extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "COMP_CONTACT_FRAGMENT";
    private ArrayList<Contact> contacts;
    private FragmentContactDetail contactDetailFragment;

    public static FragmentCompContact newInstance() {
        FragmentCompContact fragment = new FragmentCompContact();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comp_contact, container, false);
        StickyListHeadersListView listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        // Reloaded each time the view is created; this same list backs both the adapter and
        // onItemClick.
        contacts = CSVUtils.fetchAdminContacts(getActivity());
        listView.setAdapter(new AckNumbersAdapter(getActivity(), contacts));
        listView.setOnItemClickListener(this);
        Activity activity = getActivity();
        if (activity instanceof HandbookFragmentInteractionListener) {
            // The handbook's toolbar lies over its content.
            root.setPadding(0, (int) ((HandbookFragmentInteractionListener) activity).getToolbarHeight(), 0, 0);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof HandbookFragmentInteractionListener) {
            ((HandbookFragmentInteractionListener) activity).setTitle(getString(R.string.admin_contacts));
        } else {
            // Any host that is not a handbook must implement the home listener, or this cast
            // throws.
            HomeFragment.OnHomeFragmentInteractionListener listener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            listener.setToggleStateToDrawer(false);
            listener.setToolbarTitle(getString(R.string.admin_contacts));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one detail dialog is shown at a time: a visible previous one is dismissed before
        // the new one is shown.
        if (contactDetailFragment != null && contactDetailFragment.isVisible()) {
            contactDetailFragment.dismiss();
        }
        contactDetailFragment = FragmentContactDetail.newInstance(contacts.get(position));
        contactDetailFragment.show(getActivity().getSupportFragmentManager(), "CONTACT_DETAIL_FRAGMENT");
    }
}
