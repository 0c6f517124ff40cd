/*
 * Hosts the handbook screens in one activity: the listener methods swap a single fragment at a
 * time into frame_container, and each one after the root is pushed on the back stack. The activity
 * also owns the toolbar chrome that those fragments drive (the text title, the icon, the
 * background colour and the status bar colour). Colour fades share the fromColor/toColor and
 * fromColorStatus/toColorStatus fields, so a later setter or fade changes what a running animation
 * aims at. Popups (detail, loading message, spinner) are each tracked in one field, so a new one
 * replaces the visible one. Spinner picks come back through onSpinnerItemSelected and are routed
 * to the fragment found by its tag.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.Fragments.AboutChdFragment;
import dallelor.chdfood.com.smartchandigarh.Fragments.DepartmentsFragment;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentAdharIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCertIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCitizenCornerIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCompContact;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentComplaintIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentConProtIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuFares;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuFind;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuResult;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuResultDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuRoutesNew;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentDisasterIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentDocumentRequired;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentESamparkIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentElectionIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentEmailIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentGrievance;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentGuideIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentJurisdictionIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLoading;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMedCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMedCommonList;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMedDetailList;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentPhoneIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentProperty;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentPuIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentResponsibilityIndex;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSampark;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSpinner;
import dallelor.chdfood.com.smartchandigarh.Fragments.HandbookIndexFragment;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedDetail;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedPacket;
import dallelor.chdfood.com.smartchandigarh.utils.ArgbEvaluator;

/**
 * Implements both callback interfaces, so fragments reach navigation, toolbar effects and popups
 * through the host activity rather than through each other.
 */
