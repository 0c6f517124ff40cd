/*
 * Login screen with a single button that starts a login through fbUtils on the application object
 * and shows a progress wheel while the login is pending. The result comes back through the
 * FBTaskCallback methods, which restore the button. On success the host is also told through
 * LoginFragmentCallback.onLogin. On each resume the toolbar is tinted to this screen's colour pair
 * through ToolbarCallback. The host activity must implement both callback interfaces.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.pnikosis.materialishprogress.ProgressWheel;

import dallelor.chdfood.com.smartchandigarh.FB.ErrorCode;
import dallelor.chdfood.com.smartchandigarh.FB.FBTaskCallback;
import dallelor.chdfood.com.smartchandigarh.MainApplication;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.LoginFragmentCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.ToolbarCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.ClickZoomTouchListener;

public class FragmentLogin extends Fragment implements View.OnClickListener, FBTaskCallback {
    public static final String TAG = "fragmentLogin";

    /**
     * ARGB colours; color is also used for the screen background, and both are passed to the
     * toolbar on each resume.
     */
    private int color = 0xFF3b5998;
    private int colorDark = 0xFF334E7F;

    View root;
    View login;
    ProgressWheel progress;

    LoginFragmentCallback callback;
    ToolbarCallback toolBarCallback;

    public static FragmentLogin newInstance() {
        FragmentLogin fragment = new FragmentLogin();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement LoginFragmentCallback
        // and ToolbarCallback.
        callback = (LoginFragmentCallback) activity;
        toolBarCallback = (ToolbarCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; a result that arrives later stops at the getActivity() null check
        // before it can reach these.
        callback = null;
        toolBarCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The colours are set first, so fadeToColor has a target to fade to.
        toolBarCallback.setToColor(color, colorDark);
        toolBarCallback.fadeToColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_login_flat, container, false);

        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        login = root.findViewById(R.id.login);
        login.setOnTouchListener(new ClickZoomTouchListener(0.86f, 120));
        login.setOnClickListener(this);

        progress = (ProgressWheel) root.findViewById(R.id.progress_wheel);

        root.setBackgroundColor(color);

        // The wheel starts transparent and appears only when showProgress(true) fades it in.
        ViewHelper.setAlpha(progress, 0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login:

                // Hides the button and removes its click listener, so extra taps cannot start a
                // second login before a result arrives.
                showProgress(true);

                ((MainApplication)getActivity().getApplication()).fbUtils.login(this, getActivity());

                break;
        }
    }

    void showProgress(boolean show){
        if(show){
            ViewPropertyAnimator.animate(login).alpha(0f).setDuration(250);
            // Removing the listener is what blocks taps; the alpha fade is only visual.
            login.setOnClickListener(null);

            ViewPropertyAnimator.animate(progress).alpha(1f).setDuration(250);
        }else{
            ViewPropertyAnimator.animate(login).alpha(1f).setDuration(250);
            login.setOnClickListener(this);

            ViewPropertyAnimator.animate(progress).alpha(0f).setDuration(250);
        }
    }


    @Override
    public void onSuccess(Object result) {
        // Ignores a result that arrives after the fragment has left its activity, when there is
        // nothing to toast or notify.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.logged_in, Toast.LENGTH_SHORT).show();
        showProgress(false);
        // The button is restored before the host is told, so the screen is usable again if the
        // host keeps it showing.
        callback.onLogin();
    }

    @Override
    public void onError(ErrorCode code, String message) {
        if (getActivity() == null) {
            return;
        }
        // Shows the message from the login call as is, then makes the button usable again so the
        // user can retry.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        showProgress(false);
    }
}
