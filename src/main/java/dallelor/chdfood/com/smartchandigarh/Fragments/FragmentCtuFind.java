/*
 * Route finder: the user fills in an origin and a destination by tapping either field, which asks
 * the host to show a spinner of every stop; the host's answer comes back through onSpinnerResult.
 * Find checks both texts against the stop list, then starts a background search, and onFindRoute
 * either reports that nothing was found or hands the results to the host. The route and fare
 * buttons simply ask the host to open those screens.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.FindRouteCallback;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteUtility;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;

public class FragmentCtuFind extends Fragment implements View.OnClickListener, FindRouteCallback {


    public static final String TAG = "CTU_FIND_FRAGMENT";
    private View                root;
    private LayoutInflater      inflater;
    private HandbookFragmentInteractionListener mListener;
    private SpinnerCallback                     spinnerListener;
    private View find;
    private TextView from;
    private TextView to;
    /**
     * Records which field the spinner was opened for, so onSpinnerResult writes into the right
     * one.
     */
    boolean spinnerOpenedForFrom;
    /**
     * fromStop and toStop are set only by convertTextsToProper, when the text matches a stop.
     */
    Stop fromStop;
    Stop toStop;
    RouteUtility utility;

    public FragmentCtuFind() {
    }

    public static FragmentCtuFind newInstance() {
        FragmentCtuFind fragment = new FragmentCtuFind();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ctu_search, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        // A new RouteUtility is built each time the view is created; its reference list is the
        // stop list used for the spinner and for matching.
        utility = new RouteUtility(getActivity());
        from = (TextView) root.findViewById(R.id.from);
        to = (TextView) root.findViewById(R.id.to);
        find = root.findViewById(R.id.find);
        find.setOnClickListener(this);
        ArrayAdapter<Stop> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, utility.reference);
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLocation(true);
            }
        });

        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectLocation(false);
            }
        });

        root.findViewById(R.id.route_detail).setOnClickListener(this);
        root.findViewById(R.id.fare_detail).setOnClickListener(this);
    }

    void onSelectLocation(boolean from) {
        spinnerOpenedForFrom = from;
        // The Stop list is copied into an Object list because showSpinner takes Objects; the host
        // hands one of them back to onSpinnerResult.
        ArrayList<Object> items = new ArrayList<>();
        for (Stop stop : utility.reference) {
            items.add(stop);
        }
        spinnerListener.showSpinner(items, TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // Both casts are in one try, so a host without SpinnerCallback also fails here, though
            // the message names only the interaction listener.
            spinnerListener = (SpinnerCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setTitle("");
        mListener.setColor(0x00000000, 0xff2b2f3e);
        mListener.fadeToColor();
        mListener.fadeOutToolbarBg();
        mListener.getToolbar().setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        spinnerListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find:
            boolean valid = convertTextsToProper();
            if (! valid) {
                Toast.makeText(getActivity(), R.string.invalid_enteries, Toast.LENGTH_LONG).show();
                return;
            }
            // The Find listener is removed while a search runs so repeated taps cannot start
            // parallel searches; onFindRoute sets it again.
            find.setOnClickListener(null);
            utility.findRouteInBackground(fromStop, toStop, this);
            break;
        case R.id.route_detail:
            mListener.openCtuRouteDetail();
            break;
        case R.id.fare_detail:
            mListener.openCtuFareDetail();
            break;
        }
    }

    /**
     * Matching ignores case and takes the first stop whose title is equal to the text. On a match
     * the field is rewritten with the stop's exact title; for example, "abc" becomes "ABC" for a
     * stop titled "ABC". The method returns true only when both fields match.
     */
    private boolean convertTextsToProper() {
        boolean fromIsValid = false;
        for (int i = 0; i < utility.reference.size(); i++) {
            if (from.getText().toString().toLowerCase().equals(utility.reference.get(i).title.toLowerCase())) {
                from.setText(utility.reference.get(i).title);
                fromIsValid = true;
                fromStop = utility.reference.get(i);
                break;
            }
        }
        boolean toIsValid = false;
        for (int i = 0; i < utility.reference.size(); i++) {
            if (to.getText().toString().toLowerCase().equals(utility.reference.get(i).title.toLowerCase())) {
                to.setText(utility.reference.get(i).title);
                toIsValid = true;
                toStop = utility.reference.get(i);
                break;
            }
        }
        return fromIsValid && toIsValid;
    }

    @Override
    public void onFindRoute(List<RouteResult> result) {
        // A search that ends after the screen was left has no activity to show its result on.
        if (getActivity() == null) return;
        find.setOnClickListener(this);
        // An empty result only shows a toast; the user stays on this screen with Find working
        // again.
        if (result.size() == 0) {
            Toast.makeText(getActivity(), "Could not find any route", Toast.LENGTH_SHORT).show();
        } else {
            // The field texts have already been set to the exact titles by convertTextsToProper,
            // so the host receives the names as the stop list spells them.
            mListener.openCtuResult(from.getText().toString(), to.getText().toString(), result);
        }
    }


    /**
     * The object is cast to Stop, since onSelectLocation fills the spinner only with Stops.
     */
    public void onSpinnerResult(Object object) {
        if (spinnerOpenedForFrom) {
            from.setText(((Stop) object).title);
        } else {
            to.setText(((Stop) object).title);
        }
    }
}
