/*
 * Lists the entries of one first-aid section, built from the MedDetail passed in. A header at the
 * top shows the section heading, colour and image. When an entry is tapped, the fragment builds a
 * MedPacket from the entry's title, its CSV path and a colour pair from MedCommonAdapter's
 * palettes. The packet goes to the host through openMedFinalList. The MedDetail is restored from
 * the arguments in onCreate, so onCreateView and onResume can rely on it.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedCommonAdapter;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedDetail;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedPacket;

public class FragmentMedCommonList extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "MED_COMMON_LIST_FRAGMENT";

    /**
     * Host activity, cast in onAttach and cleared in onDetach; used for toolbar colours and for
     * opening an entry.
     */
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    private MedDetail medDetail;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * medDetail is also kept in the arguments Bundle, so a fragment that the system recreates
     * reads it back in onCreate.
     */
    public static FragmentMedCommonList newInstance(MedDetail medDetail) {
        FragmentMedCommonList fragment = new FragmentMedCommonList();
        fragment.medDetail = medDetail;
        Bundle args = new Bundle();
        args.putSerializable("medDetail", medDetail);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMedCommonList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This must succeed before onCreateView and onResume, which both dereference
            // medDetail.
            medDetail = (MedDetail) getArguments().getSerializable("medDetail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        // The title is cleared because the list header already shows the section heading.
        mListener.setTitle("");
        mListener.setToColor(medDetail.color, medDetail.colorDarker);
        mListener.fadeToColor();


    }

    private void resetViews() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_med_common_list, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;

    }

    private void wireUpWidgets() {
        // Inflated without a parent, so the ListView supplies the layout parameters when the
        // header is added.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.header_med_common_list, null);
        TextView heading = (TextView) header.findViewById(R.id.title);
        heading.setText(medDetail.title);
        header.findViewById(R.id.header).setBackgroundColor(medDetail.color);
        ((ImageView) header.findViewById(R.id.image)).setImageResource(medDetail.imageId);
        ListView listView = (ListView) root.findViewById(R.id.list);
        // The header occupies position 0, shifting every entry down by one; onItemClick undoes
        // that shift.
        listView.addHeaderView(header);
        // The adapter gets its own copy of the titles rather than the MedDetail list.
        List<String> strings=new ArrayList<String>();
        for(int i=0;i<medDetail.titles.size();i++) {
            strings.add(medDetail.titles.get(i));
        }
        adapter = new MedCommonAdapter(getActivity(), strings);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        // The animation wrapper is given the list view before it becomes the list's adapter.
        swingBottomInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(swingBottomInAnimationAdapter);
        listView.setOnItemClickListener(this);
    }

    MedCommonAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            String title = medDetail.titles.get(position - 1);
            // Colours cycle through the palette by entry index. If the palette held four colours,
            // the entry at position 5 (index 4) would take colour 0. The darker shade is picked
            // the same way from its own palette.
            int color = MedCommonAdapter.colours[(position - 1) % MedCommonAdapter.colours.length];
            int colorDark = MedCommonAdapter.coloursDarker[(position - 1) % MedCommonAdapter.coloursDarker.length];
            // Relies on csvPaths running parallel to titles; an entry with no matching path would
            // throw here.
            String csvPath = medDetail.csvPaths.get(position - 1);
            MedPacket medPacket=new MedPacket();
            medPacket.title=title;
            medPacket.color=color;
            medPacket.colorDarker=colorDark;
            medPacket.csvPath=csvPath;
            // The host opens the final list for this entry from the packet.
            mListener.openMedFinalList(medPacket);
        }
    }
}
