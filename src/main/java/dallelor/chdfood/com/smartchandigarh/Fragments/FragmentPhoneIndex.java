/*
 * Shows a scrolling index of six phone categories, and tapping a tile asks the host activity to
 * open a detail view for that category. The host must implement
 * HandbookFragmentInteractionListener. onAttach casts the host to it and clears the title and
 * icon, and onDetach clears them again and drops the reference. showDetail picks the heading
 * layout, detail layout, title string, icon and background for the tapped id and passes the tile's
 * window position to the host. It then hides that tile 70 ms later on the host's handler, and
 * resetAllItemsAlpha makes every tile opaque again.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;
import com.nineoldandroids.view.ViewHelper;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HandbookFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link FragmentPhoneIndex#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class FragmentPhoneIndex extends Fragment implements View.OnClickListener, SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable {
    public static final String TAG="PHONE_INDEX_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    //PHONE INDEX
    private int phoneOptionsIds[]={R.id.phone_option_a,R.id.phone_option_b,
            R.id.phone_option_c,R.id.phone_option_d,R.id.phone_option_e,R.id.phone_option_f};
    private View labelHouse;
    private ObservableScrollable scrollView;
    private View[] phoneOptions;
    /**
     * A callback with an empty body, passed to the host with every detail request.
     */
    private DetailFragmentImpCallbacks callback=new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentPhoneIndex.
     */
    public static FragmentPhoneIndex newInstance() {
        FragmentPhoneIndex fragment = new FragmentPhoneIndex();
        // The arguments Bundle stays empty, since there are no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPhoneIndex() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root= inflater.inflate(R.layout.fragment_phone_index, container, false);
        this.inflater=inflater;
        wireUpWidgets();
        return root;
    }

    private View header;
    private void wireUpWidgets() {
        //Phone Index
        labelHouse = root.findViewById(R.id.phone_label_house);
        header = root.findViewById(R.id.phone_header);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1,-999);
            }
        });

        // Scroll changes are reported back to this fragment's onScroll.
        scrollView= (ObservableScrollable) root.findViewById(R.id.phone_scroll_view);
        scrollView.setOnScrollChangedCallback(this);


        phoneOptions=new View[phoneOptionsIds.length];

        // Every id must exist in fragment_phone_index. Otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int i = 0; i < phoneOptionsIds.length; i++) {
            phoneOptions[i] = root.findViewById(phoneOptionsIds[i]);
            phoneOptions[i].setOnClickListener(this);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface causes a ClassCastException that names
            // the activity in its message.
            mListener = (HandbookFragmentInteractionListener) activity;
            // Resets the host's title to empty and its icon to -1 while this index is shown.
            mListener.setTitle("");
            mListener.setIcon(-1);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The title and icon are reset before the reference is dropped. After onDetach mListener
        // is null, so showDetail must only run while the fragment is attached.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //Phone Index
            case R.id.phone_option_a:
            case R.id.phone_option_b:
            case R.id.phone_option_c:
            case R.id.phone_option_d:
            case R.id.phone_option_e:
            case R.id.phone_option_f:
                // All six tiles share one path, and showDetail tells them apart by id.
                showDetail(v.getId());
                break;
        }
    }

    private void showDetail(int id) {
        // The on-screen position of the tapped tile is sent to the host, which uses it as the
        // start point of the detail transition. x and y stay -1 if the id matches no case.
        float x=-1,y=-1;
        // These initial values, 0 for layouts and -1 for the rest, are what the host receives if
        // the id matches no case.
        int layoutIdTitle=0,layoutIdDetail=0,titleStringId=-1,titleIcon=-1,titleBackground=-1;
        DetailFragmentImpCallbacks callback=this.callback;
        switch (id){
            //Phone Index
            case R.id.phone_option_a:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_a;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_medical;
                int[] xy=new int[2];
                // getLocationInWindow fills xy with the tile's left and top in window pixels,
                // which the host gets as x and y.
                phoneOptions[0].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                // The backgrounds alternate between two greys: tiles a, c and e use 0xFFF4F4F4,
                // and tiles b, d and f use 0xFFE6E6E6.
                titleBackground=0xFFF4F4F4;
                break;
            case R.id.phone_option_b:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_b;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_police;
                xy=new int[2];
                phoneOptions[1].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                titleBackground=0xFFE6E6E6;
                break;
            case R.id.phone_option_c:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_c;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_fire;
                xy=new int[2];
                phoneOptions[2].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                titleBackground=0xFFF4F4F4;
                break;
            case R.id.phone_option_d:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_d;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_transport;
                xy=new int[2];
                phoneOptions[3].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                titleBackground=0xFFE6E6E6;
                break;
            case R.id.phone_option_e:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_e;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_elec_num;
                xy=new int[2];
                phoneOptions[4].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                titleBackground=0xFFF4F4F4;
                break;
            case R.id.phone_option_f:
                layoutIdTitle=R.layout.part_detail_heading;
                titleStringId=R.string.phone_title_f;
                titleIcon=R.drawable.ic_action_image_down;
                layoutIdDetail=R.layout.part_water_num;
                xy=new int[2];
                phoneOptions[5].getLocationInWindow(xy);
                x=xy[0];
                y=xy[1];
                titleBackground=0xFFE6E6E6;
                break;
        }

        mListener.showDetail(layoutIdTitle, layoutIdDetail, titleStringId,titleIcon,titleBackground, x, y,callback);

        // The tapped tile is faded to alpha 0 70 ms after the request and stays hidden until
        // resetAllItemsAlpha runs.
        mListener.getHandler().postDelayed(new mRunnable(id),70);
    }

    @Override
    public void onSlideChange(int position) {
    }

    @Override
    public void onScroll(int left, int scrollPosition) {
    }

    /**
     * Undoes mRunnable by setting every tile back to alpha 1, whichever one was hidden.
     */
    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < phoneOptions.length; i++) {
            ViewHelper.setAlpha(phoneOptions[i],1f);
        }
    }

    boolean doNotUpdateActionBarTrans=false;

    /**
     * Looks the view up by id in root when it runs, so it acts on whichever view has that id at
     * that moment.
     */
    private class mRunnable implements Runnable{
        int id;

        public mRunnable(int id) {
            this.id=id;
        }

        @Override
        public void run() {
            ViewHelper.setAlpha(root.findViewById(id), 0f);
        }
    }
}
