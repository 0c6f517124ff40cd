/*
 * Runs the photo contest feed screen. onCreateView builds the list and calls fetch, which starts
 * FeedHelper. When the feed arrives, its callback replaces clicks and starts LikeHelper, whose
 * result replaces the activity's liked list. Both results go through update, which rebuilds items,
 * the list FeedAdapter shows, from the unfinished uploads in UploadService.uploaders followed by
 * clicks. The activity provides four callback roles, cast in onAttach. The camera and gallery
 * buttons pass a new output Uri to it before starting ActivityIntermidiate for a result.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.ActivityIntermidiate;
import dallelor.chdfood.com.smartchandigarh.FB.ErrorCode;
import dallelor.chdfood.com.smartchandigarh.FB.FBTaskCallback;
import dallelor.chdfood.com.smartchandigarh.Feed.CancelCallback;
import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.Feed.ClickUploader;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedAdapter;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedHelper;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedUtils;
import dallelor.chdfood.com.smartchandigarh.Feed.LikeCallback;
import dallelor.chdfood.com.smartchandigarh.Feed.LikeHelper;
import dallelor.chdfood.com.smartchandigarh.MainApplication;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.LoginFragmentCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.PhotoListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.ToolbarCallback;
import dallelor.chdfood.com.smartchandigarh.services.UploadService;

/**
 * The photo contest feed: Clicks newest first (pending uploads on top), marked with the ones the
 * user likes; taps open the full screen, and the buttons take a photo, pick one, or log out.
 */
public class FragmentFeed extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        LikeCallback, CancelCallback {
    public static final String TAG = "fragmentFeed";

    /**
     * Read from the arguments in onCreate and passed to FeedHelper; newInstance is where it is
     * set.
     */
    private boolean winningMode;
    /**
     * Clicks from the last fetch, plus completed uploads added at the front by onCompletedClick.
     */
    private ArrayList<Click> clicks = new ArrayList<>();
    /**
     * The adapter's backing list; update clears and refills it in place, so the adapter keeps the
     * same reference.
     */
    private ArrayList<Click> items = new ArrayList<>();
    private FeedAdapter adapter;
    private ListView list;
    private FeedHelper feedHelper;
    private LikeHelper likeHelper;

    PhotoListener photoListener;
    dallelor.chdfood.com.smartchandigarh.callbacks.LikeCallback likeCallback;
    LoginFragmentCallback loginCallback;
    ToolbarCallback toolbarCallback;

