/*
 * Shows the enforcement screen: a heading in the theme color and a WebView whose HTML comes from a
 * Base64-encoded string resource, decoded as UTF-8. The host activity must implement
 * HomeFragment.OnHomeFragmentInteractionListener; onAttach enforces this, and onResume sets the
 * toolbar title, the drawer toggle and the fade color through it. onCreateView inflates the layout
 * and fills the heading and the web view in one pass. Any failure while decoding or loading is
 * caught and leaves the web view without content.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentHsbEnforcement extends Fragment {

    public static final String TAG = "ENFORCEMENT";
    private LayoutInflater inflater;

    /**
     * Assigned in onAttach and set to null in onDetach; onResume calls it, so it depends on the
     * fragment being attached.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private ImageView[] imageViews;

    private View root;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentHsbEnforcement.
     */
    public static FragmentHsbEnforcement newInstance() {
        // The empty Bundle means getArguments() in onCreate is never null for instances built
        // here.
        FragmentHsbEnforcement fragment = new FragmentHsbEnforcement();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentHsbEnforcement() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails with a message naming the activity, instead of
            // failing at the first listener call.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(this.getString(R.string.enforcement));
        // This is the same color as tv1's background, so the heading matches the toolbar; the
        // second color is derived from it with factor .8f.
        mListener.setToColor(0xFFF68118, GeneralUtils.darkenColor(0xFFF68118, .8f));
        mListener.fadeToColor();

    }

    private void resetViews() {


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_enforcement, container, false);
        this.inflater = inflater;

        TextView tv1 = (TextView) root.findViewById(R.id.tv1);
        // Uses the same color literal as onResume so the heading and the toolbar agree.
        tv1.setBackgroundColor(0xFFF68118);
        tv1.setText("Know your Executive Engineer and Sub Divisional");

        WebView webView = (WebView) root.findViewById(R.id.webView1);

        String html = "";
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch
            // below absorbs it before anything is loaded.
            byte[] data = Base64.decode(getString(R.string.enforcement_text), Base64.DEFAULT);
            html = new String(data, "UTF-8");
            // Starts the page at 100 percent scale instead of letting the WebView choose its own
            // initial zoom.
            webView.setInitialScale(100);

            WebSettings settings = webView.getSettings();
            // Built-in zoom enables pinch zooming; the SDK check is needed because
            // setDisplayZoomControls, which hides the on-screen zoom buttons, exists only from
            // Honeycomb on.
            settings.setBuiltInZoomControls(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            settings.setDisplayZoomControls(false);

            // With a null base URL the page has no origin to resolve relative links against, and
            // the null history URL leaves no back entry for it.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
        } catch (Exception e) {
        }



        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