public class HandbookActivity extends AppCompatActivity implements
        HandbookFragmentInteractionListener,SpinnerCallback{
    /**
     * Tag of the root index fragment, added without a back stack entry in setUpFragment.
     */
    private static final String HANDBOOK_INDEX_FRAGMENT_TAG = "HANDBOOK_INDEX_FRAGMENT";
    private Toolbar toolbar;
    /**
     * Toolbar background read once from the layout in setUpActionBar; fadeInToolbarBg animates
     * back to it after a fade out.
     */
    private int toolBarOriginalColor;
    private DrawerLayout drawerLayout;
    /**
     * TextView that stands in for the action bar title, since setUpActionBar turns the real title
     * off; bringTitleUp slides it vertically.
     */
    private TextView fakeTitle;
    private ImageView toolbarIcon;
    /**
     * The single animator shared by fadeOutToolbarBg, fadeInToolbarBg and fadeToColor; each
     * cancels the previous one first so two never paint the toolbar at once.
     */
    private ValueAnimator toolbarBgAnimator;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Latest loading popup; showMessage replaces it and hideMessage acts on it.
     */
    FragmentLoading messageFragment;
    FragmentSpinner spinner;
    private Window window;
    /**
     * Status bar colour last written by setSystemBarColor, since fadeToColor needs a start value.
     * It stays 0 below Lollipop, where nothing is written.
     */
    int lastSystemBarColor;
    /**
     * Main-thread handler given to fragments through getHandler so that work finishing elsewhere
     * can post UI updates.
     */
    private Handler mHandler;
    /**
     * Shared colour endpoints: the toolbar pair (fromColor, toColor) and the status bar pair
     * (fromColorStatus, toColorStatus). The fades, setFromColor/setToColor and setActionBarFade
     * all read or overwrite them, and the animator listeners read them on each frame, not a copy.
     */
    int fromColor=0,toColor=0,fromColorStatus=0,toColorStatus=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();
        // From Lollipop, the window must draw the system bar backgrounds and the status bar must
        // not be translucent, otherwise setStatusBarColor in setSystemBarColor has no visible
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Built before the content view and fragments, so getHandler never returns null to a
        // fragment created here.
        mHandler = new Handler(Looper.getMainLooper());

        // The layout must be set before setUpActionBar and setUpDrawer, because both look up views
        // in it.
        setContentView(R.layout.activity_handbook);

        setUpActionBar();
        setUpDrawer();
        if (savedInstanceState == null) {
            setUpFragment();
        }
    }

    private void setUpActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fakeTitle = (TextView) findViewById(R.id.fake_title);
        toolbarIcon = (ImageView) findViewById(R.id.handbook_toolbar_icon);
        // Read before any fade touches the toolbar, so this is the colour from the layout;
        // getViewColor gives black when the background is not a plain colour.
        toolBarOriginalColor = getViewColor(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        // The arrow closes the whole activity at once, unlike the home item in
        // onOptionsItemSelected, which first pops one back stack entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            // The real title is hidden so that only fakeTitle shows, which setTitle and the open
            // methods update.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    private void setUpDrawer() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is locked closed, so no swipe can open it on these screens.
        drawerLayout.setEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * The "handbook" extra picks the root screen and defaults to true. The root is added without a
     * back stack entry, so popping the back stack never removes it. A recreated activity gets its
     * fragments back from the saved state, so onCreate calls this only on a first start.
     */
    private void setUpFragment() {
        boolean handbook=getIntent().getBooleanExtra("handbook",true);
if(handbook)
{
    HandbookIndexFragment fragment = HandbookIndexFragment.newInstance();
    FragmentManager fragmentManager = getSupportFragmentManager();
    fragmentManager.beginTransaction()
            .add(R.id.frame_container, fragment, HANDBOOK_INDEX_FRAGMENT_TAG)
            .commit();
}
else
{

    FragmentCitizenCornerIndex fragment = FragmentCitizenCornerIndex.newInstance();
    FragmentManager fragmentManager = getSupportFragmentManager();
    fragmentManager.beginTransaction()
            .add(R.id.frame_container, fragment, "CITIZEN_CORNER_INDEX_FRAGMENT")
            .commit();
}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_handbook, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superHandlesIt = true;
        int id = item.getItemId();

        // Home first pops one back stack entry; popBackStackImmediate returns false when only the
        // root fragment is left, and then the activity finishes.
        if (id == android.R.id.home) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
            }
        }
        else {
            superHandlesIt = super.onOptionsItemSelected(item);
        }

        // True for home, so the event is not passed on; other items return what the superclass
        // decides.
        return superHandlesIt;
    }

    @Override
    public void fadeOutToolbarBg() {
        if (toolbar != null) {
            // Cancelling first stops an older fade from painting over this one on later frames.
            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }

            // The fade starts from whatever colour the toolbar shows now, which may be partway
            // through an earlier fade, so the colour does not jump. It overwrites toColor, so a
            // target set earlier through setToColor is lost.
            fromColor = getViewColor(toolbar);
            toColor = Color.TRANSPARENT;

            // Runs from 0 to 1 over 400 ms with ease-in-out; the listener turns each step into a
            // colour.
            toolbarBgAnimator = ValueAnimator.ofFloat(0, 1);
            toolbarBgAnimator.setDuration(400);
            toolbarBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbarBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = valueAnimator.getAnimatedFraction();
                    // fromColor and toColor are read as fields on each frame, so a setToColor call
                    // during the fade moves its end point.
                    int color = (int)evaluator.evaluate(fraction, fromColor, toColor);
                    toolbar.setBackgroundColor(color);
                }
            });

            toolbarBgAnimator.start();
        }
    }

    @Override
    public void fadeInToolbarBg() {
        if (toolbar != null) {

            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }

            fromColor = getViewColor(toolbar);
            // Returns to the colour captured in setUpActionBar, from the current colour, which may
            // be transparent after fadeOutToolbarBg.
            toColor = toolBarOriginalColor;

            toolbarBgAnimator = ValueAnimator.ofFloat(0, 1);
            toolbarBgAnimator.setDuration(400);
            toolbarBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbarBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // For an ofFloat(0, 1) animator the animated value is the eased progress from
                    // 0 to 1, which is then used as the blend fraction.
                    float fraction = (Float) valueAnimator.getAnimatedValue();
                    int color = (int)evaluator.evaluate(fraction, fromColor, toColor);
                    toolbar.setBackgroundColor(color);
                }
            });

            toolbarBgAnimator.start();
        }
    }



    @Override
    public void setIcon(int drawableId) {
        // -1 is the value that removes the icon. Any other value is treated as a drawable resource
        // id. Fragments that super.onCreate restores call this before setUpActionBar has run.
        if (toolbarIcon == null) {
            return;
        }
        if (drawableId == -1) {
            toolbarIcon.setVisibility(View.GONE);
            toolbarIcon.setImageDrawable(null);
        }
        else {
            toolbarIcon.setVisibility(View.VISIBLE);
            toolbarIcon.setImageResource(drawableId);
        }
    }

    @Override
    public float getToolbarHeight() {
        // Returns 0 until the toolbar has been laid out.
        return toolbar.getHeight();
    }

    @Override
    public void bringTitleUp(float progress) {
        // Start offset puts the title one toolbar half-height plus half its own height lower.
        // Example: toolbar 56 px, title 20 px gives (56 − 20) × 0.5 + 20 = 38. Progress 0 shifts
        // it 38 px down, 0.5 shifts it 19 px, and 1 puts it back at 0.
        float titleStartY = (toolbar.getHeight() - fakeTitle.getHeight()) * 0.5f + fakeTitle.getHeight();
        float titleAnimationY = (1 - progress) * titleStartY;
        ViewHelper.setTranslationY(fakeTitle, titleAnimationY);

        // At progress 0 or below the icon is hidden instead of moved, and the next positive
        // progress shows it again through the branch below.
        if (progress <= 0) {
            toolbarIcon.setVisibility(View.GONE);

        }
        else {
            float iconHeight = toolbarIcon.getHeight();
            float iconStartY = (toolbar.getHeight() - iconHeight) * 0.5f + iconHeight;
            if (toolbarIcon.getVisibility() != View.VISIBLE) {
                toolbarIcon.setVisibility(View.VISIBLE);
                // Just shown: park the icon below the toolbar for this frame
                ViewHelper.setTranslationY(toolbarIcon, toolbar.getHeight()*2);
            }
            else {
                // Same formula as the title with the icon's own height: toolbar 56 px, icon 24 px
                // gives 40, so progress 0.25 gives a 30 px shift.
                float iconAnimationY = (1 - progress) * iconStartY;
                ViewHelper.setTranslationY(toolbarIcon, iconAnimationY);
            }
        }
    }

    /*
     * Set title of the action bar
     */
    @Override
    public void setTitle(String title) {
        // Fragments that super.onCreate restores set their title before setUpActionBar has run.
        if (fakeTitle != null) {
fakeTitle.setText(title);
        }
    }

    /*
     * Open about chandigarh page
     */
    @Override
    public void openAboutChandigarh() {

        AboutChdFragment fragment = AboutChdFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace plus addToBackStack lets home or back restore the previous screen; commit is
        // asynchronous, so the title and fade below run before the new fragment is attached.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "About_CHD_FRAGMENT")
                .addToBackStack(null)
                .commit();

        // Unlike the index screens below, this one sets a fixed title instead of clearing it.
        fakeTitle.setText(R.string.chandigarh);
        fadeOutToolbarBg();
    }

    @Override
    public void openDepCon() {
        // Clears the title and fades the toolbar to transparent before showing the index.
        // openConProt, openComplaint, openResponsibility, openGuide, openJurisdiction, openCert,
        // openDisaster, openElection, openEmail and openPhone do the same.
        fakeTitle.setText("");
        fadeOutToolbarBg();

        DepartmentsFragment fragment = DepartmentsFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "DEPARTMENTS_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    /*
     * Open CTU index page
     */
    @Override
    public void showCtuRoutes() {
        // No title or toolbar change here; the screen keeps the chrome the previous fragment left.
        FragmentCtuIndex fragment = FragmentCtuIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openSamparkIndex() {
        FragmentESamparkIndex fragment = FragmentESamparkIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "SAMPARK_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openSamparkLocation(boolean uid) {
        // The flag is passed straight to the new fragment, which decides what it changes.
        FragmentSampark fragment =FragmentSampark.newInstance(uid) ;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "SAMPARK_NUMBERS_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openConProt() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentConProtIndex fragment = FragmentConProtIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CONSUMER_POTECTION_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openComplaint() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentComplaintIndex fragment =FragmentComplaintIndex.newInstance() ;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "COMPLAINT_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openCtu() {

        FragmentCtuRoutesNew fragment = FragmentCtuRoutesNew.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_ROUTES_NEW_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void openCtuRouteDetail() {

        // Builds the same fragment under the same tag as openCtu.
        FragmentCtuRoutesNew fragment = FragmentCtuRoutesNew.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_ROUTES_NEW_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void openCtuFind() {
        // This tag must stay equal to the string that onSpinnerItemSelected checks and looks up,
        // or spinner results will not reach this screen.
        FragmentCtuFind fragment = FragmentCtuFind.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_FIND_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void openCtuFareDetail() {
        FragmentCtuFares fragment = FragmentCtuFares.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_FARE_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void openCtuResult(String from, String to, List<RouteResult> data) {

        // The origin, destination and route list go into the fragment's factory, so the result
        // screen needs no further call to the activity.
        FragmentCtuResult fragment = FragmentCtuResult.newInstance(from,to,data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_RESULT_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openCtuResultDetail(String from,String to,RouteResult route) {
        FragmentCtuResultDetail fragment = FragmentCtuResultDetail.newInstance(from,to,route);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CTU_RESULT_DETAIL_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openResponsibility() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentResponsibilityIndex fragment = FragmentResponsibilityIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "RESPONSIBILITY_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openGuide() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentGuideIndex fragment = FragmentGuideIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "GUIDE_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openJurisdiction() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentJurisdictionIndex fragment = FragmentJurisdictionIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "JURISDICTION_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openCert() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentCertIndex fragment = FragmentCertIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "CERT_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openDisaster() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentDisasterIndex fragment = FragmentDisasterIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "DISASTER_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openElection() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentElectionIndex fragment = FragmentElectionIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "ELECTION_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openEmail() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentEmailIndex fragment = FragmentEmailIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "EMAIL_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openUid() {
        FragmentAdharIndex fragment = FragmentAdharIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "ADHAR_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openPu() {
        FragmentPuIndex fragment = FragmentPuIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "PU_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openProperty() {
        FragmentProperty fragment = FragmentProperty.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "PROPERTY_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openGrievance() {
        FragmentGrievance fragment = FragmentGrievance.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "GRIEVANCE_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openPhone() {
        fakeTitle.setText("");
        fadeOutToolbarBg();
        FragmentPhoneIndex fragment = FragmentPhoneIndex.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "PHONE_INDEX_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the status bar goes back to this colour and lastSystemBarColor
        // is reset, whatever a colour fade left before.
        setSystemBarColor(getResources().getColor(R.color.homeActivityColorPrimaryDarker));
    }

    FragmentDetail detail;
    /*
     * Show detail popup
     */
    @Override
    public void showDetail(int detailColorId, int textColorId, int titleTextId, int imageSrc,int lcolor, float X, float Y,DetailFragmentImpCallbacks callBack) {
        // Only a detail popup that is visible is dismissed, so at most one shows when the new one
        // opens; the field then points to the new one.
        if (detail != null && detail.isVisible()) {
            detail.dismiss();
        }
        detail = FragmentDetail.newInstance(detailColorId,textColorId,titleTextId,imageSrc,lcolor,X,Y,callBack);
        detail.show(getSupportFragmentManager(),"DETAIL_FRAGMENT");
    }

    /*
     * Handler for updating UI
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /*
     * Show loading popup
     */
    @Override
    public void showMessage(String message,FragmentLoading.OnDismissListener listener) {
        // The field only tracks the newest popup, so a visible older one is hidden here before the
        // reference is replaced.
        if (messageFragment != null && messageFragment.isVisible()) {
            messageFragment.hide();
        }
        messageFragment = FragmentLoading.newInstance(message,listener);
        messageFragment.show(getSupportFragmentManager(),"LOADING_FRAGMENT");
        // Added now, so that a result posted before the show's commit can hide it.
        getSupportFragmentManager().executePendingTransactions();
    }

    /*
     * Hide loading popup
     */
    @Override
    public void hideMessage() {
        // Checks isAdded rather than isVisible, so a popup that is attached but not yet shown is
        // still hidden. It does nothing if showMessage was never called.
        if (messageFragment != null && messageFragment.isAdded()) {
            messageFragment.hide();
        }
    }

    @Override
    public void openCompHelp() {
        FragmentCompContact fragment = FragmentCompContact.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "COMP_CONTACT_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openDocsRequired(boolean sampark) {
        // The flag goes to the fragment's factory unchanged.
        FragmentDocumentRequired fragment = FragmentDocumentRequired.newInstance(sampark);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, fragment, "DOCUMENTS_REQUIRED_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void openMedicalCards() {
        FragmentManager fragmentManager;
        FragmentMedCards fragment;

            fragmentManager = getSupportFragmentManager();
            fragment = FragmentMedCards.newInstance();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment, "MED_CARDS_FRAGMENT")
                    .addToBackStack(null)
                    .commit();

    }

    @Override
    public void openMedCommon(MedDetail data) {

        FragmentManager fragmentManager;
        FragmentMedCommonList fragment;
        fragmentManager = getSupportFragmentManager();
        // The selected entry is handed to the list fragment; the activity keeps no copy.
        fragment = FragmentMedCommonList.newInstance(data);
        fragmentManager
                .beginTransaction()
                .replace(R.id.frame_container, fragment, "MED_COMMON_LIST_FRAGMENT")
                .addToBackStack(null)
                .commit();

    }
    @Override
    public  void openMedFinalList(MedPacket packet)
    {

        FragmentManager fragmentManager;
        FragmentMedDetailList fragment;
        fragmentManager = getSupportFragmentManager();
        // The packet from the previous list goes to the detail list fragment as it is.
        fragment = FragmentMedDetailList.newInstance(packet);
        fragmentManager
                .beginTransaction()
                .replace(R.id.frame_container, fragment, "MED_DETAIL_LIST_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public Toolbar getToolbar() {
        // Gives fragments the toolbar for their own changes; it is null only if setUpActionBar has
        // not run.
        return toolbar;
    }

    @Override
    public void fadeToColor() {

        if (toolbar != null) {
            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }

            // Start colours come from the current toolbar and from the last status bar colour
            // written.
            fromColor = getViewColor(toolbar);
            // The targets are not set here: toColor and toColorStatus must come from an earlier
            // setToColor. Otherwise the fade uses what the last fade left, for example transparent
            // after fadeOutToolbarBg, or 0 for the status bar at first.
            fromColorStatus = getSystemBarColor();


            toolbarBgAnimator = ValueAnimator.ofFloat(0, 1);
            toolbarBgAnimator.setDuration(400);
            toolbarBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbarBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = valueAnimator.getAnimatedFraction();
                    // Each frame blends the toolbar and the status bar with the same fraction, so
                    // both reach their targets together after 400 ms.
                    int color = (int)evaluator.evaluate(fraction, fromColor, toColor);
  toolbar.setBackgroundColor(color);
                    int scolor = (int)evaluator.evaluate(fraction, fromColorStatus, toColorStatus);
                    setSystemBarColor(scolor);
                }
            });

            toolbarBgAnimator.start();
        }
    }

    @Override
    public void setFromColor(int color,int colorS)
    {
        // Stores start colours for the next setActionBarFade; fadeToColor and the two toolbar
        // fades overwrite them with the current colours.
        fromColor=color;
        fromColorStatus=colorS;
    }
    @Override
    public void setToColor(int color,int colorS)
    {
        // Stores target colours used by fadeToColor and setActionBarFade; fadeOutToolbarBg and
        // fadeInToolbarBg overwrite the toolbar target.
        toColor=color;
        toColorStatus=colorS;
    }

    @Override
    public void setActionBarFade(float progress)
    {
        // The caller supplies the progress directly, for example from scrolling, instead of an
        // animator. It blends with the stored endpoints, so setFromColor and setToColor must be
        // called first.
        int color = (int)evaluator.evaluate(progress, fromColor, toColor);
        toolbar.setBackgroundColor(color);
        int scolor = (int)evaluator.evaluate(progress, fromColorStatus, toColorStatus);
        setSystemBarColor(scolor);

    }

    @Override
    public void setColor(int color,int scolor)
    {
        // Paints both colours at once; a running toolbarBgAnimator is not cancelled and repaints
        // the toolbar on its next frame.
        toolbar.setBackgroundColor(color);
        setSystemBarColor(scolor);
    }

    private void setSystemBarColor(int color) {
        // Below Lollipop this does nothing and lastSystemBarColor is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            window.setStatusBarColor(color);
            lastSystemBarColor = color;
        }
    }

    int getSystemBarColor() {
        return lastSystemBarColor;
    }

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Rect mBounds;

    public void initIfNeeded() {
        // The 1×1 bitmap, its canvas and the bounds holder are made once on first use and reused
        // by getViewColor.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mBounds = new Rect();
        }
    }

    public int getViewColor(View view) {
        // Black is the fallback for any background that is not a ColorDrawable, including a null
        // background.
        int color = Color.BLACK;
        if (view.getBackground() instanceof ColorDrawable) {

            // ColorDrawable.getColor exists only from Honeycomb, so older devices get the colour
            // by drawing the drawable into the 1×1 bitmap and reading that pixel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                initIfNeeded();
                ColorDrawable bg = (ColorDrawable) view.getBackground();
                mBounds.set(bg.getBounds());
                // Shrinks the drawable to one pixel so the draw fills exactly the bitmap; the
                // saved bounds are put back after reading, so the view's own drawing is unchanged.
                bg.setBounds(0, 0, 1, 1);
                bg.draw(mCanvas);
                color = mBitmap.getPixel(0, 0);
                bg.setBounds(mBounds);
            } else {
                color = ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        return color;
    }

    @Override
    public void showSpinner(ArrayList<Object> data, String tag) {
        // Only one spinner is kept: a visible earlier one is dismissed and the field is replaced.
        if (spinner != null && spinner.isVisible()) {
            spinner.dismiss();
        }
        // The tag names the screen that should receive the choice; onSpinnerItemSelected routes on
        // strings of this form.
        spinner = FragmentSpinner.newInstance(data, tag);
        spinner.show(getSupportFragmentManager(),"SPINNER_FRAGMENT");
    }

    @Override
    public void onSpinnerItemSelected(String tag, Object object) {
        // Only the CTU find screen is routed; a selection with any other tag is dropped.
        if (tag.equals("CTU_FIND_FRAGMENT")) {
            // The fragment is looked up by tag on each selection rather than kept in a field, so
            // the fragment currently added under that tag is the one that receives the result.
            Fragment f = getSupportFragmentManager().findFragmentByTag("CTU_FIND_FRAGMENT");
            if (f != null) {
                ((FragmentCtuFind) f).onSpinnerResult(object);
            }
        }

    }
}
