/*
 * Builds a menu of four cards and forwards each tap to the host activity through mListener. For
 * three of the cards, a list of rows is built from a string-array resource. That list is handed
 * over together with a header string, a colour and a click handler that maps the tapped row
 * position to a CSV path string, the title at the same index and a colour from
 * ServicesListAdapter.colours. The fourth card calls mListener.openMCCComp directly. The host must
 * implement HomeFragment.OnHomeFragmentInteractionListener: onAttach casts it, onResume styles the
 * toolbar through it, and onDetach clears it.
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

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesListAdapter;
import dallelor.chdfood.com.smartchandigarh.commonmodal.StandardListItem;

public class FragmentMCCCards extends Fragment implements View.OnClickListener{

    public static final String TAG = "MCC_CARDS_FRAGMENT";

    private View root;
    private ImageView[] imageViews;
    private LayoutInflater inflater;

    /**
     * Host activity callback, set in onAttach and nulled in onDetach. Every navigation and toolbar
     * call in this class goes through it, so it must only be used while the fragment is attached.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach time, rather than
            // later on the first tap or in onResume.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the detached activity. After
        // this, any call through mListener, such as a late row click, would throw a
        // NullPointerException.
        mListener = null;
    }

    /**
     * Attaches an empty Bundle, so getArguments() returns a non-null object for instances built
     * here.
     */
    public static FragmentMCCCards newInstance(){
        FragmentMCCCards fragment = new FragmentMCCCards();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMCCCards() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onResume() {
        // Runs every time the fragment returns to the foreground, including after a list or detail
        // screen opened from here is popped. That reapplies the drawer toggle state, title and
        // colours the other screens may have changed.
        super.onResume();
        resetViews();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.mcc_cards_title));
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
                getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
    }

    private void resetViews() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the container supply layout parameters only. The
        // fragment manager adds the returned view to the container itself.
        root = inflater.inflate(R.layout.fragment_mcc_cards, container, false);
        this.inflater = inflater;
        // Must come after root is assigned, because wireUpWidgets looks up its views through root.
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets(){
        // All four cards share this fragment as their click listener. onClick tells them apart by
        // view id.
        root.findViewById(R.id.open_tap).setOnClickListener(this);
        root.findViewById(R.id.open_officer).setOnClickListener(this);
        root.findViewById(R.id.open_doc).setOnClickListener(this);
        root.findViewById(R.id.open_toilet).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Mapping: open_officer opens the officers list, open_tap the info list, open_doc the
        // documents list, and open_toilet calls openMCCComp. Ids not listed fall through and do
        // nothing.
        switch (v.getId()) {
            case(R.id.open_officer):{
                openOfficer();
                break;
            }

            case(R.id.open_tap):{
                openMCCInfo();
                break;
            }

            case(R.id.open_doc):{
                openMCCDocs();
                break;
            }

            case(R.id.open_toilet):{
                openMccComp();
                break;
            }
        }
    }

    void openMccComp(){
        mListener.openMCCComp();
    }

    /**
     * Builds a list of officer titles and asks the host to show it. Rows open officer detail
     * screens via openMCCOfficerDetail.
     */
    void openOfficer(){
        String[] standardListTitles = getResources().getStringArray(R.array.mcc_officers_titles);

        // Rows are added in resource-array order, so a row's click position equals its index in
        // mcc_officers_titles. The click handlers below rely on this.
        ArrayList<StandardListItem> standardListItems = new ArrayList<>();

        for(String title : standardListTitles){
            // Only the title is filled in. Other StandardListItem fields keep their defaults.
            StandardListItem item = new StandardListItem();
            item.title = title;
            standardListItems.add(item);
        }

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 each pass a fixed CSV path, the title re-read from the same
                // array at that index, and the colour at the same index. There is no default
                // branch, so any other position does nothing.
                switch (position){

                    case(0) :{
                        mListener.openMCCOfficerDetail("csv/mcc/officers/a.csv"
                                , getResources().getStringArray(R.array.mcc_officers_titles)[0], ServicesListAdapter.colours[0]);
                        break;
                    }

                    case(1) :{
                        mListener.openMCCOfficerDetail("csv/mcc/officers/b.csv"
                                , getResources().getStringArray(R.array.mcc_officers_titles)[1], ServicesListAdapter.colours[1]);
                        break;
                    }

                    case(2) :{
                        mListener.openMCCOfficerDetail("csv/mcc/officers/c.csv"
                                , getResources().getStringArray(R.array.mcc_officers_titles)[2], ServicesListAdapter.colours[2]);
                        break;
                    }
                }
            }
        };

        // The literal colour is an ARGB int whose high byte 0xFF makes it fully opaque. It is
        // passed alongside the header string for the list screen.
        mListener.openStandardList(getResources().getString(R.string.mcc_title_a_b), 0xFF44E0B0,
                standardListItems, itemClickListener);
    }

    /**
     * Same pattern as openOfficer, but the rows come from mcc_info_titles and open
     * openMCCInfoDetail screens.
     */
    void openMCCInfo(){
        String[] standardListTitles = getResources().getStringArray(R.array.mcc_info_titles);

        ArrayList<StandardListItem> standardListItems = new ArrayList<>();

        for(String title : standardListTitles){
            StandardListItem item = new StandardListItem();
            item.title = title;
            standardListItems.add(item);
        }

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Title and colour indexes follow the row position, but the CSV names do not
                // follow the letters. Positions 0 and 1 use a.csv and b.csv, while positions 2, 3
                // and 4 use e.csv, f.csv and g.csv.
                switch (position){

                    case(0) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/a.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[0], ServicesListAdapter.colours[0]);
                        break;
                    }

                    case(1) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/b.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[1], ServicesListAdapter.colours[1]);
                        break;
                    }

                    case(2) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/e.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[2], ServicesListAdapter.colours[2]);
                        break;
                    }

                    case(3) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/f.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[3], ServicesListAdapter.colours[3]);
                        break;
                    }

                    case(4) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/g.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[4], ServicesListAdapter.colours[4]);
                        break;
                    }

                    // Positions beyond the list size: these entries are unreachable
                    case(111) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/c.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[2], ServicesListAdapter.colours[2]);
                        break;
                    }

                    case(112) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/d.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[3], ServicesListAdapter.colours[3]);
                        break;
                    }

                    case(114) :{
                        mListener.openMCCInfoDetail("csv/mcc/info/h.csv"
                                , getResources().getStringArray(R.array.mcc_info_titles)[7], ServicesListAdapter.colours[1]);
                        break;
                    }
                }
            }
        };

        mListener.openStandardList(getResources().getString(R.string.mcc_title_b_b), 0xFF8D9BD8,
                standardListItems, itemClickListener);
    }

    /**
     * Documents list. It reuses openMCCInfoDetail, so document CSVs open in the same detail screen
     * as the info entries. Rows come from mcc_docs_titles.
     */
    void openMCCDocs(){
        String[] standardListTitles = getResources().getStringArray(R.array.mcc_docs_titles);

        ArrayList<StandardListItem> standardListItems = new ArrayList<>();

        for(String title : standardListTitles){
            StandardListItem item = new StandardListItem();
            item.title = title;
            standardListItems.add(item);
        }

        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 10 map in order to CSV files a.csv through k.csv and to the title
                // at the same index.
                switch (position){

                    case(0) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/a.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[0], ServicesListAdapter.colours[0]);
                        break;
                    }

                    case(1) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/b.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[1], ServicesListAdapter.colours[1]);
                        break;
                    }

                    case(2) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/c.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[2], ServicesListAdapter.colours[2]);
                        break;
                    }

                    case(3) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/d.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[3], ServicesListAdapter.colours[3]);
                        break;
                    }

                    case(4) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/e.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[4], ServicesListAdapter.colours[4]);
                        break;
                    }
                    case(5) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/f.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[5], ServicesListAdapter.colours[5]);
                        break;
                    }

                    case(6) :{
                        // From here on, the colour index restarts at 0, so colours cycle with
                        // period six. For example, position 6 uses colours[0], position 8 uses
                        // colours[2] and position 10 uses colours[4], which is position modulo 6.
                        mListener.openMCCInfoDetail("csv/mcc/docs/g.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[6], ServicesListAdapter.colours[0]);
                        break;
                    }

                    case(7) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/h.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[7], ServicesListAdapter.colours[1]);
                        break;
                    }

                    case(8) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/i.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[8], ServicesListAdapter.colours[2]);
                        break;
                    }

                    case(9) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/j.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[9], ServicesListAdapter.colours[3]);
                        break;
                    }

                    case(10) :{
                        mListener.openMCCInfoDetail("csv/mcc/docs/k.csv"
                                , getResources().getStringArray(R.array.mcc_docs_titles)[10], ServicesListAdapter.colours[4]);
                        break;
                    }
                }
            }
        };

        // Shows the documents list under the mcc_title_c_b header, with its own opaque ARGB colour
        // and the handler above.
        mListener.openStandardList(getResources().getString(R.string.mcc_title_c_b), 0xFFE5E565,
                standardListItems, itemClickListener);
    }
}
