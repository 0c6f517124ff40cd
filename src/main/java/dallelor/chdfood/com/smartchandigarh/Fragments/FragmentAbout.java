/*
 * Shows an about-the-app screen whose buttons open contact actions, the terms and acknowledgements
 * screens, and a share sheet. onClick routes each click by view id to a small helper. Call buttons
 * open the dialer with a number from string resources, mail buttons open a chooser for a mailto
 * intent, and the food call button shows a FragmentDepNumbers dialog instead. The call and mail
 * helpers catch any failure to start an activity, log it and show the app_unavail toast. The host
 * activity must implement HomeFragment.OnHomeFragmentInteractionListener.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dallelor.chdfood.com.smartchandigarh.AckActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.TermsActivity;

public class FragmentAbout extends Fragment implements View.OnClickListener {

    private View mailGlennio, callGlennio;

    public static final String TAG = "ABOUT_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private View root;
    private LayoutInflater inflater;

    public FragmentAbout() {
    }

    public static FragmentAbout newInstance() {
        FragmentAbout fragment = new FragmentAbout();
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
        root = inflater.inflate(R.layout.fragment_about_app, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    /**
     * Only the glennio views are kept in fields. The other buttons are wired directly by id, and
     * all of them route to this fragment's onClick.
     */
    private void wireUpWidgets() {

        root.findViewById(R.id.kruziik_call).setOnClickListener(this);
        root.findViewById(R.id.kruziik_mail).setOnClickListener(this);
        mailGlennio = root.findViewById(R.id.glennio_mail);
        callGlennio = root.findViewById(R.id.glennio_call);
        root.findViewById(R.id.food_call).setOnClickListener(this);
        root.findViewById(R.id.food_mail).setOnClickListener(this);

        mailGlennio.setOnClickListener(this);
        callGlennio.setOnClickListener(this);
        root.findViewById(R.id.terms).setOnClickListener(this);
        root.findViewById(R.id.recommend).setOnClickListener(this);
        root.findViewById(R.id.ack).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is not wrapped, so a host that does not implement the listener fails here with
        // ClassCastException.
        mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Ids without a case are ignored.
        switch (v.getId()) {

            case R.id.food_mail:
                mailFood();
                break;

            case R.id.food_call:
                callFood();
                break;

            case R.id.kruziik_mail:
                mailKruziik();
                break;

            case R.id.kruziik_call:
                callKruziik();
                break;

            case R.id.glennio_mail:
                mailGlennio();
                break;

            case R.id.glennio_call:
                callGlennio();
                break;

            case R.id.ack:
                Intent ackIntent = new Intent(getActivity(), AckActivity.class);
                startActivity(ackIntent);
                break;

            case R.id.recommend:
                recommendApp();
                break;

            case R.id.terms:
                Intent termsIntent = new Intent(getActivity(), TermsActivity.class);
                startActivity(termsIntent);
                break;

        }

    }

    void callKruziik() {
        try {
            // ACTION_DIAL only fills the number into the dialer and the user still places the
            // call, so no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + getString(R.string.kruziik_number)));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }

    }

    void mailKruziik() {
        try {
            // ACTION_SENDTO with a mailto URI limits matches to apps that handle mailto. The
            // address comes from the kruziik_mail resource.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getString(R.string.kruziik_mail), null));
            startActivity(Intent.createChooser(emailIntent, "Send Email..."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }

    }

    void callGlennio() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + getString(R.string.glennio_number)));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }

    }

    void mailGlennio() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getString(R.string.glennio_nmail), null));
            startActivity(Intent.createChooser(emailIntent, "Send Email..."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }

    }

    void callFood() {
        // Shows a dialog on the activity's support fragment manager under the tag DEP_FRAGMENT
        // instead of opening the dialer directly.
        FragmentDepNumbers fragment = FragmentDepNumbers.newInstance();
        fragment.show(getActivity().getSupportFragmentManager(), "DEP_FRAGMENT");
    }

    void mailFood() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getString(R.string.food_mail), null));
            startActivity(Intent.createChooser(emailIntent, "Send Email..."));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes a fixed plain-text recommendation message, including the app's store link, to
     * whichever app handles ACTION_SEND for text/plain.
     */
    public void recommendApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Download Smart Chandigarh App Today : https://play.google.com/store/apps/details?id=dallelor.chdfood.com.smartchandigarh . " +
                        " This app lets you be a responsible and knowledgeble consumer by providing every single info about Chandigarh at your finger tips. Beautifully crafted and designed to serve you the best");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

}
