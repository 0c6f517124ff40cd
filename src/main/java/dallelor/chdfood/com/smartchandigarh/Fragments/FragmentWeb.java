/*
 * Loads a URL from its arguments into a WebView with JavaScript enabled. On resume it sets the
 * host's title and fades the toolbar to the stored colour, with a status bar shade derived from
 * it. Title, colour and URL all sit in the arguments Bundle, so they survive recreation.
 * HomeActivity passes both ordinary links and data: URLs that carry Base64 HTML.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

/**
 * A web page inside the app, under the title and toolbar colour of the screen that opened it.
 */
public class FragmentWeb extends Fragment {
    public static final String TAG = "WEB_FRAGMENT";
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    public static FragmentWeb newInstance(String title, int colour, String url) {
        FragmentWeb fragment = new FragmentWeb();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("colour", colour);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        int colour = getArguments().getInt("colour");
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getArguments().getString("title"));
        // The dark shade is derived, not passed in: darkenColor with factor 0.8 gives the status
        // bar colour. HomeActivity.showList uses the same factor for its one-colour lists.
        mListener.setToColor(colour, GeneralUtils.darkenColor(colour, 0.8f));
        mListener.fadeToColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a WebView, because the inflated view is cast and
        // returned directly.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web, container, false);
        // Links open in the same view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
