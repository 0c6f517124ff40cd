/*
 * Hosts the home screen in frame_container and answers the navigation calls from its fragments.
 * Most calls build a fragment and push it onto the back stack with showFragment, list calls go
 * through showList to FragmentStandardList, and a few start other activities or show dialogs.
 * Fragments also drive the toolbar through the same interface: they lock or free the drawer, set
 * the title, store target colours with setToColor and then call fadeToColor, which animates from
 * the colours currently showing. The photo complaint flow shares lastOutputUri and isSwatch across
 * openSwatchBharat, onActivityResult and reviewPhotoForUpload. These two, along with rlaDetail,
 * are saved in onSaveInstanceState and restored in onCreate.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedUtils;
import dallelor.chdfood.com.smartchandigarh.Fragments.AboutChdFragment;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentAbout;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCompContact;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentDepartmentsCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentGardensToVisit;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHeritage;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHolidays;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHotels;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHousingBoardCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHowToReach;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHsbAboutCHB;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHsbDownloadForms;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHsbEnforcement;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHsbKnowYourOfficial;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentJobsCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentJobsDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLayout;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLegalMetrology;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLegalMetrologyUpload;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMCCCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMccComplaint;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMyChandigarhCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMyChdLogin;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMyChdOnlineServices;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMyChdPollutionCheck;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentMyChdTrafficStatus;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentNewsDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentOneTouchHelpline;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentOneTouchHelplineDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentPlacesToVisit;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRLACards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRLACommonList;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRLASignsList;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRatesDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSmartCity;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSpinner;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSplash;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentStandardList;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSwatchUpload;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentTourismCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentTourismCardsDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentWeb;
import dallelor.chdfood.com.smartchandigarh.Fragments.HomeFragment;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.CheckListItem;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceDetail;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesCheckListAdapter;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesListAdapter;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesLocationTimingAdapter;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesProcedureAdapter;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesQuickGuideAdapter;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesRoot;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesSignAdapter;
import dallelor.chdfood.com.smartchandigarh.callbacks.SwatchPhotoListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
import dallelor.chdfood.com.smartchandigarh.commonmodal.MCCInfoItem;
import dallelor.chdfood.com.smartchandigarh.commonmodal.MCCOfficerItem;
import dallelor.chdfood.com.smartchandigarh.commonmodal.MCCOfficersAdapter;
import dallelor.chdfood.com.smartchandigarh.commonmodal.StandardListItem;
import dallelor.chdfood.com.smartchandigarh.jobs.JobsHelper;
import dallelor.chdfood.com.smartchandigarh.utils.ArgbEvaluator;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

/**
 * The launcher: a toolbar whose colours the fragments fade, a drawer, and the frame in which the
 * home screen and every screen it opens are shown.
 */
