/*
 * Shows a know-your-official screen. Three headers each toggle one panel (officers list,
 * public-info web view, accounts container), and five rows each slide in an HTML detail web view
 * together with a matching label. The host activity must implement
 * HomeFragment.OnHomeFragmentInteractionListener, which onResume uses to set the toolbar.
 * wireUpWidgets binds the views and decodes six Base64 string resources once per view creation:
 * one goes into wvPublicInfo, and five are kept in ao1–ao5 for later use. showView opens a panel
 * only after reset() closes all of them; showSliderView switches between startAnimation and
 * reverseAnimation, and restrictBackPress stays true while the slider is open.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentHsbKnowYourOfficial extends Fragment implements View.OnClickListener{

    public static final String TAG = "KNOW_YOUR_OFFICIAL";
    private LayoutInflater inflater;
    RelativeLayout rlContainer;
    LinearLayout llContainer;
    /**
     * wvSlider's visibility is the open/closed state that showSliderView tests.
     */
    WebView wvPublicInfo,wvSlider;
    TextView tvHeader1,tvHeader2,tvHeader3;
    /**
     * Made visible when the slider opens, and hidden by reverseAnimation and reset.
     */
    TextView tvFilter;
    /**
     * At most one label is VISIBLE at a time, because resetSlidingTexts hides all five before
     * startAnimation shows the chosen one.
     */
    TextView tv1,tv2,tv3,tv4,tv5;
    /**
     * Decoded HTML for the five rows. Because all five are decoded in one try block, a failure on
     * ao_3_text leaves ao3, ao4 and ao5 null.
     */
    String ao1,ao2,ao3,ao4,ao5;

    /**
     * Set in onAttach and cleared in onDetach; onResume depends on it being set.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private ImageView[] imageViews;

    private View root;

    /**
     * Public so code outside this fragment can read it. It is true only from startAnimation until
     * reverseAnimation or reset runs.
     */
    public boolean restrictBackPress;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentHsbKnowYourOfficial.
     */
    public static FragmentHsbKnowYourOfficial newInstance() {
        FragmentHsbKnowYourOfficial fragment = new FragmentHsbKnowYourOfficial();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentHsbKnowYourOfficial() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails at attach time with a message naming the
            // activity.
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
        mListener.setToolbarTitle(this.getString(R.string.know_your_official));
        // The base color, its .8f darkened variant, and then fadeToColor are applied in the same
        // order as on the other screens.
        mListener.setToColor(0xFF9251E9, GeneralUtils.darkenColor(0xFF9251E9, .8f));
        mListener.fadeToColor();


    }

    private void resetViews() {


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_know_your_official, container, false);
        this.inflater = inflater;
        // Must run after root is assigned, because every lookup and listener registration goes
        // through root.
        wireUpWidgets();


        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void wireUpWidgets() {
        root.findViewById(R.id.tv_officers).setOnClickListener(this);
        root.findViewById(R.id.tv_public_info_officers).setOnClickListener(this);
        root.findViewById(R.id.tv_accounts_officers).setOnClickListener(this);

        // All five rows share this fragment as their listener; onClick tells them apart by view
        // id.
        root.findViewById(R.id.rl_ao1).setOnClickListener(this);
        root.findViewById(R.id.rl_ao2).setOnClickListener(this);
        root.findViewById(R.id.rl_ao3).setOnClickListener(this);
        root.findViewById(R.id.rl_ao4).setOnClickListener(this);
        root.findViewById(R.id.rl_ao5).setOnClickListener(this);


        // These are the same views registered as header listeners above; reset uses them to
        // restore every header's arrow icon.
        tvHeader1 =(TextView) root.findViewById(R.id.tv_officers);
        tvHeader2 =(TextView) root.findViewById(R.id.tv_public_info_officers);
        tvHeader3 =(TextView) root.findViewById(R.id.tv_accounts_officers);
        wvPublicInfo = (WebView) root.findViewById(R.id.webView1);
        wvSlider = (WebView) root.findViewById(R.id.webView_ao);
        rlContainer = (RelativeLayout) root.findViewById(R.id.rl_container);
        llContainer = (LinearLayout) root.findViewById(R.id.ll_officers_container);

        tv1 = (TextView) root.findViewById(R.id.tv_ao1);
        tv2 = (TextView) root.findViewById(R.id.tv_ao2);
        tv3 = (TextView) root.findViewById(R.id.tv_ao3);
        tv4 = (TextView) root.findViewById(R.id.tv_ao4);
        tv5 = (TextView) root.findViewById(R.id.tv_ao5);
        tvFilter =(TextView) root.findViewById(R.id.tv_filter);

        String html = "";
        try {
            // A decode or load failure is caught below and leaves wvPublicInfo empty; the ao
            // strings are still attempted in the next block.
            byte[] data = Base64.decode(getString(R.string.pio_str), Base64.DEFAULT);
            html = new String(data, "UTF-8");
            wvPublicInfo.setInitialScale(100);
            WebSettings settings = wvPublicInfo.getSettings();
            settings.setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                settings.setDisplayZoomControls(false);
            wvPublicInfo.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
        } catch (Exception e) {
        }


        try {
            byte[] data = Base64.decode(getString(R.string.ao_1_text), Base64.DEFAULT);
            ao1 = new String(data, "UTF-8");

             data = Base64.decode(getString(R.string.ao_2_text), Base64.DEFAULT);
             ao2 = new String(data, "UTF-8");

            data = Base64.decode(getString(R.string.ao_3_text), Base64.DEFAULT);
            ao3 = new String(data, "UTF-8");

            data = Base64.decode(getString(R.string.ao_4_text), Base64.DEFAULT);
            ao4 = new String(data, "UTF-8");

            data = Base64.decode(getString(R.string.ao_5_text), Base64.DEFAULT);
            ao5 = new String(data, "UTF-8");


        } catch (Exception e) {
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The clicked header is passed as v so showView can swap that header's arrow icon.
            case R.id.tv_officers:

                showView(llContainer,v);
                break;

            case R.id.tv_public_info_officers:
                showView(wvPublicInfo,v);
                break;
            case R.id.tv_accounts_officers:
                showView(rlContainer,v);
                break;

            // Each row passes its own id, which startAnimation maps to the matching HTML string
            // and label.
            case R.id.rl_ao1:
                showSliderView(v.getId());
                break;

            case R.id.rl_ao2:
                showSliderView(v.getId());
                break;

            case R.id.rl_ao3:
                showSliderView(v.getId());
                break;

            case R.id.rl_ao4:
                showSliderView(v.getId());
                break;

            case R.id.rl_ao5:
                showSliderView(v.getId());
                break;
        }

    }

    public void showSliderView(int id)
    {
        // Any row tap closes an open slider, whichever row opened it. Switching from row 1 to row
        // 2 therefore takes two taps: the first closes the slider, the second opens row 2.
        if (wvSlider.getVisibility() == View.VISIBLE)
        {
            reverseAnimation();
        }
        else
            startAnimation(id);
    }

    public void startAnimation(int id)
    {
        // The slider is made visible before its slide-in starts. resetSlidingTexts then hides any
        // leftover label before the chosen one animates in.
        wvSlider.setVisibility(View.VISIBLE);
        wvSlider.startAnimation(inFromRightAnimation());
        tvFilter.setVisibility(View.VISIBLE);
        restrictBackPress = true;
        resetSlidingTexts();

        if (id == R.id.rl_ao1) {
            wvSlider.loadDataWithBaseURL(null, ao1, "text/html", "utf-8",null);
            tv1.setVisibility(View.VISIBLE);
            tv1.startAnimation(inFromLeftAnimation());
        }
        else if (id == R.id.rl_ao2) {
            wvSlider.loadDataWithBaseURL(null, ao2, "text/html", "utf-8",null);
            tv2.setVisibility(View.VISIBLE);
            tv2.startAnimation(inFromLeftAnimation());
        }
        else if (id == R.id.rl_ao3) {
            wvSlider.loadDataWithBaseURL(null, ao3, "text/html", "utf-8",null);
            tv3.setVisibility(View.VISIBLE);
            tv3.startAnimation(inFromLeftAnimation());
        }
        else if (id == R.id.rl_ao4) {
            wvSlider.loadDataWithBaseURL(null, ao4, "text/html", "utf-8",null);
            tv4.setVisibility(View.VISIBLE);
            tv4.startAnimation(inFromLeftAnimation());
        }
        else if (id == R.id.rl_ao5) {
            wvSlider.loadDataWithBaseURL(null, ao5, "text/html", "utf-8",null);
            tv5.setVisibility(View.VISIBLE);
            tv5.startAnimation(inFromLeftAnimation());
        }


    }

    public void reverseAnimation()
    {
        wvSlider.startAnimation(outToRightAnimation());
        wvSlider.setVisibility(View.GONE);
        tvFilter.setVisibility(View.GONE);
        restrictBackPress = false;

        // Only the first VISIBLE label animates out; startAnimation leaves only one visible, so
        // this is the label of the open row.
        if (tv1.getVisibility() == View.VISIBLE)
        {
            tv1.startAnimation(outToLeftAnimation());
        }

        else if (tv2.getVisibility() == View.VISIBLE)
        {
            tv2.startAnimation(outToLeftAnimation());
        }

        else if (tv3.getVisibility() == View.VISIBLE)
        {
            tv3.startAnimation(outToLeftAnimation());
        }

        else if (tv4.getVisibility() == View.VISIBLE)
        {
            tv4.startAnimation(outToLeftAnimation());
        }

        else if (tv5.getVisibility() == View.VISIBLE)
        {
            tv5.startAnimation(outToLeftAnimation());
        }

        // INVISIBLE keeps the labels' layout space, unlike the GONE used for the panels and the
        // slider.
        resetSlidingTexts();

    }

    public void resetSlidingTexts()
    {
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.INVISIBLE);
        tv4.setVisibility(View.INVISIBLE);
        tv5.setVisibility(View.INVISIBLE);


    }

    /**
     * If the panel is open, it is hidden and its header shows the back arrow. Otherwise reset()
     * closes everything first. For example, with the officers list open, tapping the public-info
     * header hides the list, resets every arrow, and then shows wvPublicInfo with a down arrow.
     */
    public void  showView(View view,View v)
    {
        if (view.getVisibility() == View.VISIBLE)
        {
            view.setVisibility(View.GONE);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
        }
        else
        {
            reset();
            view.setVisibility(View.VISIBLE);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_down), null);
        }
    }


    /**
     * Also closes the slider without any animation and clears restrictBackPress, so opening a
     * panel never leaves a detail view showing.
     */
    public void reset()
    {
        wvPublicInfo.setVisibility(View.GONE);
        wvSlider.setVisibility(View.GONE);
        rlContainer.setVisibility(View.GONE);
        llContainer.setVisibility(View.GONE);
        tvFilter.setVisibility(View.GONE);
        restrictBackPress = false;
        tvHeader1.setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
        tvHeader2.setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
        tvHeader3.setCompoundDrawablesWithIntrinsicBounds(null, null,getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
        resetSlidingTexts();


    }

    /**
     * Delegates to reverseAnimation, which hides the slider, tvFilter and the labels and clears
     * restrictBackPress.
     */
    public void onBackPressed() {
        reverseAnimation();
    }

    private Animation inFromRightAnimation() {

        // With RELATIVE_TO_PARENT, x moves from one full parent width to the right (+1.0) to 0 and
        // y stays fixed; in a parent 1080 px wide, the view starts 1080 px right of its place.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        // All four animations run for 600 ms with an accelerate curve, so they start slowly and
        // speed up toward the end.
        inFromRight.setDuration(600);
        inFromRight.setInterpolator(new AccelerateInterpolator());

        return inFromRight;
    }

    private Animation outToLeftAnimation() {
        // x moves from 0 to -1.0, one full parent width to the left, so the label slides off the
        // left edge.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        outtoLeft.setDuration(600);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    private Animation inFromLeftAnimation() {
        // x moves from -1.0 to 0, so the label enters from one parent width to the left.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(600);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    private Animation outToRightAnimation() {
        // x moves from 0 to +1.0, sliding the detail view off the right edge, the reverse of
        // inFromRightAnimation.
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,   0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );



        outtoRight.setDuration(600);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }



}
