/*
 * Reads a MedPacket's CSV through CSVUtils.fetchMedList, keeps only each item's dis text, and
 * lists those strings with a MedCommonAdapter under a heading in the packet's title and colour. On
 * resume it asks the HandbookFragmentInteractionListener host to blank its title and fade the
 * toolbar to the packet's two colours. Both onCreateView and onResume read the packet field, so
 * newInstance must have filled it before the fragment is shown.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedCommonAdapter;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedItem;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedPacket;

/**
 * Shows the first-aid steps of one MedPacket, read from its CSV, under a coloured heading.
 */
public class FragmentMedDetailList extends Fragment {

    public static final String TAG = "MED_DETAIL_LIST_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;
    private MedPacket packet;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface gets a ClassCastException that names the activity and
            // the missing interface.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The packet is held only in a field, not in the arguments Bundle.
     */
    public static FragmentMedDetailList newInstance(MedPacket packet) {
        FragmentMedDetailList fragment = new FragmentMedDetailList();
        fragment.packet = packet;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public FragmentMedDetailList() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is blanked, and the packet title shows in the heading view instead.
        mListener.setTitle("");
        // setToColor only stores the target colours, and fadeToColor then animates toward them
        // from what is showing, so the two calls must come in this order.
        mListener.setToColor(packet.color, packet.colorDarker);
        mListener.fadeToColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_med_detail_list, container, false);
        TextView heading = (TextView) root.findViewById(R.id.title);
        heading.setText(packet.title);
        heading.setBackgroundColor(packet.color);
        // csvPath is taken from the packet and passed straight to the CSV reader.
        ArrayList<MedItem> items = CSVUtils.fetchMedList(getActivity(), packet.csvPath);
        List<String> strings = new ArrayList<String>();
        // Only the dis field of each MedItem reaches the adapter. An empty CSV list gives an empty
        // list view.
        for (MedItem item : items) {
            strings.add(item.dis);
        }
        ((ListView) root.findViewById(R.id.list)).setAdapter(new MedCommonAdapter(getActivity(), strings));
        return root;
    }
}