public class HomeActivity extends AppCompatActivity implements HomeFragment.OnHomeFragmentInteractionListener,
        SwatchPhotoListener, SpinnerCallback {

    public Toolbar toolbar;
    public View includedView;
    public SlidingDrawer sd;
    private TextView toolbarTitle;
    private View progressBell;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ValueAnimator toolbarBgAnimator;
    /**
     * Blends two ARGB ints by a fraction; setActionBarFade uses it for the toolbar and for the
     * status bar.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Window window;
    /**
     * Remembers the status bar colour last set, because a window offers no matching getter for the
     * fade's start colour here. It stays 0 until first set and below Lollipop, where
     * setSystemBarColor does nothing.
     */
    int lastSystemBarColor;
    private Handler mHandler;
    /**
     * Fade endpoints. fromColor and fromColorStatus are captured when each fade starts, while
     * toColor and toColorStatus are set beforehand by setToColor; all four start at 0.
     */
    int fromColor = 0, toColor = 0, fromColorStatus = 0, toColorStatus = 0;
    FragmentSpinner spinner;
    /**
     * The service last opened through openRLACommonFragment. The checklist, fee, location-timing
     * and procedure lists read its colours, so it must be set before any of them is opened.
     */
    private ServiceDetail rlaDetail;
    /**
     * Kept between calls so openMyChandigarh can read allowGuestUserLogin from the last sign-in
     * screen it created.
     */
    private FragmentMyChdLogin myChdLogin;
    /**
     * The one file URI the photo flow uses: the camera writes to it, and the crop reads from it or
     * writes back to it.
     */
    private Uri lastOutputUri;
    /**
     * Chooses the upload form once cropping ends: true for the Swachh Bharat form, false for the
     * Legal Metrology one.
     */
    private boolean isSwatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // Status bar colouring through setStatusBarColor needs the window to draw the system bar
        // background and not be translucent. Those flags exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A main-thread handler, handed to fragments through getHandler.
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        progressBell = findViewById(R.id.progress_bell);
        // includedView and sd refer to the same view, kept under two types.
        includedView = findViewById(R.id.sd);
        sd = (SlidingDrawer) includedView;
        setSupportActionBar(toolbar);
        // The built-in title is hidden, and toolbarTitle shows titles instead through
        // setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // When a screen turns the drawer indicator off, the toolbar shows this back arrow, and a
        // tap on it acts as Back.
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_navigation_arrow_back);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        drawerToggle.syncState();
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        // The drawer closes before the chosen screen opens. Positions follow the order of the
        // drawer_items array.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDrawer(false);
                onDrawerItem(position);
            }
        });

        // Only a first launch adds the home fragment and the splash dialog. After recreation the
        // FragmentManager restores its fragments itself, so adding them again would stack
        // duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, HomeFragment.newInstance(), HomeFragment.TAG)
                    .commit();
            FragmentSplash.newInstance().show(getSupportFragmentManager(), FragmentSplash.TAG);
        } else {
            // A recreated activity gets back its camera file, its complaint form and its service.
            lastOutputUri = savedInstanceState.getParcelable("lastOutputUri");
            isSwatch = savedInstanceState.getBoolean("isSwatch");
            rlaDetail = (ServiceDetail) savedInstanceState.getSerializable("rlaDetail");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera and crop activities run on top of this one, which may be recreated before
        // onActivityResult arrives. Without these three values the crop and the form choice would
        // be lost.
        outState.putParcelable("lastOutputUri", lastOutputUri);
        outState.putBoolean("isSwatch", isSwatch);
        outState.putSerializable("rlaDetail", rlaDetail);
    }

    /**
     * Positions 0, 1 and 2 open the admin numbers, the holidays and the about screen; any other
     * position does nothing.
     */
    private void onDrawerItem(int position) {
        switch (position) {
            case 0:
                openAdminNumbers();
                break;
            case 1:
                openHolidays();
                break;
            case 2:
                showFragment(FragmentAbout.newInstance(), FragmentAbout.TAG);
                break;
        }
    }

    /**
     * Shows a screen in the frame, on the back stack so that Back returns to the one before.
     */
    private void showFragment(Fragment fragment, String tag) {
        // replace takes down the current screen's view, and addToBackStack(null) lets Back undo
        // the replacement. Undoing it re-runs the earlier fragment's onResume, which restores that
        // screen's title and colours.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * For callers with one colour, the dark shade is derived as darkenColor(colour, .8f).
     */
    private void showList(String title, int colour, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        showList(title, colour, GeneralUtils.darkenColor(colour, .8f), adapter, listener);
    }

    /**
     * Shows a list screen with the given title, toolbar colours, rows and tap listener.
     */
    private void showList(String title, int colour, int colourDark, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        showFragment(FragmentStandardList.newInstance(title, colour, colourDark, adapter, listener), FragmentStandardList.TAG);
    }

    @Override
    public void onBackPressed() {
        // An open officer panel closes first.
        Fragment official = getSupportFragmentManager().findFragmentByTag(FragmentHsbKnowYourOfficial.TAG);
        // While the officer screen is visible with restrictBackPress set, it handles Back itself.
        // Otherwise Back pops the back stack, or closes the activity when the stack is empty.
        if (official != null && official.isVisible() && ((FragmentHsbKnowYourOfficial) official).restrictBackPress) {
            ((FragmentHsbKnowYourOfficial) official).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Camera (1198) or gallery (1199) photo → crop into lastOutputUri → the complaint form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote into lastOutputUri, so the crop reads that file and overwrites it.
        if (requestCode == 1198 && resultCode == RESULT_OK) {
            new Crop(lastOutputUri).output(lastOutputUri).start(this);
        }
        if (requestCode == 1199 && resultCode == RESULT_OK) {
            // A gallery pick arrives as data.getData(), and the crop copies it into lastOutputUri,
            // so both paths end in the same file.
            new Crop(data.getData()).output(lastOutputUri).start(this);
        }
        // isSwatch was set before the photo was taken, and it picks which form reviews the cropped
        // image.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            reviewPhotoForUpload(lastOutputUri, isSwatch);
        }
    }

    /**
     * A Housing Board page with no screen of its own: its Base64 HTML in the web screen.
     */
    private void openBoardPage(int titleId, int pageId) {
        // The page string follows a data: prefix, so the resource must already hold Base64-encoded
        // HTML. Every board page uses this one fixed toolbar colour.
        openWebFragment(getString(titleId), 0xFF4C96E1, "data:text/html;base64," + getString(pageId));
    }

    public boolean isNetworkAvailable() {
        // noConnection is negated, so true means a connection is present.
        return !GeneralUtils.noConnection(this);
    }

    public void showProgressBell() {
        progressBell.setVisibility(View.VISIBLE);
    }

    public void hideProgressBell() {
        progressBell.setVisibility(View.GONE);
    }

    @Override
    public void setToggleStateToDrawer(boolean yesOrNo) {
        // true shows the drawer indicator and lets the drawer open. false shows the back arrow and
        // locks the drawer closed, so a swipe cannot open it on inner screens.
        drawerToggle.setDrawerIndicatorEnabled(yesOrNo);
        drawerLayout.setDrawerLockMode(yesOrNo ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void openDrawer(boolean b) {
        // true opens the drawer_list panel, and false closes every open drawer.
        if (b) {
            drawerLayout.openDrawer(findViewById(R.id.drawer_list));
        } else {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void fadeToColor() {
        if (toolbar != null) {
            // A fade still running is cancelled so that two animators never write the colours at
            // once. The new fade then starts from whatever colour the old one had reached.
            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }
            // The start colours come from what is showing: the toolbar's own background and
            // lastSystemBarColor. A toolbar without a solid colour background starts from black.
            fromColor = getViewColor(toolbar);
            fromColorStatus = getSystemBarColor();
            // Runs from 0 to 1 over 400 ms with easing at both ends, and each frame's fraction
            // goes to setActionBarFade.
            toolbarBgAnimator = ValueAnimator.ofFloat(0, 1);
            toolbarBgAnimator.setDuration(400);
            toolbarBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbarBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setActionBarFade(valueAnimator.getAnimatedFraction());
                }
            });
            toolbarBgAnimator.start();
        }
    }

    @Override
    public void setFromColor(int color, int colorS) {
        fromColor = color;
        fromColorStatus = colorS;
    }

    @Override
    public void setToColor(int color, int colorS) {
        toColor = color;
        toColorStatus = colorS;
    }

    @Override
    public void setActionBarFade(float progress) {
        // The same progress drives both blends, so the toolbar and the status bar change in step.
        int color = (int) evaluator.evaluate(progress, fromColor, toColor);
        toolbar.setBackgroundColor(color);
        int scolor = (int) evaluator.evaluate(progress, fromColorStatus, toColorStatus);
        setSystemBarColor(scolor);
    }

    @Override
    public void setColor(int color, int scolor) {
        // Sets both colours with no animation and cancels nothing, so a fade still running
        // overwrites them on its next frame.
        toolbar.setBackgroundColor(color);
        setSystemBarColor(scolor);
    }

    public void setSystemBarColor(int color) {
        // Below Lollipop the status bar is left as it is, and lastSystemBarColor keeps its old
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
            lastSystemBarColor = color;
        }
    }

    int getSystemBarColor() {
        return lastSystemBarColor;
    }

    /**
     * Returns the solid background colour of a view, or opaque black when it has none.
     */
    public int getViewColor(View view) {
        // A gradient, an image or no background all give black.
        int color = Color.BLACK;
        if (view.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) view.getBackground()).getColor();
        }
        return color;
    }

    @Override
    public void openStandardList(String title, int colour, ArrayList<StandardListItem> itemList, AdapterView.OnItemClickListener listener) {
        // Only each item's title reaches the list, so the listener gets a row position and must
        // map it back to itemList itself.
        ArrayList<String> titles = new ArrayList<>();
        for (StandardListItem item : itemList) {
            titles.add(item.title);
        }
        showList(title, colour, new ServicesListAdapter(this, titles), listener);
    }

    @Override
    public void openDepartmentsGuide() {
        showFragment(FragmentDepartmentsCards.newInstance(), FragmentDepartmentsCards.TAG);
    }

    @Override
    public void openLayout(int layoutId, String title) {
        showFragment(FragmentLayout.newInstance(layoutId, title), FragmentLayout.TAG);
    }

    @Override
    public void openWebFragment(String title, int colour, String url) {
        showFragment(FragmentWeb.newInstance(title, colour, url), FragmentWeb.TAG);
    }

    @Override
    public void openAboutCHB() {
        showFragment(FragmentHsbAboutCHB.newInstance(), FragmentHsbAboutCHB.TAG);
    }

    @Override
    public void openHowToReach() {
        showFragment(FragmentHowToReach.newInstance(), FragmentHowToReach.TAG);
    }

    @Override
    public void openNoticesTenders() {
        openBoardPage(R.string.hsb_notices_tenders, R.string.hsb_notices_tenders_page);
    }

    @Override
    public void openVisitingHours() {
        openBoardPage(R.string.hsb_visiting_hours, R.string.hsb_visiting_hours_page);
    }

    @Override
    public void openHolidays() {
        showFragment(FragmentHolidays.newInstance(), FragmentHolidays.TAG);
    }

    @Override
    public void openContactUs() {
        openBoardPage(R.string.hsb_contact_us, R.string.hsb_contact_us_page);
    }

    @Override
    public void openResultsDraws() {
        openBoardPage(R.string.hsb_results_draws, R.string.hsb_results_draws_page);
    }

    @Override
    public void openOfficeOrders() {
        openBoardPage(R.string.hsb_office_orders, R.string.hsb_office_orders_page);
    }

    @Override
    public void openAckNumbers() {
        startActivity(new Intent(this, AckActivity.class));
    }

    @Override
    public void openTouristNumbers() {
        // Only the first tourist guide contact is shown, in the same detail dialog the helpline
        // list uses. An empty list would make get(0) throw.
        FragmentOneTouchHelplineDetail.newInstance(CSVUtils.fetchTouristGuideContacts(this).get(0))
                .show(getSupportFragmentManager(), FragmentOneTouchHelplineDetail.TAG);
    }

    @Override
    public void openAboutChdFragment() {
        showFragment(AboutChdFragment.newInstance(), AboutChdFragment.TAG);
    }

    @Override
    public void openPlacesDetail() {
        showFragment(FragmentPlacesToVisit.newInstance(), FragmentPlacesToVisit.TAG);
    }

    @Override
    public void openGardensDetail() {
        showFragment(FragmentGardensToVisit.newInstance(), FragmentGardensToVisit.TAG);
    }

    @Override
    public void openHotelDetail() {
        showFragment(FragmentHotels.newInstance(), FragmentHotels.TAG);
    }

    @Override
    public void openTouristGuide() {
        showFragment(FragmentTourismCards.newInstance(), FragmentTourismCards.TAG);
    }

    @Override
    public void openTouristGuideDetail() {
        showFragment(FragmentTourismCardsDetail.newInstance(), FragmentTourismCardsDetail.TAG);
    }

    @Override
    public void openMyChandigarh() {
        showFragment(FragmentMyChandigarhCards.newInstance(), FragmentMyChandigarhCards.TAG);
        // The sign-in comes first, unless signed in before or gone on as a guest in this session.
        boolean signedIn = getSharedPreferences("DalleLorPrefs", MODE_PRIVATE).getBoolean("my_chd_login", false);
        // The cards go on the back stack first and the sign-in on top of them, so Back from the
        // sign-in lands on the cards. A stored my_chd_login flag, or a guest choice on the last
        // sign-in screen, skips the sign-in.
        if (!signedIn && (myChdLogin == null || !myChdLogin.allowGuestUserLogin)) {
            myChdLogin = FragmentMyChdLogin.newInstance();
            showFragment(myChdLogin, FragmentMyChdLogin.TAG);
        }
    }

    @Override
    public void openPollutionCheck() {
        showFragment(FragmentMyChdPollutionCheck.newInstance(), FragmentMyChdPollutionCheck.TAG);
    }

    @Override
    public void openKnowYourOfficial() {
        showFragment(FragmentHsbKnowYourOfficial.newInstance(), FragmentHsbKnowYourOfficial.TAG);
    }

    @Override
    public void openEnforcement() {
        showFragment(FragmentHsbEnforcement.newInstance(), FragmentHsbEnforcement.TAG);
    }

    @Override
    public void openTrafficStatus() {
        showFragment(FragmentMyChdTrafficStatus.newInstance(), FragmentMyChdTrafficStatus.TAG);
    }

    @Override
    public void openRLAGuide() {
        showFragment(FragmentRLACards.newInstance(), FragmentRLACards.TAG);
    }

    @Override
    public void openRLACheckList(String csvPath) {
        // items is final so the click listener can index it by row position.
        final ArrayList<CheckListItem> items = CSVUtils.fetchCheckList(this, csvPath);
        // Needs rlaDetail, set by openRLACommonFragment; its colours theme this list.
        showList(getString(R.string.checklist), rlaDetail.titleColor, rlaDetail.titleColorDarker,
                new ServicesCheckListAdapter(this, items), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only rows with a non-empty downloadLink respond to a tap, by opening
                        // that link.
                        if (!items.get(position).downloadLink.equals("")) {
                            GeneralUtils.openLink(items.get(position).downloadLink, HomeActivity.this);
                        }
                    }
                });
    }

    @Override
    public void openRLAQuickGuide() {
        // Reads a fixed CSV path and uses the primary colour, so this list does not depend on
        // rlaDetail.
        showList(getString(R.string.rla_quick_guide), getResources().getColor(R.color.homeActivityColorPrimary),
                new ServicesQuickGuideAdapter(this, CSVUtils.fetchCheckList(this, "csv/quick_guide.csv")), null);
    }

    @Override
    public void openRLAFee(String csvPath) {
        // Fee rows are read with fetchProcedure but shown through the plain ServicesListAdapter,
        // unlike openRLAProcedure.
        showList(getString(R.string.fee), rlaDetail.titleColor, rlaDetail.titleColorDarker,
                new ServicesListAdapter(this, CSVUtils.fetchProcedure(this, csvPath)), null);
    }

    @Override
    public void openRLALocationTiming(String csvPath, String title) {
        showList(title, rlaDetail.titleColor, rlaDetail.titleColorDarker,
                new ServicesLocationTimingAdapter(this, CSVUtils.fetchLocationTiming(this, csvPath)), null);
    }

    @Override
    public void openLegalMetrology() {
        showFragment(FragmentLegalMetrology.newInstance(), FragmentLegalMetrology.TAG);
    }

    @Override
    public void openRLAServicesList(ServicesRoot servicesRoot) {
        // titles and details are matched by index, so the array named by titleArrayId must have an
        // entry for every row in detailList, in the same order.
        final String[] titles = getResources().getStringArray(servicesRoot.titleArrayId);
        final List<ServiceDetail> details = servicesRoot.detailList;
        showList(getString(servicesRoot.titleId), getResources().getColor(R.color.homeActivityColorPrimary),
                new ServicesListAdapter(this, Arrays.asList(titles)), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ServiceDetail detail = details.get(position);
                        // The title and colours are written onto the listed ServiceDetail itself
                        // before it opens. Colours cycle by position: with five colours, row 7
                        // gets colours[2].
                        detail.title = titles[position];
                        detail.titleColor = ServicesListAdapter.colours[position % ServicesListAdapter.colours.length];
                        detail.titleColorDarker = ServicesListAdapter.coloursDarker[position % ServicesListAdapter.coloursDarker.length];
                        openRLACommonFragment(detail);
                    }
                });
    }

    @Override
    public void openCitizenCharter() {
        openBoardPage(R.string.hsb_citizen_charter, R.string.hsb_citizen_charter_page);
    }

    @Override
    public void openRLASignsList() {
        showFragment(FragmentRLASignsList.newInstance(), FragmentRLASignsList.TAG);
    }

    @Override
    public void openRLASigns(String csvPath, String title, int colour, int colourDark) {
        // The sign colour goes to the adapter as well as to the toolbar.
        showList(title, colour, colourDark, new ServicesSignAdapter(this, CSVUtils.fetchSigns(this, csvPath), colour), null);
    }

    @Override
    public void openMCCGuide() {
        showFragment(FragmentMCCCards.newInstance(), FragmentMCCCards.TAG);
    }

    @Override
    public void downLoadMedia(String url, String fileName) {
        // The file is saved under fileName in the public Downloads folder, with a notification
        // that stays after completion. enqueue returns at once, and the system download service
        // does the transfer.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    public void openRLAProcedure(String csvPath) {
        // Uses rlaDetail's colours like the other service lists, so a service must have been
        // opened first.
        showList(getString(R.string.procedure), rlaDetail.titleColor, rlaDetail.titleColorDarker,
                new ServicesProcedureAdapter(this, CSVUtils.fetchProcedure(this, csvPath)), null);
    }

    @Override
    public void openMCCComp() {
        showFragment(FragmentMccComplaint.newInstance(), FragmentMccComplaint.TAG);
    }

    @Override
    public void openCompHelp() {
        showFragment(FragmentCompContact.newInstance(), FragmentCompContact.TAG);
    }

    @Override
    public void openMCCOfficerDetail(String csvPath, String title, int colour) {
        // officers is final so the tap handler can look up the row it dials.
        final ArrayList<MCCOfficerItem> officers = CSVUtils.fetchMCCOfficers(this, csvPath);
        showList(title, colour, new MCCOfficersAdapter(this, officers), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralUtils.dialNumber(officers.get(position).phone, HomeActivity.this);
            }
        });
    }

    @Override
    public void openMCCInfoDetail(String csvPath, String title, int colour) {
        // An info row (title, subtitle) shows in the officer row's title and area.
        ArrayList<MCCOfficerItem> rows = new ArrayList<>();
        // Each info row becomes an MCCOfficerItem with only title and area set. No tap listener is
        // given, so these rows do not dial.
        for (MCCInfoItem info : CSVUtils.fetchMCCInfo(this, csvPath)) {
            MCCOfficerItem row = new MCCOfficerItem();
            row.title = info.title;
            row.area = info.subTitle;
            rows.add(row);
        }
        showList(title, colour, new MCCOfficersAdapter(this, rows), null);
    }

    @Override
    public void openHandbook() {
        startActivity(new Intent(this, HandbookActivity.class));
    }

    @Override
    public void openHelplineNumbers() {
        showFragment(FragmentOneTouchHelpline.newInstance(), FragmentOneTouchHelpline.TAG);
    }

    @Override
    public void openSwatchBharat() {
        // The same camera flow as the Legal Metrology complaint, for the Swachh Bharat form.
        forSwatch(true);
        // The output URI is created and stored before the camera starts, so onActivityResult can
        // crop the same file when request 1198 returns.
        lastOutputUri(FeedUtils.getOutputMediaFileUri(FeedUtils.MEDIA_TYPE_IMAGE));
        Intent intent = new Intent(this, ActivityIntermidiate.class);
        intent.putExtra(ActivityIntermidiate.KEY_INTENT, ActivityIntermidiate.INTENT_CLICK);
        // ActivityIntermidiate receives the target URI under the output extra and the click action
        // under KEY_INTENT.
        intent.putExtra("output", lastOutputUri);
        startActivityForResult(intent, 1198);
    }

    @Override
    public void openDownloadForms() {
        showFragment(FragmentHsbDownloadForms.newInstance(), FragmentHsbDownloadForms.TAG);
    }

    @Override
    public void openAdminNumbers() {
        showFragment(FragmentCompContact.newInstance(), FragmentCompContact.TAG);
    }

    @Override
    public void openNewsDetail() {
        showFragment(FragmentNewsDetail.newInstance(), FragmentNewsDetail.TAG);
    }

    @Override
    public void openRatesDetail() {
        showFragment(FragmentRatesDetail.newInstance(), FragmentRatesDetail.TAG);
    }

    @Override
    public void openHousingBoard() {
        showFragment(FragmentHousingBoardCards.newInstance(), FragmentHousingBoardCards.TAG);
    }

    @Override
    public void openGpaTransferDetails() {
        openBoardPage(R.string.hsb_gpa_transfer, R.string.hsb_gpa_transfer_page);
    }

    @Override
    public void openRLACommonFragment(ServiceDetail detail) {
        // Stored before the fragment is shown, so lists opened from that screen can read its
        // colours.
        rlaDetail = detail;
        showFragment(FragmentRLACommonList.newInstance(detail), FragmentRLACommonList.TAG);
    }

    @Override
    public void openJobsCards() {
        showFragment(FragmentJobsCards.newInstance(), FragmentJobsCards.TAG);
    }

    @Override
    public void openJobsDetail(JobsHelper.Type type) {
        // The Type chosen on a jobs card travels through newInstance to the detail screen.
        showFragment(FragmentJobsDetail.newInstance(type), FragmentJobsDetail.TAG);
    }

    @Override
    public void openCitizenCorner() {
        // Starts the same activity as openHandbook, with the handbook extra set to false.
        startActivity(new Intent(this, HandbookActivity.class).putExtra("handbook", false));
    }

    @Override
    public void openOnlineServices() {
        showFragment(FragmentMyChdOnlineServices.newInstance(), FragmentMyChdOnlineServices.TAG);
    }

    @Override
    public void openHeritage() {
        showFragment(FragmentHeritage.newInstance(), FragmentHeritage.TAG);
    }

    @Override
    public void openSmartCity() {
        showFragment(FragmentSmartCity.newInstance(), FragmentSmartCity.TAG);
    }

    @Override
    public void openProjects() {
        openBoardPage(R.string.hsb_projects, R.string.hsb_projects_page);
    }

    @Override
    public void lastOutputUri(Uri outputUri) {
        // Set by the photo flow before the camera or gallery starts, and saved with the instance
        // state.
        lastOutputUri = outputUri;
    }

    @Override
    public void reviewPhotoForUpload(Uri uri, boolean isSwatch) {
        // Called from onActivityResult after a successful crop, with the flag set when the flow
        // began.
        if (isSwatch) {
            showFragment(FragmentSwatchUpload.newInstance(uri), FragmentSwatchUpload.TAG);
        } else {
            showFragment(FragmentLegalMetrologyUpload.newInstance(uri), FragmentLegalMetrologyUpload.TAG);
        }
    }

    @Override
    public void forSwatch(boolean isSwatch) {
        this.isSwatch = isSwatch;
    }

    @Override
    public void onSpinnerItemSelected(String key, Object value) {
        // Only results keyed with FragmentMccComplaint.TAG are routed, and only while that
        // fragment is still held by the manager; any other key is ignored.
        if (key.equals(FragmentMccComplaint.TAG)) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentMccComplaint.TAG);
            if (f != null) {
                ((FragmentMccComplaint) f).onSpinnerResult(value);
            }
        }
    }

    @Override
    public void showSpinner(ArrayList<Object> data, String key) {
        // A spinner that is still visible is dismissed first, so at most one spinner dialog shows
        // from here. The new spinner gets both the data and the key.
        if (spinner != null && spinner.isVisible()) {
            spinner.dismiss();
        }
        spinner = FragmentSpinner.newInstance(data, key);
        spinner.show(getSupportFragmentManager(), FragmentSpinner.TAG);
    }
}
