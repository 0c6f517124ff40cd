/*
 * Shows one E-Sampark location as a full-screen dialog: its name, its address and one tappable row
 * for each phone number, and tapping a row opens the phone dialer. The contact goes through
 * newInstance and the arguments to onCreate. onCreateView inflates the layout and adds the number
 * rows under the actions container. onResume slides the panel up over a fading backdrop. minimize
 * reverses that before dismissing, and both the back key and onClick for the icon id go through
 * it.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dallelor.chdfood.com.smartchandigarh.Contact.ContactNormal;
import dallelor.chdfood.com.smartchandigarh.Contact.Number;
import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentSamparkDetail extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    public static final String TAG = "SAMPARK_CONTACT_DETAIL_FRAGMENT";
    private View blackBg, root;
    /**
     * Set by newInstance and again from the arguments in onCreate; wireUpWidgets and
     * inflateContactDetail read it, so it must be non-null when onCreateView runs.
     */
    private ContactNormal contact;
    private LinearLayout main;
    private LayoutInflater inflater;
    private Handler handler;

    public FragmentSamparkDetail() {
    }


    /**
     * The contact is also kept in the arguments Bundle, so a recreated fragment reads it back in
     * onCreate.
     */
    public static FragmentSamparkDetail newInstance(ContactNormal contact) {

        Bundle args;
        FragmentSamparkDetail fragment = new FragmentSamparkDetail();
        fragment.contact = contact;
        args = new Bundle();
        args.putSerializable("contact", contact);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            contact = (ContactNormal) getArguments().getSerializable("contact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.contact_detail, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.dark_view);
        main = (LinearLayout) root.findViewById(R.id.contact_detail_main);
        TextView name = (TextView) root.findViewById(R.id.contact_detail_name);
        TextView designation = (TextView) root.findViewById(R.id.contact_detail_designation);
        name.setText(contact.getName());
        // The address is shown in the view whose id names a designation.
        designation.setText(contact.getAddress());
        inflateContactDetail();
    }


    private void inflateContactDetail() {
        LinearLayout detailHouse = (LinearLayout) root.findViewById(R.id.contact_detail_actions_house);
        // One action row per number, appended in list order; an empty list adds no rows. Mobile
        // numbers, numbers of four digits or fewer, and numbers starting with 1800 are shown as
        // stored; any other, such as 2740000, shows as +911722740000.
        for (int i = 0; i < contact.getNumbers().size(); i++) {
            Number number = contact.getNumbers().get(i);
            // Inflating with the container as parent but without attaching gives the row the right
            // layout params; addView below attaches it.
            LinearLayout phoneLayout = (LinearLayout) inflater.inflate(R.layout.item_contact_action, detailHouse, false);
            // Non-mobile local numbers get the country and area code prefix
            ((TextView) phoneLayout.findViewById(R.id.text1)).setText((number.type.equals(Number.Type.mobile) || number.number.length() <= 4 || number.number.startsWith("1800") ? "" : "+91172") + number.number);
            ((TextView) phoneLayout.findViewById(R.id.text2)).setText(number.extra);
            ((ImageView) phoneLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_communication_call);
            // The listener reads the number back from the row's displayed text, so the dialed
            // number includes any prefix added above.
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialNumber(((TextView) v.findViewById(R.id.text1)).getText());
                }
            });
            detailHouse.addView(phoneLayout);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void dialNumber(CharSequence number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // A displayed +911722740000 becomes the URI tel:+911722740000.
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views are hidden so the panel does not flash in its final place before the delayed
        // runnable moves it off-screen.
        ViewHelper.setAlpha(blackBg, 0f);
        ViewHelper.setAlpha(main, 0f);
        // The 60 ms delay lets layout measure main; until then getMeasuredHeight can be 0, and the
        // panel would then start in place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main, 1f);
                // The panel starts one full height below its slot: a 600 px panel gets
                // translationY 600 and animates to 0 over 250 ms, while the backdrop fades in over
                // 300 ms.
                ViewHelper.setTranslationY(main, main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main).translationY(0).setInterpolator(new DecelerateInterpolator(1.3f)).setDuration(250).start();
                ViewPropertyAnimator.animate(blackBg).alpha(1.0f).setDuration(300).start();
            }
        }, 60);
    }

    void minimize() {
        ViewPropertyAnimator.animate(main).translationY(main.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator(1.3f)).setDuration(250).start();
        ViewPropertyAnimator.animate(blackBg).alpha(0).setDuration(200).start();
        // Dismiss waits 550 ms, longer than both exit animations of 250 and 200 ms, so the panel
        // is gone before the dialog closes.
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
        // Only the icon id triggers minimize; other ids are ignored.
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
        // setStatusBarColor exists only from API 21, so older devices skip the status bar styling.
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
        // Consuming the back key keeps the dialog from cancelling at once and sends the exit
        // through minimize; other keys return false and get their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            minimize();
            return true;
        }
        return false;
    }
}