    public static FragmentFeed newInstance(boolean winningMode) {
        FragmentFeed fragment = new FragmentFeed();
        Bundle args = new Bundle();
        args.putBoolean("winningMode", winningMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the activity lacks that interface, so the host
        // must implement all four.
        photoListener = (PhotoListener) activity;
        likeCallback = (dallelor.chdfood.com.smartchandigarh.callbacks.LikeCallback) activity;
        loginCallback = (LoginFragmentCallback) activity;
        toolbarCallback = (ToolbarCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the logout callback checks loginCallback for null because it can
        // arrive after this.
        photoListener = null;
        likeCallback = null;
        loginCallback = null;
        toolbarCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; a fragment created any other way has none, and this
        // line would fail.
        winningMode = getArguments().getBoolean("winningMode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed, container, false);
        list = (ListView) root.findViewById(R.id.list);
        adapter = new FeedAdapter(getActivity(), items);
        adapter.setLikeCallback(this);
        adapter.setCancelCallback(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        root.findViewById(R.id.camera).setOnClickListener(this);
        root.findViewById(R.id.gallery).setOnClickListener(this);
        root.findViewById(R.id.logout).setOnClickListener(this);
        // Starts loading every time the view is built, creating new helpers each time.
        fetch();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarCallback.setToColor(0xFF3b5998, 0xFF334E7F);
        toolbarCallback.fadeToColor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending work so that late results do not update a destroyed view; both helpers
        // exist because fetch ran in onCreateView.
        feedHelper.cancel();
        likeHelper.cancel();
    }

    private void fetch() {
        feedHelper = new FeedHelper(getActivity(), new ParseTaskCallback(null) {
            @Override
            public void onSuccess(Object result) {
                clicks.clear();
                // Unchecked cast: the feed result is used as a List of Click.
                clicks.addAll((List<Click>) result);
                update(false);
                // The likes are fetched after the feed, so the two never pin the same objects at once.
                likeHelper.fetchLikedClicks();
            }

            @Override
            public void onError(Object error) {
                Toast.makeText(getActivity(), R.string.feed_error, Toast.LENGTH_SHORT).show();
            }
        }, winningMode);
        feedHelper.fetchFeed();
        likeHelper = new LikeHelper(getActivity(), new ParseTaskCallback(null) {
            @Override
            public void onSuccess(Object result) {
                // The liked list belongs to the activity and is shared, so it is cleared and
                // refilled in place instead of being replaced.
                likeCallback.getClicksLiked().clear();
                likeCallback.getClicksLiked().addAll((List<Click>) result);
                update(false);
            }

            @Override
            public void onError(Object error) {
            }
        });
    }

    /**
     * Shows the pending uploads, then the fetched Clicks, each marked if the user likes it.
     */
    public void update(boolean gotoTop) {
        // Pending uploads come first: only uploaders not yet completed appear, and they sit above
        // all fetched Clicks.
        items.clear();
        // When the static list is null, only the fetched Clicks are shown.
        if (UploadService.uploaders != null)
            for (ClickUploader uploader : UploadService.uploaders)
                if (!uploader.completed)
                    items.add(uploader.click);
        // Each Click is compared by objectId with every liked Click, so 20 Clicks and 5 likes make
        // 100 comparisons; a match sets likedByYou.
        for (Click click : clicks) {
            for (Click liked : likeCallback.getClicksLiked())
                if (liked.objectId.equals(click.objectId))
                    click.likedByYou = true;
            items.add(click);
        }
        adapter.notifyDataSetChanged();
        // Jumps to the first row only when asked, as onCompletedClick does.
        if (gotoTop)
            list.setSelection(0);
    }

    /**
     * A finished upload goes to the front of clicks, and the list scrolls to it.
     */
    public void onCompletedClick(Click click) {
        clicks.add(0, click);
        update(true);
    }

    @Override
    public void onLikeClick(Click click) {
        // The activity records the like, and notifying the adapter redraws the rows with the new
        // state.
        likeCallback.onLikeClicked(click);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(Click click) {
        // Cancellation is handled by UploadService: the Click travels in the
        // CANCEL_CLICK_SUBMISSION extra of a startService intent.
        Intent cancel = new Intent(getActivity(), UploadService.class);
        cancel.putExtra(UploadService.CANCEL_CLICK_SUBMISSION, click);
        getActivity().startService(cancel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Click click = adapter.getItem(position);
        // Rows whose big-image link does not start with "http" do not open the full screen.
        if (click.imageBigLink.startsWith("http"))
            photoListener.openFullScreen(click);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout) {
            ((MainApplication) getActivity().getApplication()).fbUtils.logout(new FBTaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Logout can finish after the fragment has detached, when loginCallback is
                    // null.
                    if (loginCallback != null)
                        loginCallback.onLogout();
                }

                @Override
                public void onError(ErrorCode code, String message) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            boolean camera = v.getId() == R.id.camera;
            // The same Uri goes to the activity through lastOutputUri and to ActivityIntermidiate
            // as the "output" extra, so both refer to one file.
            Uri uri = FeedUtils.getOutputMediaFileUri(FeedUtils.MEDIA_TYPE_IMAGE);
            photoListener.lastOutputUri(uri);
            Intent intent = new Intent(getActivity(), ActivityIntermidiate.class);
            intent.putExtra(ActivityIntermidiate.KEY_INTENT,
                    camera ? ActivityIntermidiate.INTENT_CLICK : ActivityIntermidiate.INTENT_PICK);
            intent.putExtra("output", uri);
            // Started from the activity rather than the fragment, so the result arrives in the
            // activity's onActivityResult; the camera and the gallery use different request codes.
            getActivity().startActivityForResult(intent, camera ? 1198 : 1199);
        }
    }
}
