/*
 * Full-screen dialog for one bus route, showing its number, stops, frequency, distance, timings
 * and bus count. newInstance stores the route as a serializable argument, and onCreate reads it
 * back from there, so a dialog recreated by the system still has it. onResume hides the panel and
 * backdrop, then slides the panel up and fades the backdrop in. The back key or a click on
 * R.id.icon runs minimize, which reverses both animations and dismisses the dialog afterward.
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

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Route;

public class FragmentRouteDetail extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    public static final String TAG = "ROUTE_DETAIL_FRAGMENT_NEW";

    private View root, blackBg;

    private LinearLayout main;

    private LayoutInflater inflater;

    private Handler handler;

    private Route route;

    /**
     * The route is stored in a field and in the arguments bundle, which onCreate reads back.
     */
    public static FragmentRouteDetail newInstance(Route route) {
        FragmentRouteDetail fragment = new FragmentRouteDetail();
        fragment.route = route;
        Bundle args = new Bundle();
        args.putSerializable("route", route);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentRouteDetail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style is set in onCreate because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);

        // Main-looper handler, so the delayed runnables change views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        if (getArguments() != null) {
            route = (Route) getArguments().getSerializable("route");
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
        // Needs a non-null route, from newInstance or a "route" argument.
        name.setText(route.busNumber);

        TextView details = (TextView) root.findViewById(R.id.route_detail);
        details.setText(route.getStopsString());

        TextView r_freq = (TextView) root.findViewById(R.id.route_freq);
        r_freq.setText(route.frequency);

        TextView r_length = (TextView) root.findViewById(R.id.route_length);
        r_length.setText(route.distance);

        TextView r_timings = (TextView) root.findViewById(R.id.route_timings);
        r_timings.setText(route.timeTotal);

        TextView r_num_of_buses = (TextView) root.findViewById(R.id.route_num_of_buses);
        r_num_of_buses.setText(route.numberOfBuses);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();

        ViewHelper.setAlpha(blackBg, 0);

        ViewHelper.setAlpha(main, 0);
        // The 60 ms delay lets the panel be measured first; a panel 800 px tall starts 800 px down
        // and slides to 0 in 250 ms while the backdrop fades in over 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main, 1);
                ViewHelper.setTranslationY(main, main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main).translationY(0).setInterpolator(new DecelerateInterpolator(1.3f)).setDuration(250).start();
                ViewPropertyAnimator.animate(blackBg).alpha(1).setDuration(300).start();
            }
        }, 60);


    }

    /**
     * Slides the panel down by its own height and fades the backdrop out; dismissal waits 550 ms,
     * longer than either 250 or 200 ms animation, so both finish on screen.
     */
    void minimize() {
        ViewPropertyAnimator.animate(main).translationY(main.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator(1.3f)).setDuration(250).start();
        ViewPropertyAnimator.animate(blackBg).alpha(0).setDuration(200).start();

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
        int id = v.getId();
        // Only a click on R.id.icon minimizes the dialog.
        switch (id) {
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);

        // Window background and title are set here so the dialog draws only the layout's own
        // views.
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOnKeyListener(this);

        this.d = d;

        // The system-bar flags and setStatusBarColor exist only from API 21;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the colour to apply, and translucent
        // status is cleared so the colour shows.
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
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            minimize();
            handled = true;
        }

        return handled;
    }


}
