/*
 * Builds the home screen: a row of cards that hand navigation to the host activity, a news slide
 * show, a weather card with a detail dialog, and a price card whose rows scroll in a loop.
 * onAttach takes the activity as the listener, and onCreateView inflates the layout and wires
 * every card. Each onResume starts an async Parse config check and immediately starts the news,
 * weather and price helpers, whose callbacks fill the views. onPause stops the slide show and the
 * scroll loop and cancels all three helpers. newsItems, productItems and clubbedWeather are shared
 * between the callbacks, the slide callback, the scroll helper and the weather dialog.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.util.Property;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.Contact.AdminContactsDownloadHelper;
import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServiceDetail;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesRoot;
import dallelor.chdfood.com.smartchandigarh.callbacks.GeneralTaskCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.commonmodal.StandardListItem;
import dallelor.chdfood.com.smartchandigarh.downloads.Download;
import dallelor.chdfood.com.smartchandigarh.downloads.DownloadHelper;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;
import dallelor.chdfood.com.smartchandigarh.jobs.JobsHelper;
import dallelor.chdfood.com.smartchandigarh.news.News;
import dallelor.chdfood.com.smartchandigarh.news.NewsHelper;
import dallelor.chdfood.com.smartchandigarh.productRates.FoodItem;
import dallelor.chdfood.com.smartchandigarh.productRates.ProductItemHelper;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;
import dallelor.chdfood.com.smartchandigarh.weather.ClubbedWeather;
import dallelor.chdfood.com.smartchandigarh.weather.CurrentWeather;
import dallelor.chdfood.com.smartchandigarh.weather.ForecastWeather;
import dallelor.chdfood.com.smartchandigarh.weather.WeatherHelper;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

/**
 * One onClick handles clicks for every card and button, dispatching on the clicked view's id, so
 * each clickable view only needs this fragment set as its listener.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "HOME_FRAGMENT";
    //Home activity
    private OnHomeFragmentInteractionListener mListener;
    //We need the main layout for a number of purposes; to add news, etc.
    private View root;
    //News display which shows each news item as a slide show
    private SlideShowView slideShowView;
    //News helper who fetches the latest news
    private NewsHelper newsHelper;
    //Holds the news items
    private List<News> newsItems;
    //The window which displays the short news description
    private TextView newsShortDisView;
    //The background for the news window
    private View newsShortDisViewBg;
    //The news group label
    private TextView newsGroupLabel;
    //The background for the news group label
    private View newsGroupLabelBg;
    /**
     * Current-weather views on the home card. setWeatherGroup empties them and displayWeather
     * fills them after a successful fetch.
     */
    private TextView weatherTemp;
    private TextView weatherDes;
    private ImageView weatherIcon;
    private TextView weatherDate;
    //Product rate items
    private List<FoodItem> productItems;
    /**
     * Last weather result delivered to weatherTaskCallback. It stays null until the first success,
     * and the weather click opens the dialog only once it is set.
     */
    private ClubbedWeather clubbedWeather;
    /**
     * Each helper is kept so a running fetch can be cancelled before a new one replaces it, and
     * when the fragment pauses.
     */
    private WeatherHelper weatherHelper;
    private ProductItemHelper productPriceHelper;
    //The layout which holds the product rate items.
    private LinearLayout rateHouse;
    //The date shown on the rate card
    private TextView rateDate;
    //Last added child view of the rate house
    private LinearLayout rateViewFirst;
    //Layout inflater for inflating views on the fly
    private LayoutInflater inflater;
    //The root scroll view
    private ScrollView scrollView;
    //The x coordinate that the scroll view was at, before rotating
    private int scrollX = 0;
    //Whether the fragment has already been resumed once.
    private boolean hasResumed = false;
    /**
     * Created in displayProductPrices and reused while rateHouse is the same layout object,
     * because it remembers that layout's first measured height.
     */
    private RateScrollHelper scrollHelper;
    //Paths for storing resources like updates
    private String updateDir;
    /**
     * Root of external storage, recomputed on each onResume. It is passed with updateDir when a
     * downloaded CSV update is unzipped.
     */
    private String extFilesDir;
    //We need it to morph the text colors in runtime
    final Property<TextView, Integer> colorProperty = new Property<TextView, Integer>(Integer.TYPE, "textColor") {

        // Returning the label's present color lets an ObjectAnimator given only an end value start
        // from whatever color the label shows now.
        @Override
        public Integer get(TextView object) {
            return object.getCurrentTextColor();
        }

        @Override
        public void set(TextView object, Integer value) {
            // Receives each interpolated ARGB value while the animator runs.
            object.setTextColor(value);
        }
    };
    //This is the height of the rate view item
    private float rateItemHeight;
    //Weather error
    private View errorWeather;
    //Weather error text
    private TextView errorWeatherText;
    //Loading weather view
    private View loadingWeather;
    //News error
    private View errorNews;
    //News error text
    private TextView errorNewsText;
    //News loading
    private View loadingNews;
    //My chandigarh open
    private View openMyChandigarh;
    private ImageView[] imageViews;
    /**
     * Container that receives the programmatically created slide show view.
     */
    private RelativeLayout newsHouse;
    private LinearLayout openHandbookRoot;
    //Shows the weather details in a dialog.
    private WeatherDialogHelper weatherDialogHelper;
    //Receives the fetched news items
    private ParseTaskCallback newsTaskCallback = new ParseTaskCallback(null) {
        // Returns early when detached, since getString and the views need an attached activity.
        // The same list instance is refilled, because MyCallback reads newsItems by the slide
        // index.
        @Override
        public void onSuccess(Object result) {
            if (getActivity() == null) {
                return;
            }
            showLoadingNews(false);
            if (newsItems == null) {
                newsItems = new ArrayList<News>();
            }
            newsItems.clear();
            // The helper is expected to deliver a List<News>; the order is kept so slide positions
            // match list positions.
            newsItems.addAll((List<News>) result);
            //We have the news items, we can display them on the view.
            displayNewsSlideShow();
        }

        @Override
        public void onError(Object error) {
            showLoadingNews(false);
            // Generic message used for any error value not named in the switch below.
            String errorString = getString(R.string.error);
            // Every server-side problem maps to the same "report to developers" text; only a
            // missing connection gets its own message.
            switch ((BaseParseError) error) {
                case no_internet_connection:
                    errorString = getString(R.string.no_conn);
                    break;
                case root_object_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case column_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case class_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case server_error:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
            }
            showNewsError(true, errorString);
        }
    };
    //Receives the fetched product item prices
    private ParseTaskCallback priceTaskCallback = new ParseTaskCallback(null) {
        // Same pattern as the news callback, but with no loading indicator. displayProductPrices
        // later narrows this list to the rows it shows.
        @Override
        public void onSuccess(Object result) {
            if (getActivity() == null) {
                return;
            }
            if (productItems == null) {
                productItems = new ArrayList<FoodItem>();
            }
            productItems.clear();
            productItems.addAll((List<FoodItem>) result);
            //We have the product items, we can display them on the view.
            displayProductPrices();
        }

        // Price errors have no separate error layout; the message is written into the date line of
        // the rate card instead.
        @Override
        public void onError(Object error) {
            String errorString = getString(R.string.error);
            switch ((BaseParseError) error) {
                case no_internet_connection:
                    errorString = getString(R.string.no_conn);
                    break;
                case root_object_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case column_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case class_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
                case server_error:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
            }
            rateDate.setText(errorString);
        }
    };
    //Receives the clubbed weather data
    private GeneralTaskCallback weatherTaskCallback = new GeneralTaskCallback(null) {
        @Override
        public void onSuccess(Object result) {
            // Kept in the field so the weather dialog can show the same data later without another
            // fetch.
            clubbedWeather = (ClubbedWeather) result;
            showLoadingWeather(false);
            //We have the weather data, now we can display it.
            displayWeather();
        }

        @Override
        public void onError(Object error) {
            // Errors that are null or not a BaseWeatherError are ignored, which leaves the loading
            // indicator showing.
            if (error == null || !(error instanceof BaseWeatherError)) {
                return;
            }
            showLoadingWeather(false);
            String errorString = getString(R.string.error);
            switch ((BaseWeatherError) error) {
                case no_internet_connection:
                    errorString = getString(R.string.no_conn);
                    break;
                case city_not_found:
                    errorString = getString(R.string.weather_unavail);
                    break;
                case response_not_json:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
            }
            showWeatherError(true, errorString);
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HomeFragment() {
    }


    /**
     * Attaches an empty Bundle, so getArguments is never null for instances made here.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the offset stored under "chd_scroll" by onSaveInstanceState. When there is no
        // saved state, scrollX keeps its default of 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("chd_scroll")) {
            scrollX = savedInstanceState.getInt("chd_scroll");
        }
        if (getArguments() != null) {
        }
        // Reset here so the first onResume after creation skips the toolbar color fade.
        hasResumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the slide show, the rate scrolling and every helper on pause prevents
        // callbacks from updating views after the fragment leaves the screen. onResume fetches
        // the rates again, which restarts the scrolling.
        slideShowView.stop();
        // scrollHelper is null until the first price list has been displayed.
        if (scrollHelper != null) {
            scrollHelper.cancel();
        }
        cancelNetworkCalls();
    }

    /**
     * Any helper may still be null if its fetch was never started.
     */
    private void cancelNetworkCalls() {
        if (newsHelper != null) {
            newsHelper.cancel();
        }
        if (weatherHelper != null) {
            weatherHelper.cancel();
        }
        if (productPriceHelper != null) {
            productPriceHelper.cancel();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because rate rows and forecast rows are inflated later, outside
        // this method.
        root = inflater.inflate(R.layout.fragment_home, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        //Set the current scrolled coordinate
        scrollView.scrollTo(scrollX, 0);
        // setNewsGroup creates slideShowView here, and onPause calls stop on it, so the views must
        // be wired before the first pause.
        setHandbookGroup();
        setDepartmentCard();
        setNewsGroup();
        setWeatherGroup();
        setRateGroup();
        setMyChdCard();
        setCitizenCornerCard();
        root.findViewById(R.id.open_swatch).setOnClickListener(this);
        root.findViewById(R.id.open_jobs).setOnClickListener(this);
        root.findViewById(R.id.open_pollution_check).setOnClickListener(this);
        root.findViewById(R.id.open_traffic_status).setOnClickListener(this);
        // Built after the widgets are wired. Its dialog is created from getActivity, which is
        // available because this runs inside onCreateView.
        weatherDialogHelper = new WeatherDialogHelper();
    }

    /**
     * Only registers the click; the listener opens the citizen corner.
     */
    void setCitizenCornerCard() {
        root.findViewById(R.id.open_citizen_corner).setOnClickListener(this);
    }

    void setMyChdCard() {
        // The view is kept in a field as well as getting this fragment as its click listener.
        openMyChandigarh = root.findViewById(R.id.open_my_chandigarh);
        openMyChandigarh.setOnClickListener(this);
    }

    private void setDepartmentCard() {
        root.findViewById(R.id.open_departments_card).setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen. It recomputes storage paths, resets the toolbar and
     * starts the config check and all three fetches.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Private app storage path, for example <filesDir>/update, used as the unzip target for
        // CSV updates.
        this.updateDir = getActivity().getApplicationContext().getFilesDir() + File.separator + "update";
        this.extFilesDir = Environment.getExternalStorageDirectory().toString();
        mListener.setToolbarTitle(getString(R.string.app_name));
        mListener.setToggleStateToDrawer(true);
        initializeConfigFetch();
        ((HomeActivity) getActivity()).includedView.setVisibility(View.GONE);
        // The locally cached config is used, so fetches start without waiting for the network.
        // Before any config has been fetched, both versions fall back to 1. The async config check
        // in initializeConfigFetch may restart news and prices if newer versions exist.
        ParseConfig currentConfig = ParseConfig.getCurrentConfig();
        int newsVersion = currentConfig.getInt("NewsVersion", 1);
        int foodVersion = currentConfig.getInt("FoodVersion", 1);
        initializeNetworkTaskUpdates(newsVersion, foodVersion);
        // The fade to home colors happens only on the second and later resumes, for example when
        // returning from another screen, never on the first display.
        if (hasResumed) {
            mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
            mListener.fadeToColor();
        }
        hasResumed = true;
    }

    private void setRateGroup() {
        // The rate card is inflated into the fourth card slot. Clicks on that slot open the rate
        // details, and rateHouse receives one row per displayed product.
        LinearLayout rateCardHouse = (LinearLayout) root.findViewById(R.id.card_fourth_house);
        LinearLayout rateCard = (LinearLayout) this.inflater.inflate(R.layout.card_product_rate, rateCardHouse, false);
        rateCardHouse.addView(rateCard);
        rateHouse = (LinearLayout) rateCard.findViewById(R.id.current_product_rates_house);
        rateCardHouse.setOnClickListener(this);
        rateDate = (TextView) rateCard.findViewById(R.id.rate_date);
    }

    private void setHandbookGroup() {
        openHandbookRoot = (LinearLayout) root.findViewById(R.id.open_handbook);
        openHandbookRoot.setOnClickListener(this);
        root.findViewById(R.id.one_touch_helpline).setOnClickListener(this);
    }

    private void setNewsGroup() {
        newsHouse = (RelativeLayout) root.findViewById(R.id.news_house);
        //Set up the slide show view
        slideShowView = new SlideShowView(getActivity());
        // The slide show fills the whole news container behind the text overlays.
        slideShowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newsHouse.addView(slideShowView);
        //The short news description
        newsShortDisView = (TextView) root.findViewById(R.id.news_short_dis);
        newsShortDisViewBg = root.findViewById(R.id.news_short_dis_bg);
        newsGroupLabel = (TextView) root.findViewById(R.id.news_group_label);
        newsGroupLabelBg = root.findViewById(R.id.news_group_label_bg);
        // Starts black; MyCallback animates the label to white when the first slide appears.
        newsGroupLabel.setTextColor(Color.BLACK);
        //Our loading view
        loadingNews = root.findViewById(R.id.news_loading);
        //News error layout
        errorNews = root.findViewById(R.id.news_error_layout);
        //News error text
        errorNewsText = (TextView) root.findViewById(R.id.news_error_text);
        //Set an initial alpha of the text views to 0 for animation later.
        ViewHelper.setAlpha(newsShortDisView, 0);
        // The description background and label background stay invisible until MyCallback runs for
        // the first slide.
        ViewHelper.setAlpha(newsShortDisViewBg, 0);
        ViewHelper.setAlpha(newsGroupLabelBg, 0);
        root.findViewById(R.id.news_card).setOnClickListener(this);
    }

    private void setWeatherGroup() {
        // Registers the click that opens the weather dialog once data exists.
        root.findViewById(R.id.weather).setOnClickListener(this);
        weatherTemp = (TextView) root.findViewById(R.id.weather_temperature);
        weatherDes = (TextView) root.findViewById(R.id.weather_des);
        weatherIcon = (ImageView) root.findViewById(R.id.weather_icon);
        weatherDate = (TextView) root.findViewById(R.id.weather_group_date);
        //Set the empty state
        weatherTemp.setText("");
        weatherDes.setText("");
        weatherDate.setText("");
        weatherIcon.setImageDrawable(null);
        //We have the loading layout here.
        loadingWeather = root.findViewById(R.id.weather_loading);
        //Weather error layout
        errorWeather = root.findViewById(R.id.weather_error_layout);
        //Weather error text
        errorWeatherText = (TextView) root.findViewById(R.id.weather_error_text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. Otherwise a ClassCastException is
            // thrown with a message naming the activity.
            mListener = (OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    /**
     * Fetches the remote Parse config in the background and acts on the version numbers it
     * carries. The CSV update check runs whenever the fetch succeeds. The remaining checks run
     * only while the fragment is still attached and visible.
     */
    public void initializeConfigFetch() {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, com.parse.ParseException e) {
                // Nothing is done when the config fetch fails.
                if (e == null) {
                    try {
                        // A CSV update is looked up only when PreferencesManager reports that the
                        // fetched config carries a newer CSV version than the one cached.
                        if (PreferencesManager.newCSVAvailable(config, HomeFragment.this.getActivity())) {
                            DownloadHelper downloadHelper = new DownloadHelper(HomeFragment.this.getActivity()
                                    .getApplicationContext(), new ParseTaskCallback(config.get("CSVVersion", -1)) {
                                @Override
                                public void onSuccess(Object result) {
                                    // An empty result only logs. Otherwise the first download's
                                    // link is fetched and unzipped with the two storage paths set
                                    // in onResume.
                                    if (((List<Download>) result).size() <= 0) {
                                        Log.e("Error", "Could not fetch csvupdate; size 0");
                                    } else {
                                        Download download = ((List<Download>) result).get(0);
                                        GeneralUtils.fetchAndUnzipCsvUpdate(download.getFileLink(),
                                                HomeFragment.this.updateDir, HomeFragment.this.extFilesDir);
                                        // The new CSV version is cached right after the unzip
                                        // call, so later config fetches stop reporting this
                                        // update.
                                        PreferencesManager.setCSVVersionOnCache(HomeFragment.this.getActivity(), (Integer) data);
                                    }
                                }

                                @Override
                                public void onError(Object error) {
                                    Log.e("Error", "Could not fetch csvupdate");
                                }
                            });
                            // Downloads are filtered by the file name csvupdate.zip.
                            ArrayList<String> filters = new ArrayList<>();
                            filters.add("csvupdate.zip");
                            downloadHelper.fetchDownloads(filters);
                        }
                    } catch (Exception excepUpdate) {
                        excepUpdate.printStackTrace();
                    }


                    // The steps below start fetches that update views, so they are skipped when
                    // the fragment is detached or not visible.
                    if (getActivity() == null || !isVisible()) {
                        return;
                    }
                    try {
                        if (PreferencesManager.newNewsVersionAvailable(config, HomeFragment.this.getActivity())) {
                            // Objects pinned under the news label are removed before the news
                            // fetch restarts with the config's newer version number.
                            ParseObject.unpinAll(getString(R.string.pin_name_news));
                            startNewsUpdate(config.getInt("NewsVersion", 1));
                        }
                        if (PreferencesManager.newFoodVersionAvailable(config, HomeFragment.this.getActivity())) {
                            // Same as news: the food pin is cleared, then prices are refetched
                            // with the config's food version.
                            ParseObject.unpinAll(getString(R.string.pin_name_food));
                            startProductPriceUpdate(config.getInt("FoodVersion", 1));
                        }
                        if (PreferencesManager.newJobsAVersionAvailable(config, HomeFragment.this.getActivity(), JobsHelper.Type.jobs)) {
                            try {
                                // Each jobs category has its own CSV on external storage (jobs_a
                                // to jobs_d for jobs, admissions, scholarships and schemes). The
                                // file is deleted when that category's version changed, and any
                                // failure to delete is ignored.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs_a.csv");
                                file.delete();
                            } catch (Exception ex) {
                            }
                        }
                        if (PreferencesManager.newJobsAVersionAvailable(config, HomeFragment.this.getActivity(), JobsHelper.Type.admissions)) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs_b.csv");
                                file.delete();
                            } catch (Exception ex) {
                            }
                        }
                        if (PreferencesManager.newJobsAVersionAvailable(config, HomeFragment.this.getActivity(), JobsHelper.Type.scholerships)) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs_c.csv");
                                file.delete();
                            } catch (Exception ex) {
                            }
                        }
                        if (PreferencesManager.newJobsAVersionAvailable(config, HomeFragment.this.getActivity(), JobsHelper.Type.gov_schemes)) {
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jobs_d.csv");
                                file.delete();
                            } catch (Exception ex) {
                            }
                        }

                        if (PreferencesManager.newAdminContactsVersionAvailable(config, HomeFragment.this.getActivity())) {
                            try {
                                // The admin contacts download runs with empty callbacks, so its
                                // outcome does not change anything on this screen.
                                AdminContactsDownloadHelper helper = new AdminContactsDownloadHelper(HomeFragment.this.getActivity(), new ParseTaskCallback(null) {
                                    @Override
                                    public void onSuccess(Object result) {

                                    }

                                    @Override
                                    public void onError(Object error) {

                                    }
                                }, config.getInt("AdminContactsVersion", 1));
                                helper.fetch();

                            } catch (Exception ex) {
                            }
                        }

                    } catch (ParseException excep) {
                        // unpinAll can throw ParseException. Catching it here also skips any later
                        // version checks in the block.
                        excep.printStackTrace();
                    }


                }

            }
        });
    }

    /**
     * initializes network fetch tasks for news, weather and rates.
     */
    public void initializeNetworkTaskUpdates(int newsVersion, int foodVersion) {
        //Now we can proceed updating the news.
        startNewsUpdate(newsVersion);
        //Now we can proceed with weather.
        startWeatherUpdate();
        //Start product price update
        startProductPriceUpdate(foodVersion);
    }

    private void startNewsUpdate(int newsVersion) {
        // Cancelling the previous helper keeps its late result from overwriting the new one. A
        // fresh helper is then built with the given version.
        if (newsHelper != null) {
            newsHelper.cancel();
        }
        // Shows the spinner and hides any previous error before the fetch starts.
        showLoadingNews(true);
        showNewsError(false, "");
        newsHelper = new NewsHelper(getActivity(), newsTaskCallback, newsVersion);
        newsHelper.fetchNews();
    }

    private void startWeatherUpdate() {
        if (weatherHelper != null) {
            weatherHelper.cancel();
        }
        // Same sequence as the news update: cancel, show loading, clear the error, then fetch with
        // a new helper.
        showLoadingWeather(true);
        showWeatherError(false, "");
        weatherHelper = new WeatherHelper(getActivity(), weatherTaskCallback);
        weatherHelper.fetchWeather(true);
    }

    /**
     * Unlike news and weather, no loading indicator is shown for prices.
     */
    private void startProductPriceUpdate(int foodVersion) {
        if (productPriceHelper != null) {
            productPriceHelper.cancel();
        }
        productPriceHelper = new ProductItemHelper(getActivity(), priceTaskCallback, foodVersion);
        productPriceHelper.fetchProductRates();
    }

    private void displayNewsSlideShow() {
        // The links array follows newsItems order, so the slide index that MyCallback receives
        // indexes newsItems directly.
        String[] links = new String[newsItems.size()];

        int i = 0;
        for (News news : newsItems) {
            links[i] = news.getImageLink();
            i++;
        }
        slideShowView.loadAndDisplayImages(new MyCallback(), links);
    }

    private void displayProductPrices() {
        // Any running scroll loop is stopped before the rows it animates are removed. The helper
        // is kept while the rate house is the same, since it holds the house's first height.
        if (scrollHelper != null) {
            // Stops any running loop before its rows are replaced.
            scrollHelper.cancel();
        }
        // A new rateHouse appears after onCreateView runs again. It needs a new helper so its
        // height is measured afresh.
        if (scrollHelper == null || scrollHelper.layout != rateHouse) {
            scrollHelper = new RateScrollHelper(rateHouse);
        }
        //Set the date
        rateDate.setText(GeneralUtils.getCurrentDateFormatted());
        rateHouse.removeAllViews();
        //The selected products will be stored in this array list
        List<FoodItem> sortedItems = new ArrayList<>();
        //Show only some products
        for (int i = 0; i < productItems.size(); i++) {
            FoodItem item = productItems.get(i);
            if ((item.getName().equals("Apple") && item.getSubType().equals("Kashmiri")) ||
                    (item.getName().equals("Apple") && item.getSubType().equals("Kinnour")) ||
                    (item.getName().equals("Atta") && item.getSubType().equals("none")) ||
                    (item.getName().equals("Rice") && item.getSubType().equals("Basmati")) ||
                    (item.getName().equals("Rice") && item.getSubType().equals("Parmel")) ||
                    (item.getName().equals("Banana") && item.getSubType().equals("none")) ||
                    (item.getName().equals("Potato") && item.getSubType().equals("none")) ||
                    (item.getName().equals("Onion") && item.getSubType().equals("none"))) {
                sortedItems.add(item);

                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_rate, rateHouse, false);
                TextView name = (TextView) layout.findViewById(R.id.rate_name);
                TextView rate = (TextView) layout.findViewById(R.id.rate_rate);
                // Builds labels such as "Rice (Basmati)" for a subtype, or "Atta" when the subtype
                // is "none". A price of 40 per "kg" reads "Rs 40/kg".
                name.setText(item.getName() + (item.getSubType().equals("none") ? "" : " (" + item.getSubType() + ")"));
                rate.setText("Rs " + item.getPrice() + "/" + item.getPerQuantity());
                // After the loop this holds the last row that was added.
                rateViewFirst = layout;
                rateHouse.addView(layout);
            }
        }
        // productItems now holds only the displayed rows, and RateScrollHelper sizes the scroll
        // from its count.
        productItems.clear();
        productItems.addAll(sortedItems);

        // Hidden until the scroll loop's fade-in animation brings the rows back.
        ViewHelper.setAlpha(rateHouse, 0.0f);
        // The 300 ms delay gives the new rows time to be laid out, so getMeasuredHeight returns a
        // real height and not 0. If no rows matched the filter, or the fragment is no longer
        // resumed, the scrolling does not start.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Here we need to detect the height of an item.
                if (isResumed() && rateHouse.getChildCount() > 0) {
                    //calculate the height of one item
                    rateItemHeight = rateHouse.getChildAt(0).getMeasuredHeight();
                    // rateItemHeight has just been remeasured, so startScrolling adds the top
                    // margin to a fresh value on each run.
                    scrollHelper.startScrolling();
                }
            }
        }, 300);
    }

    /**
     * Fills the home weather card from the current part of clubbedWeather.
     */
    private void displayWeather() {
        CurrentWeather currentWeather = clubbedWeather.getCurrentWeather();
        weatherDate.setText(GeneralUtils.getCurrentDateFormatted());
        NumberFormat formatter = NumberFormat.getNumberInstance();
        //Show only the first one decimal point
        formatter.setMinimumFractionDigits(1);
        // Exactly one fraction digit, using the locale's number format. For example, 23.456
        // becomes "23.5" and 20 becomes "20.0".
        formatter.setMaximumFractionDigits(1);
        //Set the temperature
        weatherTemp.setText(formatter.format(currentWeather.getCurrentTempInCelsius()) + "° C");
        //Set the description
        weatherDes.setText(currentWeather.getWeatherDes());
        //Set the icon we want to show
        weatherIcon.setImageResource(currentWeather.getIconResourceId());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case forwards to the host activity, except
        // weather, which opens the local dialog.
        switch (v.getId()) {
            case R.id.open_admin_numbers:
                mListener.openAdminNumbers();
                break;
            case R.id.open_handbook:
                mListener.openHandbook();
                break;
            case R.id.open_citizen_corner:
                mListener.openCitizenCorner();
                break;
            case R.id.open_my_chandigarh:
                mListener.openMyChandigarh();
                break;
            case R.id.open_departments_card:
                mListener.openDepartmentsGuide();
                break;
            case R.id.open_pollution_check:
                mListener.openPollutionCheck();
                break;
            case R.id.open_traffic_status:
                mListener.openTrafficStatus();
                break;
            case R.id.one_touch_helpline:
                mListener.openHelplineNumbers();
                break;
            case R.id.open_swatch:
                mListener.openSwatchBharat();
                break;
            case R.id.open_jobs:
                mListener.openJobsCards();
                break;
            case R.id.news_card:
                mListener.openNewsDetail();
                break;
            case R.id.card_fourth_house:
                mListener.openRatesDetail();
                break;
            case R.id.weather:
                // Before the first successful weather fetch there is nothing to show, so the click
                // does nothing.
                if (clubbedWeather != null) {
                    weatherDialogHelper.show(clubbedWeather);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreate reads back.
        outState.putInt("chd_scroll", scrollView.getScrollX());
        super.onSaveInstanceState(outState);
    }

    private void showLoadingNews(boolean show) {
        // Only alpha is animated; visibility is never changed. A value of 0 therefore hides the
        // indicator while it keeps its place in the layout.
        ViewPropertyAnimator.animate(loadingNews)
                .alpha(show ? 1.0f : 0.0f)
                .setDuration(300)
                .start();
    }

    private void showNewsError(boolean show, String error) {
        // A null message keeps the previous error text while still animating the layout.
        if (error != null) {
            errorNewsText.setText(error);
        }
        ViewPropertyAnimator.animate(errorNews)
                .alpha(show ? 1.0f : 0.0f)
                .setDuration(300)
                .start();
    }

    private void showLoadingWeather(boolean show) {
        // Same alpha-only fade as the news loading indicator, over 300 ms.
        ViewPropertyAnimator.animate(loadingWeather)
                .alpha(show ? 1.0f : 0.0f)
                .setDuration(300)
                .start();
    }

    private void showWeatherError(boolean show, String error) {
        // Same behavior as showNewsError, applied to the weather error layout and its text.
        if (error != null) {
            errorWeatherText.setText(error);
        }
        ViewPropertyAnimator.animate(errorWeather)
                .alpha(show ? 1.0f : 0.0f)
                .setDuration(300)
                .start();
    }


    /**
     * Contract the host activity must implement. This fragment uses the navigation calls for its
     * cards, the toolbar and color calls in onResume, and getHandler for the delayed rate scroll.
     */
    public interface OnHomeFragmentInteractionListener {
        public void fadeToColor();

        public void openStandardList(String title, int colour, ArrayList<StandardListItem> itemList, AdapterView.OnItemClickListener listener);

        public void openDepartmentsGuide();

        public void openLayout(int layoutId, String title);

        public void setActionBarFade(float alpha);

        public void setToColor(int mainColor, int darkColor);

        public void setFromColor(int mainColor, int darkColor);

        public void setColor(int mainColor, int darkColor);

        public void openWebFragment(String title, int colour, String url);

        public void openAboutCHB();

        public void openHowToReach();

        public void openNoticesTenders();

        public void openVisitingHours();

        public void openHolidays();

        public void openContactUs();

        public void openResultsDraws();

        public void openOfficeOrders();

        public void openAckNumbers();

        public void openTouristNumbers();

        public void openAboutChdFragment();

        public void openPlacesDetail();

        public void openGardensDetail();

        public void openHotelDetail();

        public void openTouristGuide();

        public void openTouristGuideDetail();

        public void openMyChandigarh();

        public void openPollutionCheck();

        public void openKnowYourOfficial();

        public void openEnforcement();

        public void openTrafficStatus();

        public void openRLAGuide();

        public void openRLACheckList(String csvPath);

        public void openRLAQuickGuide();

        public void openRLAFee(String csvPath);

        public void openRLALocationTiming(String csvPath, String title);

        public void openLegalMetrology();

        public void openRLAServicesList(ServicesRoot servicesRoot);

        public void openCitizenCharter();

        public void setToggleStateToDrawer(boolean yesOrNo);

        public void setToolbarTitle(String title);

        public void openRLASignsList();

        public void openRLASigns(String csvPath, String title, int colour, int colourDark);

        public void openMCCGuide();

        public void downLoadMedia(String url, String fileName);

        public void openRLAProcedure(String csvPath);

        public void openMCCComp();

        public void openCompHelp();

        public void openMCCOfficerDetail(String csvPath, String title, int colour);
        public void openMCCInfoDetail(String csvPath, String title, int colour);

        public void openHandbook();

        public void openHelplineNumbers();

        public void openSwatchBharat();

        public void openDownloadForms();

        public void openAdminNumbers();

        public void openNewsDetail();

        public void openRatesDetail();

        public void openHousingBoard();

        public void openGpaTransferDetails();

        public void openRLACommonFragment(ServiceDetail detail);

        public void openJobsCards();

        public void openJobsDetail(JobsHelper.Type type);

        public void openCitizenCorner();

        public void openOnlineServices();

        public void openHeritage();

        /**
         * Supplies the Handler used to post the delayed start of the rate scroll loop.
         */
        public Handler getHandler();

        void openSmartCity();

        void openProjects();

        void openDrawer(boolean b);
    }

    /**
     * Used as the end listener for the 100 ms fade-out of the news text. It swaps in the new text
     * and fades the view back in.
     */
    private class NewsTextFadeListener extends AnimatorListenerAdapter {
        String textToShow;

        public NewsTextFadeListener(String textToShow) {
            this.textToShow = textToShow;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            newsShortDisView.setText(textToShow);
            // setListener(null) matters because ViewPropertyAnimator keeps its listener for the
            // view. Without it, the fade-in would call this listener again at its end and loop.
            ViewPropertyAnimator.animate(newsShortDisView)
                    .alpha(1.0f)
                    .setListener(null)
                    .setDuration(200)
                    .setStartDelay(70)
                    .start();
        }
    }

    /**
     * Receives slide changes from the slide show and syncs the description text and label styling
     * with the visible slide.
     */
    private class MyCallback implements SlideShowView.SlideChangeCallback {

        @Override
        public void onSlideChange(int index) {
            Log.i("callback", "slide changed " + index);
            // The index is used directly on newsItems, which is valid because the image links were
            // built in the same order.
            String textToShow = newsItems.get(index).getSingleLineDes();

            //Fade the views in if they are still hidden, otherwise fade the text out and back in
            if (ViewHelper.getAlpha(newsShortDisView) == 0) {
                // First slide: the description and its background fade in together, and the text
                // is set at once because the view is still transparent.
                ViewPropertyAnimator.animate(newsShortDisView)
                        .alpha(1.0f)
                        .setListener(null)
                        .setDuration(300)
                        .start();
                ViewPropertyAnimator.animate(newsShortDisViewBg)
                        .alpha(1.0f)
                        .setListener(null)
                        .setDuration(300)
                        .start();
                newsShortDisView.setText(textToShow);
            } else {
                // Later slides: the text fades out over 100 ms, then NewsTextFadeListener sets the
                // new text and fades it in.
                ViewPropertyAnimator.animate(newsShortDisView)
                        .alpha(0.0f)
                        .setListener(new NewsTextFadeListener(textToShow))
                        .setDuration(100).start();
            }
            // The label background fades in once; after that its alpha is no longer 0, so this
            // block is skipped.
            if (ViewHelper.getAlpha(newsGroupLabelBg) == 0) {
                ViewPropertyAnimator.animate(newsGroupLabelBg)
                        .alpha(1.0f)
                        .setListener(null)
                        .setDuration(600)
                        .start();
            }
            // Animates from the current color to white over 1.5 s. ArgbEvaluator blends the color
            // channels instead of interpolating the raw int.
            if (newsGroupLabel.getCurrentTextColor() != Color.WHITE) {
                ValueAnimator colorAnim = ObjectAnimator.ofInt(newsGroupLabel, colorProperty, Color.WHITE);
                colorAnim.setDuration(1500);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setInterpolator(new DecelerateInterpolator(1.2f));
                colorAnim.start();
            }
        }
    }

    /**
     * Owns one dialog, built once and reused. Each show refreshes its current-weather views and
     * rebuilds the forecast rows.
     */
    private class WeatherDialogHelper extends MaterialDialog.ButtonCallback implements View.OnClickListener {

        private TextView weatherTemp;
        private TextView weatherDes;
        private ImageView weatherIcon;
        private TextView weatherDate;
        private LinearLayout forecastHouse;
        private ClubbedWeather weather;

        /**
         * Field initializers run before the constructor body, so the dialog and its custom view
         * exist when the constructor looks up the views.
         */
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(null)
                .customView(R.layout.dialog_weather, false)
                .callback(this)
                .build();

        public WeatherDialogHelper() {
            View view = dialog.getCustomView();
            weatherTemp = (TextView) view.findViewById(R.id.weather_temperature);
            weatherDes = (TextView) view.findViewById(R.id.weather_des);
            weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
            weatherDate = (TextView) view.findViewById(R.id.weather_group_date);
            forecastHouse = (LinearLayout) view.findViewById(R.id.forecast_house);
        }

        /**
         * A null argument does nothing. A dialog that is already showing is dismissed, refreshed
         * and shown again.
         */
        public void show(ClubbedWeather weather) {
            if(weather!=null){
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.weather = weather;
                updateUi();
                this.dialog.show();
            }

        }

        private void updateUi() {
            // Reads the fragment's clubbedWeather field and formats the temperature the same way
            // as displayWeather.
            CurrentWeather currentWeather = clubbedWeather.getCurrentWeather();
            weatherDate.setText(GeneralUtils.getCurrentDateFormatted());
            NumberFormat formatter = NumberFormat.getNumberInstance();
            //Show only the first one decimal point
            formatter.setMinimumFractionDigits(1);
            formatter.setMaximumFractionDigits(1);
            //Set the temperature
            weatherTemp.setText(formatter.format(currentWeather.getCurrentTempInCelsius()) + "° C");
            //Set the description
            weatherDes.setText(currentWeather.getWeatherDes());
            //Set the icon we want to show
            weatherIcon.setImageResource(currentWeather.getIconResourceId());
            // Clears old rows, otherwise each show would append another set.
            forecastHouse.removeAllViews();
            if (clubbedWeather.getForecast() != null && clubbedWeather.getForecast().size() != 0) {
                // Starts at index 1, so the first forecast entry is never shown. Each row gets
                // width 0 and weight 1, so rows share the width equally; 6 entries give 5 rows at
                // one fifth each.
                for (int i = 1; i < clubbedWeather.getForecast().size(); i++) {
                    ForecastWeather forecast = clubbedWeather.getForecast().get(i);
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_forecast, forecastHouse, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    layout.setLayoutParams(params);
                    TextView climateView = (TextView) layout.findViewById(R.id.climate);
                    TextView tempView = (TextView) layout.findViewById(R.id.temperature);
                    TextView dateView = (TextView) layout.findViewById(R.id.date);
                    ImageView iconView = (ImageView) layout.findViewById(R.id.icon);
                    dateView.setText(forecast.getDateFormatted());
                    climateView.setText(forecast.getWeatherDes());
                    tempView.setText(formatter.format(forecast.getTemperatureDayInCelsius()) + "° C");
                    iconView.setImageResource(forecast.getIconResourceId());
                    forecastHouse.addView(layout);
                }
            }

        }

        @Override
        public void onClick(View v) {
            // The switch has no cases, so clicks routed here change nothing.
            switch (v.getId()) {

            }
        }
    }

    /**
     * Runs the price rows as an endless loop: fade in while sliding up, fade out, then restart
     * from translation 0 until cancelled.
     */
    private class RateScrollHelper {
        public AnimatorSet animator;
        public LinearLayout layout;
        /**
         * Height of the rate house before startScrolling first resizes it. It is measured once per
         * helper, so later runs subtract the visible height and not the stretched one.
         */
        private float originalHeight = 0;

        public RateScrollHelper(LinearLayout layout) {
            this.layout = layout;
        }

        /**
         * Cancelling the set fires its cancel listener, which keeps the end listener from
         * restarting the loop.
         */
        public void cancel() {
            if (this.animator != null) {
                this.animator.cancel();
            }

            this.animator = null;
        }

        public void startScrolling() {
            if (this.animator != null) {
                // Any previous loop is cancelled so that only one set drives the layout at a time.
                this.animator.cancel();
            }

            this.animator = null;
            // Measured only on the first start for this layout, before the layout params below
            // change its height.
            if (this.originalHeight == 0) {
                this.originalHeight = rateHouse.getMeasuredHeight();
            }

            //Add the top margin to the height of one item
            float rateItemMarginTop = getResources().getDimension(R.dimen.rate_item_top_margin);

            // The fragment field is updated in place. displayProductPrices remeasures it before
            // every call, so the margin is added once per run.
            rateItemHeight = rateItemHeight + rateItemMarginTop;

            // Stretches the house so every displayed row is laid out, including rows below the
            // visible card area.
            rateHouse.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (productItems.size() * rateItemHeight)));
            int totalRateItems = productItems.size();
            // Slides far enough for the last row to pass the visible height plus 0.7 of a row. For
            // example, 8 rows of 48 px with a 200 px original height: 384 + 33.6 - 200 = 217.6 px
            // upward.
            float distanceToTravel = (totalRateItems * rateItemHeight) + (0.7f * rateItemHeight) - originalHeight;
            ObjectAnimator slideAnimator =
                    ObjectAnimator.ofFloat(layout,
                            "translationY", 0, -distanceToTravel);

            float scrollSpeedPixelsPerSecond =
                    getResources().getDimension(
                            R.dimen.rate_scroll_pixel_per_second);

            slideAnimator.setInterpolator(new LinearInterpolator());
            // The duration is fixed, so the speed in pixels per second changes with the number of
            // rows.
            slideAnimator.setDuration(9500);
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(rateHouse, "alpha", 0.0f);
            fadeOutAnimator.setDuration(500);
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(rateHouse, "alpha", 1.0f);
            fadeInAnimator.setDuration(500);
            animator = new AnimatorSet();
            // The fade-in runs alongside the slide and the fade-out starts after the slide ends.
            // The slide's explicit start value of 0 resets the position on each restart.
            animator.play(fadeInAnimator).with(slideAnimator);
            animator.play(fadeOutAnimator).after(slideAnimator);
            animator.removeAllListeners();
            animator.addListener(new AnimatorListenerAdapter() {
                // The flag is needed because a cancelled set also calls onAnimationEnd; without
                // it, cancel would immediately restart the loop.
                boolean mCancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!mCancelled) {
                        // Restarts the same set, which makes the loop endless until cancel or the
                        // next startScrolling.
                        animator.start();
                    }
                }
            });
            // The first run starts at once; the listener above handles every later restart.
            animator.start();
        }
    }
}
