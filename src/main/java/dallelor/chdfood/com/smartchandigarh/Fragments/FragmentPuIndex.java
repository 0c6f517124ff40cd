/*
 * Presents a scrollable index of six university options and sends each tap either to an in-app
 * detail screen or to an external web page. onCreateView inflates the layout, and wireUpWidgets
 * binds a click listener to every option view, keeping the views in puOptions in the same order as
 * puOptionsIds. The host activity must implement HandbookFragmentInteractionListener, which shows
 * details, sets toolbar state, shows loading messages and supplies a Handler used to delay hiding
 * the tapped option. Inner callback classes fill detail layouts once they are inflated.
 * ComplaintCallback also looks up a file record and hands it to the system DownloadManager, and
 * onDismiss cancels a fetch in progress.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;
import dallelor.chdfood.com.smartchandigarh.downloads.Download;
import dallelor.chdfood.com.smartchandigarh.downloads.DownloadHelper;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class FragmentPuIndex extends Fragment implements View.OnClickListener, SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {

    public static final String TAG = "PU_INDEX_FRAGMENT";
    private HandbookFragmentInteractionListener mListener;
    private ObservableScrollable scrollView;
    private View[] puOptions;
    /**
     * Order matters: puOptions is filled in this order, and showDetail reads puOptions[0] as
     * option a.
     */
    private int puOptionsIds[] = {R.id.pu_index_option_a, R.id.pu_index_option_b, R.id.pu_index_option_c, R.id.pu_index_option_d, R.id.pu_index_option_e, R.id.pu_index_option_f,};
    private View root;
    private LayoutInflater inflater;
    private View labelHouse;
    private View header;
    /**
     * No-op default passed to showDetail when an option needs no extra wiring of its detail view.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

        }
    };
    /**
     * Holds the current fetch, if any. It is replaced on each download tap and cancelled before a
     * new one starts or when the loading message is dismissed.
     */
    DownloadHelper downloadHelper;
    boolean doNotUpdateActionBarTrans = false;

    public static FragmentPuIndex newInstance() {
        FragmentPuIndex fragment = new FragmentPuIndex();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPuIndex() {        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_pu_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.pu_label_house);
        header = root.findViewById(R.id.pu_header);
        // onCreateView runs on the UI thread, so this runnable runs at once, calling onScroll with
        // -1 and -999 before the scroll callback is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });
        scrollView = (ObservableScrollable) root.findViewById(R.id.pu_scroll_view);
        scrollView.setOnScrollChangedCallback(this);

        puOptions = new View[puOptionsIds.length];
        for (int i = 0; i < puOptionsIds.length; i++) {
            puOptions[i] = root.findViewById(puOptionsIds[i]);
            puOptions[i].setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            mListener.setTitle("");
            // Clears the toolbar title and icon as soon as the fragment is attached, before its
            // view exists.
            mListener.setIcon(-1);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setTitle("");
        // Runs on each return to this fragment, so the title is emptied and the toolbar background
        // faded out again after a detail screen.
        mListener.fadeOutToolbarBg();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The icon is reset before the listener is dropped, since it cannot be reached afterwards.
        mListener.setIcon(-1);
        mListener = null;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every listed option id leads to showDetail; any other id is ignored.
        switch (id) {
            case R.id.pu_index_option_a:
                showDetail(id);
                break;
            case R.id.pu_index_option_b:
                showDetail(id);
                break;
            case R.id.pu_index_option_c:
                showDetail(id);
                break;
            case R.id.pu_index_option_d:
                showDetail(id);
                break;
            case R.id.pu_index_option_e:
                showDetail(id);
                break;
            case R.id.pu_index_option_f:
                showDetail(id);
                break;

        }
    }

    private void showDetail(int id) {

        // These defaults stay in place for any id that reaches the shared default branch without
        // setting them.
        int titleLayoutId = 0, detailLayoutId = 0, titleStringId = -1, titleIconId = -1, titleBgColor = -1;
        float x = -1, y = -1;
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.pu_index_option_a:

                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.pu_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_pu;
                int[] xy = new int[2];
                // The tapped option's position in the window is passed on as x and y, giving the
                // detail view its starting point.
                puOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xFFF4F4F4;
                // Replaces the no-op callback so that, once the detail layout is inflated, its
                // link view opens the pu_link URL.
                callback = new DetailFragmentImpCallbacks() {
                    @Override
                    public void onCreateView(View root, LayoutInflater inflater) {
                        root.findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GeneralUtils.openLink(getString(R.string.pu_link), getActivity());
                            }
                        });

                    }
                };
            // Option a has no break and falls into this branch, which is where the detail screen
            // is actually shown. The runnable posted 70 ms later hides the tapped option until
            // resetAllItemsAlpha restores it.
            default:
                mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId, titleIconId, titleBgColor, x, y, callback);
                mListener.getHandler().postDelayed(new mRunnable(id), 70);
                break;
            // Options b to f skip the detail screen and open a fixed web page.
            case R.id.pu_index_option_b:
                GeneralUtils.openLink("http://results.puchd.ac.in/", getActivity());
                break;
            case R.id.pu_index_option_c:
                GeneralUtils.openLink("http://admissions.puchd.ac.in/", getActivity());
                break;
            case R.id.pu_index_option_d:
                GeneralUtils.openLink("http://exams.puchd.ac.in/datesheet.php", getActivity());
                break;
            case R.id.pu_index_option_e:
                GeneralUtils.openLink("http://webopac.puchd.ac.in/w27/", getActivity());
                break;
            case R.id.pu_index_option_f:
                GeneralUtils.openLink("http://puchd.ac.in/faculties.php", getActivity());
                break;

        }
    }

    @Override
    public void resetAllItemsAlpha() {
        // Restores full opacity to each option, undoing the hide done by mRunnable.
        for (int i = 0; i < puOptions.length; i++) {
            ViewHelper.setAlpha(puOptions[i], 1.0f);
        }
    }

    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int left, int top) {

    }

    @Override
    public void onDismiss() {
        // Called when the loading message shown by ComplaintCallback is dismissed, which stops the
        // pending file lookup.
        downloadHelper.cancel();
    }


    /**
     * Fills a detail layout with one row per entry in the rights array, colouring each title from
     * a fixed table.
     */
    private class RightsOptionCallback implements DetailFragmentImpCallbacks {

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

            // Indexed by row, so the rights array can hold at most eight entries, and
            // rights_detail needs at least as many entries as rights.
            int colors[] = {0xFF4CB5AB, 0xFF5F4796, 0xFFAA4D46, 0xFF352C2B, 0xFFEFB22B, 0xFF2599C1, 0xFF2D7C31, 0xFF4CB5AB};
            String titles[] = getResources().getStringArray(R.array.rights);
            String des[] = getResources().getStringArray(R.array.rights_detail);

            LinearLayout listRoot = (LinearLayout) root.findViewById(R.id.house);

            for (int i = 0; i < titles.length; i++) {
                View v = inflater.inflate(R.layout.part_right_of_consumer_item, null);
                // Gives each row its own id, offset by its index.
                v.setId(i + 1232);
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView detail = (TextView) v.findViewById(R.id.detail);
                title.setText(titles[i]);
                title.setBackgroundColor(colors[i]);
                detail.setText(des[i]);
                listRoot.addView(v);
            }

        }
    }

    /**
     * Hides the view with the stored id when run, looking it up from root at that moment.
     */
    private class mRunnable implements Runnable {


        int id;

        public mRunnable(int id) {

            this.id = id;
        }

        @Override
        public void run() {

            ViewHelper.setAlpha(root.findViewById(id), 0.0f);
        }
    }


    /**
     * Detail callback that also receives the result of a file lookup as a ParseTaskCallback; the
     * superclass is given the file name.
     */
    private class ComplaintCallback extends ParseTaskCallback implements DetailFragmentImpCallbacks, View.OnClickListener {


        String fileName;
        String assetFileName;
        String title;

        public ComplaintCallback(String fileName, String assetFileName, String title) {
            super(fileName);
            this.fileName = fileName;
            this.assetFileName = assetFileName;
            this.title = title;
        }

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            // Either button may be absent from a given detail layout, so each is wired only if it
            // is found.
            View download = root.findViewById(R.id.download);
            if (download != null)
                download.setOnClickListener(this);
            View open = root.findViewById(R.id.open);
            if (open != null)
                open.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any earlier lookup is cancelled first, so only one fetch runs at a time.
            if (downloadHelper != null) {
                downloadHelper.cancel();
            }

            if (v.getId() == R.id.download) {
                // Fetches download records filtered to this callback's file name, with results
                // coming back to onSuccess or onError. The fragment is passed as the dismiss
                // listener of the loading message.
                downloadHelper = new DownloadHelper(getActivity(), this);
                List<String> filter = new ArrayList<>();
                filter.add(fileName);
                downloadHelper.fetchDownloads(filter);
                mListener.showMessage(getString(R.string.fetching_file), FragmentPuIndex.this);
            }
        }

        @Override
        public void onSuccess(Object result) {
            try {
                // Results can arrive after the fragment is detached; in that case nothing is shown
                // and no download starts.
                if (getActivity() != null) {
                    mListener.hideMessage();
                    if (result == null) {
                        Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Download> downloads = (List<Download>) result;
                    if (downloads.size() == 0) {
                        Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first matching record is downloaded. Its link is queued with the
                    // system DownloadManager into the public Downloads directory under the
                    // record's name.
                    Download download = downloads.get(0);
                    Uri uri = Uri.parse(download.getFileLink());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download.getName());
                    // Media scanning and the completion notification are set only from API 11 on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Object error) {
            try {
                if (getActivity() != null) {
                    mListener.hideMessage();
                    // The error is only logged, but the loading message is hidden so the screen is
                    // not left waiting.
                    Log.v("Error", error.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
