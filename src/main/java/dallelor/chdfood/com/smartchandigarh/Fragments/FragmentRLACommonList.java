/*
 * Lists the parts available for one ServiceDetail (procedure, checklist, form download, fee, and
 * location and timing rows) and opens the one the user picks. The detail arrives through
 * newInstance's arguments bundle and is read back in onCreate. wireUpWidgets then builds one row
 * for each non-empty path or link, in a fixed order, and onItemClick maps the tapped row back to
 * its kind through the adapter. Most picks are forwarded to the host activity's callbacks, while
 * the download row opens its link through GeneralUtils.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceDetail;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceEnum;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesCommonAdapter;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentRLACommonList extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG="RLA_COMMON_LIST_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    /**
     * Read from the arguments in onCreate; onResume and wireUpWidgets dereference it, so the
     * fragment must be created through newInstance or those calls throw NullPointerException.
     */
    private ServiceDetail serviceDetail;
    /**
     * Kept as a field because onItemClick asks it which ServiceEnum sits at the tapped position.
     */
    ServicesCommonAdapter adapter;

    public FragmentRLACommonList() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static FragmentRLACommonList newInstance(ServiceDetail serviceDetail) {
        FragmentRLACommonList fragment = new FragmentRLACommonList();
        // serviceDetail is kept in the arguments bundle, so a fragment the system recreates from
        // saved state still has it.
        Bundle args = new Bundle();
        args.putSerializable("serviceDetail", serviceDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serviceDetail = (ServiceDetail) getArguments().getSerializable("serviceDetail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        mListener.setToggleStateToDrawer(false);
        // The toolbar title is blanked because the detail's title goes into the layout's heading
        // instead, and the toolbar takes the detail's own colour pair.
        mListener.setToolbarTitle("");
        mListener.setToColor(serviceDetail.titleColor, serviceDetail.titleColorDarker);
        mListener.fadeToColor();
    }

    private void resetViews(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_rla_common_list, container, false);
        this.inflater=inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets(){
        TextView heading=(TextView)root.findViewById(R.id.title);
        heading.setText(serviceDetail.title);
        heading.setBackgroundColor(serviceDetail.titleColor);

        ListView listView=(ListView)root.findViewById(R.id.list);
        List<ServiceEnum>items=new ArrayList<>();
        // Each check treats null and the empty string alike as absent. The order of the checks
        // fixes the row order: a detail with procedure, checklist, link, fee and file timing set
        // gets procedure(0), checklist(1), download_file(2), fee(3), timings_location_file(4).
        if(serviceDetail.procedureCsvPath!=null&&!serviceDetail.procedureCsvPath.equals("")){
            items.add(ServiceEnum.procedure);
        }
        if(serviceDetail.checkListCsvPath!=null&&!serviceDetail.checkListCsvPath.equals("")){
            items.add(ServiceEnum.checklist);
        }
        if(serviceDetail.fileLink!=null&&!serviceDetail.fileLink.equals("")){
            items.add(ServiceEnum.download_file);
        }
        if(serviceDetail.feeCsvPath!=null&&!serviceDetail.feeCsvPath.equals("")){
            items.add(ServiceEnum.fee);
        }
        if(serviceDetail.locationAndTimingFileCsvPath!=null&&!serviceDetail.locationAndTimingFileCsvPath.equals("")){
            items.add(ServiceEnum.timings_location_file);
        }
        if(serviceDetail.locationAndTimingTestCsvPath!=null&&!serviceDetail.locationAndTimingTestCsvPath.equals("")){
            items.add(ServiceEnum.timings_location_test);
        }
        if(serviceDetail.locationAndTimingPassingCsvPath!=null&&!serviceDetail.locationAndTimingPassingCsvPath.equals("")){
            items.add(ServiceEnum.timings_location_passing);
        }
        adapter=new ServicesCommonAdapter(getActivity(), items);
        // The plain adapter is wrapped for the swing-in animation, and the wrapper is given the
        // list view before it becomes the list's adapter.
        SwingBottomInAnimationAdapter animationAdapter=new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching on the row's ServiceEnum rather than on the raw position keeps this right
        // however many rows were skipped; in the five-row example, position 4 gives
        // timings_location_file.
        switch (adapter.getItem(position)){
            case procedure:
                mListener.openRLAProcedure(serviceDetail.procedureCsvPath);
                break;
            case checklist:
                mListener.openRLACheckList(serviceDetail.checkListCsvPath);
                break;
            case download_file:
                // The download row bypasses the host's navigation and opens fileLink through
                // GeneralUtils, with the activity as context.
                GeneralUtils.openLink(serviceDetail.fileLink, getActivity());
                break;
            case fee:
                mListener.openRLAFee(serviceDetail.feeCsvPath);
                break;
            case timings_location_file:
                // All three timing rows open the same screen and differ only in the CSV path and
                // in the heading, which comes from the row enum's title string.
                mListener.openRLALocationTiming(serviceDetail.locationAndTimingFileCsvPath, getString(adapter.getItem(position).getTitleId()));
                break;
            case timings_location_test:
                mListener.openRLALocationTiming(serviceDetail.locationAndTimingTestCsvPath, getString(adapter.getItem(position).getTitleId()));
                break;
            case timings_location_passing:
                mListener.openRLALocationTiming(serviceDetail.locationAndTimingPassingCsvPath, getString(adapter.getItem(position).getTitleId()));
                break;
        }
    }
}
