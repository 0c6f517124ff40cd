package dallelor.chdfood.com.smartchandigarh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Fragments.AboutChdFragment;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentGardensToVisit;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHeritage;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHotels;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentHowToReach;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLayout;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentOneTouchHelplineDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentPlacesToVisit;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentSplash;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentTourismCards;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentTourismCardsDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.HomeFragment;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceDetail;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesRoot;
import dallelor.chdfood.com.smartchandigarh.callbacks.SwatchPhotoListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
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
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Window window;
    int lastSystemBarColor;
    private Handler mHandler;
    int fromColor = 0, toColor = 0, fromColorStatus = 0, toColorStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHandler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        progressBell = findViewById(R.id.progress_bell);
        includedView = findViewById(R.id.sd);
        sd = (SlidingDrawer) includedView;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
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
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDrawer(false);
                onDrawerItem(position);
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, HomeFragment.newInstance(), HomeFragment.TAG)
                    .commit();
            FragmentSplash.newInstance().show(getSupportFragmentManager(), FragmentSplash.TAG);
        }
    }

    private void onDrawerItem(int position) {
    }

    /**
     * Shows a screen in the frame, on the back stack so that Back returns to the one before.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    public boolean isNetworkAvailable() {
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
        drawerToggle.setDrawerIndicatorEnabled(yesOrNo);
        drawerLayout.setDrawerLockMode(yesOrNo ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    @Override
    public void openDrawer(boolean b) {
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
            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }
            fromColor = getViewColor(toolbar);
            fromColorStatus = getSystemBarColor();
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
        int color = (int) evaluator.evaluate(progress, fromColor, toColor);
        toolbar.setBackgroundColor(color);
        int scolor = (int) evaluator.evaluate(progress, fromColorStatus, toColorStatus);
        setSystemBarColor(scolor);
    }

    @Override
    public void setColor(int color, int scolor) {
        toolbar.setBackgroundColor(color);
        setSystemBarColor(scolor);
    }

    public void setSystemBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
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
        int color = Color.BLACK;
        if (view.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) view.getBackground()).getColor();
        }
        return color;
    }

    @Override
    public void openStandardList(String title, int dataFileId, ArrayList<StandardListItem> itemList, AdapterView.OnItemClickListener listener) {
    }

    @Override
    public void openDepartmentsGuide() {
    }

    @Override
    public void openLayout(int layoutId, String title) {
        showFragment(FragmentLayout.newInstance(layoutId, title), FragmentLayout.TAG);
    }

    @Override
    public void openWebFragment(String url, int iconidFromParent, String title) {
    }

    @Override
    public void openAboutCHB() {
    }

    @Override
    public void openHowToReach() {
        showFragment(FragmentHowToReach.newInstance(), FragmentHowToReach.TAG);
    }

    @Override
    public void openNoticesTenders() {
    }

    @Override
    public void openVisitingHours() {
    }

    @Override
    public void openHolidays() {
    }

    @Override
    public void openContactUs() {
    }

    @Override
    public void openResultsDraws() {
    }

    @Override
    public void openOfficeOrders() {
    }

    @Override
    public void openAckNumbers() {
    }

    @Override
    public void openTouristNumbers() {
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
    }

    @Override
    public void openPollutionCheck() {
    }

    @Override
    public void openKnowYourOfficial() {
    }

    @Override
    public void openEnforcement() {
    }

    @Override
    public void openTrafficStatus() {
    }

    @Override
    public void openRLAGuide() {
    }

    @Override
    public void openRLACheckList(String requestId) {
    }

    @Override
    public void openRLAQuickGuide() {
    }

    @Override
    public void openRLAFee(String requestId) {
    }

    @Override
    public void openRLALocationTiming(String requestId, String departmentCode) {
    }

    @Override
    public void openLegalMetrology() {
    }

    @Override
    public void openRLAServicesList(ServicesRoot servicesRoot) {
    }

    @Override
    public void openCitizenCharter() {
    }

    @Override
    public void openRLASignsList() {
    }

    @Override
    public void openRLASigns(String code, String districtCode, int index, int signId) {
    }

    @Override
    public void openMCCGuide() {
    }

    @Override
    public void downLoadMedia(String name, String description) {
    }

    @Override
    public void openRLAProcedure(String requestId) {
    }

    @Override
    public void openMCCComp() {
    }

    @Override
    public void openCompHelp() {
    }

    @Override
    public void openMCCOfficerDetail(String title, String data, int iconIdFromParent) {
    }

    @Override
    public void openMCCInfoDetail(String title, String data, int iconIdFromParent) {
    }

    @Override
    public void openHandbook() {
    }

    @Override
    public void openHelplineNumbers() {
    }

    @Override
    public void openSwatchBharat() {
    }

    @Override
    public void openDownloadForms() {
    }

    @Override
    public void openAdminNumbers() {
    }

    @Override
    public void openNewsDetail() {
    }

    @Override
    public void openRatesDetail() {
    }

    @Override
    public void openHousingBoard() {
    }

    @Override
    public void openGpaTransferDetails() {
    }

    @Override
    public void openRLACommonFragment(ServiceDetail detail) {
    }

    @Override
    public void openJobsCards() {
    }

    @Override
    public void openJobsDetail(JobsHelper.Type type) {
    }

    @Override
    public void openCitizenCorner() {
    }

    @Override
    public void openOnlineServices() {
    }

    @Override
    public void openHeritage() {
        showFragment(FragmentHeritage.newInstance(), FragmentHeritage.TAG);
    }

    @Override
    public void openSmartCity() {
    }

    @Override
    public void openProjects() {
    }

    @Override
    public void lastOutputUri(Uri outputUri) {
    }

    @Override
    public void reviewPhotoForUpload(Uri uri, boolean isSwatch) {
    }

    @Override
    public void forSwatch(boolean isSwatch) {
    }

    @Override
    public void onSpinnerItemSelected(String key, Object value) {
    }

    @Override
    public void showSpinner(ArrayList<Object> data, String key) {
    }
}
