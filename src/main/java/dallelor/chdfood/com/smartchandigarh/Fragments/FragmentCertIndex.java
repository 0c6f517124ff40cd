/*
 * Shows an index screen of three certificate options, and each tap becomes a detail request to the
 * host activity through HandbookFragmentInteractionListener. The request holds layouts, title,
 * icon, background colour, the option's window position and a view-wiring callback. Option c uses
 * CertCallback, whose download button fetches download records filtered by one file name through
 * DownloadHelper while a message is shown. It then enqueues the first record with the system
 * DownloadManager. The downloadHelper field is shared, so a new click or dismissing the message
 * cancels the earlier fetch. The tapped option is hidden 70 ms after the request, and
 * resetAllItemsAlpha makes all three opaque again.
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

/**
 * Registered as the click listener of each option and as the scroll callback of the scroll view.
 */
public class FragmentCertIndex extends Fragment implements View.OnClickListener,
        SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {
    public static final String TAG = "CERT_INDEX_FRAGMENT";
    private View root;

    private LayoutInflater inflater;

    private HandbookFragmentInteractionListener mListener;
    /**
     * Filled in wireUpWidgets in certOptionsIds order: index 0 is option a, 1 is b and 2 is c,
     * which showDetail relies on.
     */
    private View[] certOptions;
    private int[] certOptionsIds = new int[]{R.id.cert_index_option_a, R.id.cert_index_option_b,
            R.id.cert_index_option_c
    };
    private View labelHouse, header;
    private ObservableScrollable scrollView;

    /**
     * No-op view callback kept for options a and b, whose detail bodies need no wiring.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

        }
    };

    public static FragmentCertIndex newInstance() {
        FragmentCertIndex fragment = new FragmentCertIndex();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    public FragmentCertIndex() {
        // Required empty public constructor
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
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_cert_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        labelHouse = root.findViewById(R.id.cert_label_house);
        header = root.findViewById(R.id.cert_header);
       getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);

            }
        });


        scrollView = (ObservableScrollable) root.findViewById(R.id.cert_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
        // Each id must be present in fragment_cert_index, otherwise the setOnClickListener call
        // below throws a NullPointerException.
        certOptions = new View[certOptionsIds.length];
        for (int i = 0; i < certOptionsIds.length; i++) {
            certOptions[i] = root.findViewById(certOptionsIds[i]);
            certOptions[i].setOnClickListener(this);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the listener interface gets a ClassCastException naming the activity
            // and the interface.
            mListener = (HandbookFragmentInteractionListener) activity;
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
        // Clears both icon and title before the reference is dropped.
        super.onDetach();
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The case order (b, a, c) has no effect; all three ids go to showDetail and any other id
        // is ignored.
        final int id = v.getId();

        switch (id) {
            case R.id.cert_index_option_b:
               showDetail(id);
                break;
            case R.id.cert_index_option_a:
               showDetail(id);
                break;
            case R.id.cert_index_option_c:
                showDetail(id);
                break;
            default:

        }
    }

    /**
     * Unlike the Adhar index, every handled option here builds a detail request, so all three
     * reach mListener.showDetail and the delayed hide.
     */
    private void showDetail(final int id) {
        int titleLayoutId = 0;
        int detailLayoutId = 0;
        int titleStringId = -1;
        int titleIconId = -1;
        int titleBgColor = -1;
        float x = -1;
        float y = -1;
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.cert_index_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.cert_index_title_b;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_cert_imp;
                // Declared here but visible in the later cases, which reassign it because it is
                // unassigned on their paths.
                int xy[] = new int[2];
                certOptions[1].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.cert_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.cert_index_title_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_list_cert;
                xy = new int[2];
                certOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.cert_index_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.cert_index_title_c;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_download_cert;
                // The string document_cert_name becomes the single filter entry that CertCallback
                // later passes to fetchDownloads.
                callback = new CertCallback(getString(R.string.document_cert_name));
                xy = new int[2];
                certOptions[2].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xFFF4F4F4;

                break;
            default:

        }

           mListener.showDetail(titleLayoutId,
                detailLayoutId,
                titleStringId,
                titleIconId,
                titleBgColor,
                x, y, callback);

        // Hides the tapped option 70 ms later via the listener's handler; mRunnable looks the view
        // up in root by id when it runs.
        mListener.getHandler().postDelayed(new mRunnable(id),70);

    }
    private class mRunnable implements Runnable {
        int id;
        public mRunnable(int res) {
            this.id = res;
        }
        @Override
        public void run() {
            ViewHelper.setAlpha(root.findViewById(id), 0.0F);

        }
    }


    @Override
    public void onSlideChange(int index) {

    }
    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < certOptions.length; i++) {
            ViewHelper.setAlpha(certOptions[i], 1.0F);
        }
    }

    @Override
    public void onScroll(int l, int scrollPosition) {

    }


    /**
     * Acts twice: as the detail-view callback that wires buttons, and as the ParseTaskCallback
     * that DownloadHelper reports results to.
     */
    private class CertCallback extends  ParseTaskCallback implements DetailFragmentImpCallbacks
            , View.OnClickListener{

        String fileName;

        public CertCallback(String fileName) {
            super(fileName);
            this.fileName = fileName;
        }
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

            // The null checks let this callback serve detail layouts that lack a download or open
            // button.
            View download = root.findViewById(R.id.download);
            if(download != null) {
                download.setOnClickListener(this);
            }
            View open = root.findViewById(R.id.open);
            if(open != null) {
                open.setOnClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {

            // A click on either button cancels an earlier fetch; only the download button starts a
            // new one.
            if(downloadHelper != null) {
                downloadHelper.cancel();
            }
            if(v.getId() == R.id.download){

                if(downloadHelper != null) {
                    downloadHelper.cancel();
                }
                // Stored in the fragment field rather than locally so onDismiss can cancel it.
                downloadHelper = new DownloadHelper(getActivity(), this);
                List<String> filter = new ArrayList<String>();
                filter.add(fileName);
                downloadHelper.fetchDownloads(filter);

                // The fragment is passed as the dismiss listener, so dismissing this message
                // routes to onDismiss and cancels the fetch.
                mListener.showMessage(getString(R.string.fetching_file), FragmentCertIndex.this);
            }
        }


        @Override
        public void onSuccess(Object result) {
            try {
                if (getActivity() != null) {
                    mListener.hideMessage();
                    if (result == null) {
                        Toast.makeText(getActivity(), R.string.file_not_found,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    List<Download> downloads = (List<Download>) result;
                    if (downloads.size() == 0) {
                        Toast.makeText(getActivity(), R.string.file_not_found,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first record is used; if the filter matches two records, the second
                    // is ignored.
                    Download download = downloads.get(0);
                    Uri uri = Uri.parse(download.getFileLink());
                    DownloadManager.Request r = new DownloadManager.Request(uri);
                    r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download.getName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        r.allowScanningByMediaScanner();
                        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Object error) {
            try {
                if (getActivity() != null) {
                    mListener.hideMessage();
                    android.util.Log.v("Error", error.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the fetch in progress; it is replaced on each download click and cancelled by
     * onDismiss.
     */
    DownloadHelper downloadHelper;
    @Override
    public void onDismiss() {
        downloadHelper.cancel();
    }
    boolean doNotUpdateActionBarTrans = false;
}
