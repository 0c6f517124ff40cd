/*
 * Shows one bus route's details in a full-screen dialog whose panel slides up from the bottom over
 * a dark backdrop that fades in. newInstance stores the route in a field and in the arguments,
 * onCreate reads it back, and onCreateView inflates the layout and fills the text views from it.
 * onResume starts the enter animation after a short delay. minimize plays it in reverse and then
 * dismisses the dialog. Both the back key and onClick for the icon id go through minimize, so
 * these exits animate first.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dallelor.chdfood.com.smartchandigarh.CtuRoute.CtuRoute;
import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentRouteDetailNew extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    public static final String TAG = "ROUTE_DETAIL_FRAGMENT";
    /**
     * blackBg is the dimming backdrop and main is the sliding panel; wireUpWidgets looks both up,
     * and they must be set before onResume or minimize animates them.
     */
    private View blackBg, root;
    private LinearLayout main;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Set directly by newInstance and again from the arguments in onCreate; wireUpWidgets reads
     * its fields, so it must be non-null by the time onCreateView runs.
     */
    private CtuRoute route;

    public FragmentRouteDetailNew() {
    }


    /**
     * The route is also kept in the arguments Bundle, so a fragment the system recreates reads it
     * back in onCreate.
     */
    public static FragmentRouteDetailNew newInstance(CtuRoute route) {

        Bundle args;
        FragmentRouteDetailNew fragment = new FragmentRouteDetailNew();
        fragment.route = route;
        args = new Bundle();
        args.putSerializable("route", route);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        // Bound to the main looper so the delayed animation and dismiss steps run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // With no arguments, route keeps whatever the field already held, so the fragment needs to
        // come from newInstance for wireUpWidgets to find a route.
        if (getArguments() != null) {
            route = (CtuRoute) getArguments().getSerializable("route");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.route_detail, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.dark_view);
        main = (LinearLayout) root.findViewById(R.id.contact_detail_main);
        TextView name = (TextView) root.findViewById(R.id.contact_detail_name);
        name.setText(route.routeNumber);
        TextView rt_detail    = (TextView) root.findViewById(R.id.route_detail);
        rt_detail.setText(route.routeDes);
        TextView rt_freq    = (TextView) root.findViewById(R.id.route_freq);
        rt_freq.setText(route.frequency);
        TextView rt_len    = (TextView) root.findViewById(R.id.route_length);
        // Concatenation turns the length into text with a unit, so a Length of 12 shows as "12
        // Km".
        rt_len.setText(route.Length + " Km");
        TextView rt_timings    = (TextView) root.findViewById(R.id.route_timings);
        rt_timings.setText(route.timings);
        TextView rt_num_of_buses    = (TextView) root.findViewById(R.id.route_num_of_buses);
        rt_num_of_buses.setText(route.numberOfBuses);



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views are hidden first so the panel does not appear in its final place before the
        // delayed runnable moves it off-screen.
        ViewHelper.setAlpha(blackBg, 0f);
        ViewHelper.setAlpha(main, 0f);
        // The 60 ms delay gives layout time to measure main; a measured height of 0 would leave
        // the panel in place with no slide.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main, 1f);
                // The panel starts one full height below its slot: if main measures 800 px,
                // translationY goes to 800 and then animates to 0 over 250 ms, while the backdrop
                // fades in over 300 ms.
                ViewHelper.setTranslationY(main, main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main).translationY(0).setInterpolator(new DecelerateInterpolator(1.3f)).setDuration(250).start();
                ViewPropertyAnimator.animate(blackBg).alpha(1.0f).setDuration(300).start();
            }
        }, 60);
    }

    void minimize() {
        // Reverse of the enter animation: the panel slides down by its own height with an
        // accelerating curve, and the backdrop fades out in 200 ms.
        ViewPropertyAnimator.animate(main).translationY(main.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator(1.3f)).setDuration(250).start();
        ViewPropertyAnimator.animate(blackBg).alpha(0).setDuration(200).start();
        // 550 ms is longer than both the 250 ms and the 200 ms animations, so dismiss runs after
        // both have finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 550);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the icon id closes the dialog; clicks on other views fall through and are ignored.
        switch (v.getId()) {
            case R.id.icon:
                minimize();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Dialog d;

    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog d = super.onCreateDialog(b);
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOnKeyListener(this);
        this.d = d;
        // Status bar coloring needs API 21 or later; on older versions the dialog keeps the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = d.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        }
        return d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog does not close at once and minimize
        // handles the exit; other keys return false and get their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            minimize();
            return true;
        }
        return false;
    }
}
