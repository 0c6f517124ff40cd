/*
 * Shows a scrolling index of five complaint topics and opens a detail view for whichever one is
 * tapped. wireUpWidgets collects the option views in the order of complaintOptionsIds and makes
 * the fragment their click listener. onClick sends the five ids to showDetail, which passes
 * layout, title, icon, colour, the option's window position and a setup callback to the host
 * activity through mListener. mRunnable later fades the tapped option and resetAllItemsAlpha
 * restores all of them. For two topics a ComplaintCallback wires a download button that looks up a
 * file and queues the first match with the system DownloadManager.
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
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class FragmentComplaintIndex extends Fragment implements
        View.OnClickListener,
        SlideShowView.SlideChangeCallback,
        OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {

    public static final String TAG = "COMPLAINT_INDEX_FRAGMENT";
    /**
     * Filled by wireUpWidgets in the same order as complaintOptionsIds, so index 0 is option a and
     * index 4 is option e; showDetail and resetAllItemsAlpha read it by those positions.
     */
    private View[] complaintOptions;
    /**
     * Order matters: showDetail reads complaintOptions[0] to [4] as options a to e, so reordering
     * or adding ids needs matching changes there and in onClick.
     */
    private int[] complaintOptionsIds = {
            R.id.complaint_index_option_a,
            R.id.complaint_index_option_b,
            R.id.complaint_index_option_c,
            R.id.complaint_index_option_d,
            R.id.complaint_index_option_e
    };
    private LayoutInflater inflater;
    private View root;
    private View labelHouse;
    private View header;
    private HandbookFragmentInteractionListener mListener;
    private ObservableScrollable scrollView;
    /**
     * Default setup callback passed to the detail view; it does nothing, so topics a, b and c show
     * their detail layout as inflated.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View v, LayoutInflater inflater) {
        }
    };

    boolean doNotUpdateActionBarTrans = false;

    /**
     * Builds the fragment with an empty argument bundle, so getArguments is non-null in onCreate.
     */
    public static FragmentComplaintIndex newInstance() {
        FragmentComplaintIndex fragment = new FragmentComplaintIndex();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentComplaintIndex() {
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
        this.root = inflater.inflate(R.layout.fragment_complaint_index,
                container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return this.root;
    }

    /**
     * Wires up the widgets of the fragment
     */
    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.complaint_label_house);
        header = root.findViewById(R.id.complaint_header);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });
        this.scrollView = (ObservableScrollable) root
                .findViewById(R.id.complaint_scroll_view);
        scrollView.setOnScrollChangedCallback(this);

        this.complaintOptions = new View[this.complaintOptionsIds.length];

        for (int i = 0; i < this.complaintOptionsIds.length; i++) {
            this.complaintOptions[i] = root
                    .findViewById(complaintOptionsIds[i]);
            // Every id must exist in fragment_complaint_index; a missing one leaves a null entry
            // and this call throws a NullPointerException.
            this.complaintOptions[i].setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement HandbookFragmentInteractionListener; otherwise
            // attaching fails with a ClassCastException naming the activity.
            mListener = (HandbookFragmentInteractionListener) activity;
            // At startup resetting toolbar title and icon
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
        // Clears the toolbar title and icon as onAttach does, then drops the listener; from here
        // getActivity is null too, which is why the download callbacks check it before using
        // mListener.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the five option ids lead anywhere; taps on other views are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.complaint_index_option_a:
            case R.id.complaint_index_option_b:
            case R.id.complaint_index_option_c:
            case R.id.complaint_index_option_d:
            case R.id.complaint_index_option_e:
                showDetail(id);
                break;
            default:
                break;
        }

    }

    /**
     * Each case sets the same heading layout and down-arrow icon, its own title and detail layout,
     * and reads the option's position in the window for the host. Background colours alternate: a,
     * c and e use 0xFFF4F4F4, b and d use 0xFFE6E6E6. An id outside the five cases would pass the
     * initial zero layouts and -1 values on unchanged.
     */
    private void showDetail(int id) {
        int titleLayoutId = 0;
        int detailLayoutId = 0;
        int titleStringId = -1;
        int titleIconId = -1;
        float x = -1;
        float y = -1;
        int titleBgColor = -1;
        // Starts as the no-op field; only options d and e replace it with a ComplaintCallback
        // bound to their own file name and title.
        DetailFragmentImpCallbacks callback = this.callback;

        switch (id) {
            case R.id.complaint_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.complaint_title_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_what_is_complaint;
                int[] loc = new int[2];
                // getLocationInWindow fills loc with the view's left and top in window pixels,
                // e.g. {0, 640} for an option at the left edge 640 px down; these become x and y.
                this.complaintOptions[0].getLocationInWindow(loc);
                x = loc[0];
                y = loc[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.complaint_index_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.complaint_title_b;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_who_can_be_a_complainant;
                int[] loc1 = new int[2];
                this.complaintOptions[1].getLocationInWindow(loc1);
                x = loc1[0];
                y = loc1[1];
                titleBgColor = 0xFFE6E6E6;

                break;
            case R.id.complaint_index_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.complaint_title_c;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_imp_def;
                int[] loc2 = new int[2];
                this.complaintOptions[2].getLocationInWindow(loc2);
                x = loc2[0];
                y = loc2[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.complaint_index_option_d:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.complaint_title_d;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_writing_comp;
                // The file name here is both the ParseTaskCallback key and the download filter.
                // The asset name is stored but not used.
                callback=new ComplaintCallback(getString(R.string.modal_file_name),"modal_form.pdf",getString(R.string.comp_modal_form));

                int[] loc3 = new int[2];
                this.complaintOptions[3].getLocationInWindow(loc3);
                x = loc3[0];
                y = loc3[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.complaint_index_option_e:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.complaint_title_e;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_intruction_ut;
                callback=new ComplaintCallback(getString(R.string.fee_file_name),"court_fee.pdf",getString(R.string.court_fee));

                int[] loc4 = new int[2];
                this.complaintOptions[4].getLocationInWindow(loc4);
                x = loc4[0];
                y = loc4[1];
                titleBgColor = 0xFFF4F4F4;
                break;
        }

        this.mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId,
                titleIconId, titleBgColor, x, y, callback);

        // 70 ms after the detail is requested the tapped option is made fully transparent;
        // resetAllItemsAlpha undoes this for all five.
        this.mListener.getHandler().postDelayed(new mRunnable(id), 70);

    }

    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int l, int scrollPosition) {

    }

    @Override
    public void resetAllItemsAlpha() {
        // Sets every option back to alpha 1, undoing the fade mRunnable applies after a tap.
        for (int i = 0; i < this.complaintOptions.length; i++) {
            ViewHelper.setAlpha(this.complaintOptions[i], 1);
        }
    }

    // Hides the tapped option once the detail view is shown
    private class mRunnable implements Runnable {

        int id;

        public mRunnable(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Looks the view up again by id in root instead of using complaintOptions, so it works
            // for any id the layout contains.
            ViewHelper.setAlpha(FragmentComplaintIndex.this.root.findViewById(id), 0);
        }

    }

    /**
     * Fills the house container with one item per entry of R.array.rights. Entry i takes colors[i]
     * and rights_detail[i], so rights may have at most eight entries and rights_detail at least as
     * many as rights, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private class RightsOptionCallback implements DetailFragmentImpCallbacks {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            // rights layout
            int[] colors = new int[]{0xFF4CB5AB, 0xFF5F4796, 0xFFAA4D46, 0xFF352C2B, 0xFFEFB22B, 0xFF2599C1
                    ,0xFF2D7C31, 0xFF4CB5AB};
            String titles[] = getResources().getStringArray(R.array.rights);
            String des[] = getResources().getStringArray(R.array.rights_detail);

            // listing details
            LinearLayout listRoot = (LinearLayout) root.findViewById(R.id.house);
            for (int i = 0; i < titles.length; i++) {
                View item = inflater.inflate(R.layout.part_right_of_consumer_item, null);
                // Items get consecutive ids from 1232, e.g. the third right gets 1234.
                item.setId(1232 + i);
                TextView title = (TextView) item.findViewById(R.id.title);
                TextView detail = (TextView) item.findViewById(R.id.detail);
                title.setText(titles[i]);
                title.setBackgroundColor(colors[i]);
                detail.setText(des[i]);
                listRoot.addView(item);
            }
        }
    }
    @Override
    public void onDismiss() {
        // Runs when the fetching message is dismissed and cancels the lookup started in
        // ComplaintCallback.onClick, the only place downloadHelper is assigned.
        downloadHelper.cancel();
    }


    /**
     * Shared by every ComplaintCallback, so starting a new fetch or dismissing the message cancels
     * whichever fetch is still running.
     */
    DownloadHelper downloadHelper;
    /**
     * Setup callback for topics that offer a file: it becomes the click listener of the detail
     * view's download and open views, and as the ParseTaskCallback given to DownloadHelper its
     * onSuccess expects a List of Download.
     */
    private class ComplaintCallback extends ParseTaskCallback implements DetailFragmentImpCallbacks, View.OnClickListener {
        String fileName;
        String assetFileName;
        String title;

        public ComplaintCallback(String fileName, String assetFileName,String title) {
            super(fileName);
            this.fileName = fileName;
            this.assetFileName = assetFileName;
            this.title = title;

        }

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            // Either view may be absent from a detail layout, so each is wired only if found.
            View download=root.findViewById(R.id.download);
            if(download!=null)
            {
                download.setOnClickListener(this);
            }
            View open=root.findViewById(R.id.open);
            if(open!=null)
            {
                open.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Any earlier fetch is cancelled before the id is checked, so tapping either wired
            // view stops it; only the download view starts a new one.
            if(downloadHelper!=null)
            {
                downloadHelper.cancel();
            }
            switch (view.getId()) {
                case R.id.download: {
                    downloadHelper=new DownloadHelper(getActivity(),this);
                    List<String> filter=new ArrayList<String>();
                    // The filter holds just this topic's file name.
                    filter.add(fileName);
                    downloadHelper.fetchDownloads(filter);
                    // The fragment is given as dismiss listener, so dismissing this message
                    // reaches onDismiss and cancels the fetch.
                    mListener.showMessage(getString(R.string.fetching_file), FragmentComplaintIndex.this);
                }
                break;
            }
        }

        @Override
        public void onSuccess(Object result) {
            try {

                // If the fragment is detached, getActivity is null and mListener was cleared in
                // onDetach, so the result is dropped.
                if(getActivity()!=null) {
                    mListener.hideMessage();
                    // A null result and an empty list both end with the file-not-found toast;
                    // otherwise only the first Download is used even if several match.
                    if (result == null) {
                        Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    List<Download> downloads = (List<Download>) result;
                    if (downloads.size() == 0) {
                        Toast.makeText(getActivity(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Download download = downloads.get(0);
                    Uri uri = Uri.parse(download.getFileLink());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Saves into the public Downloads directory under the Download's own name.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download.getName());
                    // Media scanning and the completion notification are set only from API 11 up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            } catch (Exception e) {
                // Any failure while reading the result, parsing the link or queueing the request,
                // including a result that is not a List, ends with the generic error toast.
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(Object error) {
            // Only hides the fetching message and logs the error; the user sees no toast here.
            try {
                if(getActivity()!=null) {
                    mListener.hideMessage();
                    Log.v("Error", error.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
