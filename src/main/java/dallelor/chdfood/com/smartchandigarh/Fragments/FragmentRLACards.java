/*
 * Shows a screen of four cards. Two of them open other screens straight through the host activity.
 * The other two first build a ServicesRoot, which holds an ordered list of ServiceDetail entries
 * made of CSV paths and a file link, and hand it to the host's openRLAServicesList. The host
 * activity is cast to HomeFragment.OnHomeFragmentInteractionListener in onAttach and is cleared in
 * onDetach, and that one reference carries every navigation, toolbar and colour call. onCreateView
 * inflates the layout and wires the card clicks, and onResume reapplies the toolbar title and
 * colours each time the screen comes back to the foreground.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceDetail;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesRoot;

public class FragmentRLACards extends Fragment implements View.OnClickListener{

    public static final String TAG="RLA_CARDS_FRAGMENT";

    /**
     * Set in onAttach and nulled in onDetach; onResume, onClick, openDl and openRegis all
     * dereference it, so they assume the fragment is attached and would throw NullPointerException
     * otherwise.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;

    private ImageView[]imageViews;

    public FragmentRLACards() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time if the hosting activity lacks the callbacks, rethrowing
        // with the activity's name instead of failing later on the first click.
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its activity.
        mListener = null;
    }

    /**
     * The arguments bundle is empty because this screen needs no input.
     */
    public static FragmentRLACards newInstance() {
        FragmentRLACards fragment = new FragmentRLACards();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        // This runs on every resume, not once, so coming back from a screen opened here, which
        // sets its own title and colours, restores this screen's title and colour pair; setToColor
        // comes before fadeToColor, the same order every fragment here uses.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.rla_cards_title));
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
    }

    private void resetViews(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root must be set before wireUpWidgets, which looks the cards up inside it.
        root=inflater.inflate(R.layout.fragment_rla_cards, container, false);
        this.inflater=inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets(){
        // All four cards share this fragment as their listener, and onClick tells them apart by
        // view id.
        root.findViewById(R.id.open_dl).setOnClickListener(this);
        root.findViewById(R.id.open_traffic_signs).setOnClickListener(this);
        root.findViewById(R.id.open_traffic_guide).setOnClickListener(this);
        root.findViewById(R.id.open_vehicle_regis).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The dl and regis cards build their service data before navigating; the signs and guide
        // cards need no data and go straight to the host.
        switch (v.getId()){
            case R.id.open_dl:
                openDl();
                break;
            case R.id.open_vehicle_regis:
                openRegis();
                break;
            case R.id.open_traffic_signs:
                mListener.openRLASignsList();
                break;
            case R.id.open_traffic_guide:
                mListener.openRLAQuickGuide();
                break;
        }
    }

    private void openDl(){
        // This local root shadows the View field of the same name, so inside this method root is
        // the ServicesRoot being built; titleArrayId names a string array resource and titleId a
        // string resource for the heading.
        ServicesRoot root=new ServicesRoot();
        root.titleArrayId=R.array.dl_services_list;
        root.titleId=R.string.dl_guide;

        // Each entry is a new ServiceDetail; reusing one object would put the same instance in the
        // list several times, and every slot would show the last paths set. Entries are appended
        // in order, so the nth add becomes index n-1 of detailList.
        ServiceDetail detail=new ServiceDetail();
        // In FragmentRLACommonList each field here becomes a row only when it is non-null and
        // non-empty, so leaving a field unset hides that row.
        detail.procedureCsvPath="csv/procedure/dl/a.csv";
        detail.checkListCsvPath="csv/checklist/dl/a.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/LearnersLicense.pdf";
        detail.feeCsvPath="csv/fee/dl/a.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/b.csv";
        detail.checkListCsvPath="csv/checklist/dl/b.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/RegularDrivingLicence.pdf";
        detail.feeCsvPath="csv/fee/dl/b.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        // Only this second entry sets locationAndTimingTestCsvPath, so only this detail gets the
        // test timing row; all seven dl entries share csv/location_timing/dl/a.csv for the file
        // timing row.
        detail.locationAndTimingTestCsvPath="csv/location_timing_test/dl/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/c.csv";
        detail.checkListCsvPath="csv/checklist/dl/c.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/ChangeofAddress.pdf";
        detail.feeCsvPath="csv/fee/dl/c.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/d.csv";
        detail.checkListCsvPath="csv/checklist/dl/d.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/RenewalofDrivingLicense.pdf";
        detail.feeCsvPath="csv/fee/dl/d.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/e.csv";
        detail.checkListCsvPath="csv/checklist/dl/e.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/RenewalofDrivingLicensefromotherstate.pdf";
        detail.feeCsvPath="csv/fee/dl/e.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/f.csv";
        detail.checkListCsvPath="csv/checklist/dl/f.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/InternationalDrivingPermit.pdf";
        detail.feeCsvPath="csv/fee/dl/f.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/dl/g.csv";
        detail.checkListCsvPath="csv/checklist/dl/g.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesDL/FreshConductorLicense.pdf";
        detail.feeCsvPath="csv/fee/dl/g.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/dl/a.csv";
        root.detailList.add(detail);

        // The filled ServicesRoot, holding seven details here, is passed to the host, which
        // decides how the list is shown.
        mListener.openRLAServicesList(root);
    }

    private void openRegis(){
        // Built the same way as openDl, with ten entries lettered a to j in the procedure,
        // checklist and fee paths.
        ServicesRoot root=new ServicesRoot();
        root.titleArrayId=R.array.regis_services_list;
        root.titleId=R.string.regis_guide;

        ServiceDetail detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/a.csv";
        detail.checkListCsvPath="csv/checklist/regis/a.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/Registrationofnewvehicle.pdf";
        detail.feeCsvPath="csv/fee/regis/a.csv";
        // Only this first entry uses location_timing/regis/a.csv; the nine after it all use
        // regis/b.csv.
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/a.csv";
        // A passing timing path is set only on entries a, b, d and f (a and b use passing a, d
        // uses passing b, f uses passing a); the other six never set it, so their list has no
        // passing row.
        detail.locationAndTimingPassingCsvPath="csv/location_timing_passing/regis/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/b.csv";
        detail.checkListCsvPath="csv/checklist/regis/b.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/RenewalofRegistrationCertificate.pdf";
        detail.feeCsvPath="csv/fee/regis/b.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        detail.locationAndTimingPassingCsvPath="csv/location_timing_passing/regis/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/c.csv";
        detail.checkListCsvPath="csv/checklist/regis/c.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/Duplicateregistrationcertificate.pdf";
        detail.feeCsvPath="csv/fee/regis/c.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/d.csv";
        detail.checkListCsvPath="csv/checklist/regis/d.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/RegistrationofOtherStateVehicle.pdf";
        detail.feeCsvPath="csv/fee/regis/d.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        detail.locationAndTimingPassingCsvPath="csv/location_timing_passing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/e.csv";
        detail.checkListCsvPath="csv/checklist/regis/e.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/TerminationofFinance_Hypothecation.pdf";
        detail.feeCsvPath="csv/fee/regis/e.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/f.csv";
        detail.checkListCsvPath="csv/checklist/regis/f.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/TransferofOwnership_Auction.pdf";
        detail.feeCsvPath="csv/fee/regis/f.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        detail.locationAndTimingPassingCsvPath="csv/location_timing_passing/regis/a.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/g.csv";
        detail.checkListCsvPath="csv/checklist/regis/g.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/TransferofOwnership_WithinState.pdf";
        detail.feeCsvPath="csv/fee/regis/g.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/h.csv";
        detail.checkListCsvPath="csv/checklist/regis/h.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/TransferofOwnership_Death.pdf";
        detail.feeCsvPath="csv/fee/regis/h.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/i.csv";
        detail.checkListCsvPath="csv/checklist/regis/i.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/AdditionofFinanceHypothecation.pdf";
        detail.feeCsvPath="csv/fee/regis/i.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        detail=new ServiceDetail();
        detail.procedureCsvPath="csv/procedure/regis/j.csv";
        detail.checkListCsvPath="csv/checklist/regis/j.csv";
        detail.fileLink="http://chdtransport.gov.in/Forms/FilesRC/NoObjectionCertificate.pdf";
        detail.feeCsvPath="csv/fee/regis/j.csv";
        detail.locationAndTimingFileCsvPath="csv/location_timing/regis/b.csv";
        root.detailList.add(detail);

        // detailList now holds ten details in the order a to j.
        mListener.openRLAServicesList(root);
    }

}
