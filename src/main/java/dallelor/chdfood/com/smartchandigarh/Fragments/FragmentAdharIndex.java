/*
 * Shows an index screen of five tappable options and hands each tap to the host activity through
 * HandbookFragmentInteractionListener, which is cast in onAttach and cleared in onDetach. Options
 * a and b gather a detail request and pass it to mListener.showDetail. That request holds a
 * heading layout, a body layout, a title, an icon, a background colour, the option's window
 * position and a callback that wires up the inflated detail view. Option c fades the toolbar in
 * and opens the location screen, and options d and e open links. After a detail request, the
 * tapped option is hidden 70 ms later, and resetAllItemsAlpha makes every option opaque again.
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

/**
 * Registered as the click listener of every option view and as the scroll callback of the scroll
 * view in wireUpWidgets.
 */
public class FragmentAdharIndex extends Fragment implements View.OnClickListener,
        SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {
    public static final String TAG = "ADHAR_INDEX_FRAGMENT";
    private View root;

    private LayoutInflater inflater;

    /**
     * Host activity set in onAttach and nulled in onDetach; onResume, showDetail and the delayed
     * work all assume the fragment is attached.
     */
    private HandbookFragmentInteractionListener mListener;
    /**
     * Filled in wireUpWidgets so that index i holds the view whose id is adharOptionsIds[i];
     * showDetail reads index 0 for option a and index 1 for option b, so the id order matters.
     */
    private View[] adharOptions;
    private int[] adharOptionsIds = new int[]{R.id.adhar_index_option_a, R.id.adhar_index_option_b,
            R.id.adhar_index_option_c, R.id.adhar_index_option_d, R.id.adhar_index_option_e
    };
    private View labelHouse, header;
    private ObservableScrollable scrollView;

    /**
     * No-op callback that showDetail keeps for options whose detail view needs no extra wiring
     * (option b).
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

        }
    };

    /**
     * Arguments are set to an empty Bundle, so getArguments in onCreate is never null for
     * instances made here.
     */
    public static FragmentAdharIndex newInstance() {
        FragmentAdharIndex fragment = new FragmentAdharIndex();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FragmentAdharIndex() {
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
        root = inflater.inflate(R.layout.fragment_adhar_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    /**
     * Must run after root is inflated, which is why onCreateView calls it right after inflate.
     */
    private void wireUpWidgets() {

        labelHouse = root.findViewById(R.id.adhar_label_house);
        header = root.findViewById(R.id.adhar_header);
       getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);

            }
        });


        scrollView = (ObservableScrollable) root.findViewById(R.id.adhar_scroll_view);
        scrollView.setOnScrollChangedCallback(this);

        // Every id in adharOptionsIds must exist in fragment_adhar_index, otherwise findViewById
        // returns null and setOnClickListener throws a NullPointerException.
        adharOptions = new View[adharOptionsIds.length];
        for (int i = 0; i < adharOptionsIds.length; i++) {
            adharOptions[i] = root.findViewById(adharOptionsIds[i]);
            adharOptions[i].setOnClickListener(this);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, and the exception is
            // rethrown with the activity's text and the interface name; on success the title is
            // cleared and the icon reset to -1.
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
        // Runs each time the fragment returns to the foreground, so a toolbar faded in by option c
        // is faded out again when this screen comes back.
        mListener.setTitle("");
        mListener.fadeOutToolbarBg();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the icon before dropping the reference, because the host outlives this fragment.
        mListener.setIcon(-1);
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the five option ids reach showDetail; clicks from any other view fall to the
        // default and do nothing.
        final int id = v.getId();

        switch (id) {
            case R.id.adhar_index_option_a:
               showDetail(id);
                break;
            case R.id.adhar_index_option_b:
                showDetail(id);
                break;
            case R.id.adhar_index_option_c:
                showDetail(id);
                break;
            case R.id.adhar_index_option_d:
                showDetail(id);
                break;
            case R.id.adhar_index_option_e:
                showDetail(id);
                break;
            default:
                break;
        }
    }

    /**
     * Starts from defaults (layouts 0, ids and colour -1, position -1,-1, no-op callback). For
     * options a and b it fills these in and forwards them, then schedules the hide of the tapped
     * view. Options c, d and e return early, so neither mListener.showDetail nor the delayed hide
     * runs for them.
     */
    private void showDetail(final int id) {
        int titleLayoutId = 0;
        int detailLayoutId = 0;
        int titleStringId = -1;
        int titleIconId = -1;
        int titleBgColor = -1;
        float x = -1;
        float y = -1;
        // Local copy of the no-op callback; only option a replaces it, with one that wires a link.
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.adhar_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.adhar_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_adhar_a;
                // The option's on-screen position is passed as x and y, the origin of the detail
                // panel's entry.
                int xy[] = new int[2];
                adharOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                // Options a and b use different heading backgrounds (0xFFF4F4F4 and 0xFFE6E6E6).
                titleBgColor = 0xFFF4F4F4;
                // Runs once the detail body is inflated and wires its R.id.link view to open
                // uid_link, so part_adhar_a must contain that id.
                callback = new DetailFragmentImpCallbacks() {
                    @Override
                    public void onCreateView(View root, LayoutInflater inflater) {
                         root.findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {

                                GeneralUtils.openLink(getString(R.string.uid_link), getActivity());
                             }
                        });
                    }
                };
                break;
            case R.id.adhar_index_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.adhar_b;
                titleIconId = R.drawable.ic_action_image_down;

                detailLayoutId = R.layout.part_adhar_b;
                // xy was declared under case a and is in scope here because switch cases share one
                // block, but it is unassigned on this path, so a new array is needed.
                xy = new int[2];
                adharOptions[1].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.adhar_index_option_c:
               // The toolbar is faded in before the location screen opens; onResume fades it out
               // again when this screen returns.
               mListener.fadeInToolbarBg();
                mListener.openSamparkLocation(true);
                return;
            case R.id.adhar_index_option_d:

                GeneralUtils.openLink(getString(R.string.adhar_link_a), getActivity());
                return;
            case R.id.adhar_index_option_e:

                GeneralUtils.openLink(getString(R.string.adhar_link_b), getActivity());
                return;
            default:

        }

           mListener.showDetail(titleLayoutId,
                detailLayoutId,
                titleStringId,
                titleIconId,
                titleBgColor,
                x, y, callback);

        // Posted to the listener's handler rather than run at once, so the tapped option
        // disappears 70 ms after the detail request; resetAllItemsAlpha restores it.
        mListener.getHandler().postDelayed(new mRunnable(id),70);

    }
    /**
     * Keeps only the view id and looks the view up in root when it runs, so root must still be the
     * inflated layout 70 ms later.
     */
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
        for (int i = 0; i < adharOptions.length; i++) {
            ViewHelper.setAlpha(adharOptions[i], 1.0F);
        }
    }

    @Override
    public void onScroll(int l, int scrollPosition) {

    }


    private class RightsOptionCallback implements DetailFragmentImpCallbacks {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            int[] colors = new int[]{
                    0xFF4CB5AB,
                    0xFF5F4796,
                    0xFFAA4D46,
                    0xFF352C2B,
                    0xFFEFB22B,
                    0xFF2599C1,
                    0xFF2D7C31,
                    0xFF4CB5AB,
            };
            String[] titles = getResources().getStringArray(R.array.rights);
            String[] des = getResources().getStringArray(R.array.rights_detail);
            LinearLayout listRoot = (LinearLayout) root.findViewById(R.id.house);
            for (int i = 0; i < titles.length; i++) {
                View v = inflater.inflate(R.layout.part_right_of_consumer_item, null);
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
    private class ComplaintCallback extends  ParseTaskCallback implements DetailFragmentImpCallbacks
        , View.OnClickListener{

        String fileName;
        String assetFileName;
        String title;

        public ComplaintCallback(String parseFileName, String assetFileName,  String title) {
            super(parseFileName);
            this.fileName = parseFileName;
            this.assetFileName = assetFileName;
            this.title = title;
        }
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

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

            if(downloadHelper != null) {
                downloadHelper.cancel();
            }
            if(v.getId() == R.id.download){
                downloadHelper = new DownloadHelper(getActivity(), this);
                List<String> filter = new ArrayList<String>();
                filter.add(fileName);
                downloadHelper.fetchDownloads(filter);
                mListener.showMessage(getString(R.string.fetching_file), FragmentAdharIndex.this);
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
                    Download download = downloads.get(0);
                    Uri uri = Uri.parse(download.getFileLink());
                    DownloadManager.Request r = new DownloadManager.Request(uri);
                    r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download.getName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        r.allowScanningByMediaScanner();
                        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    android.app.DownloadManager dm = (android.app.DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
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
     * Shared by the download callbacks and onDismiss, so a pending fetch can be cancelled from
     * outside the callback that started it.
     */
    DownloadHelper downloadHelper;
    @Override
    public void onDismiss() {
        downloadHelper.cancel();
    }
    boolean doNotUpdateActionBarTrans = false;
}
