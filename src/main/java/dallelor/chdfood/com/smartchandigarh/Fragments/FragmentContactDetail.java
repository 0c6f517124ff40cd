/*
 * Shows one contact in a full-screen dialog: its name, its designation, an address row when it has
 * one, and a row for each phone number that opens the dialer when tapped. The contact arrives
 * through newInstance and its arguments Bundle, and onCreateView builds all the rows from it.
 * onResume fades in the dark background and slides the card up after a short delay. The back key
 * runs minimize, which plays the reverse animation and dismisses the dialog once it has finished.
 * The handler, root, main and blackBg fields carry state between these steps.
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

import dallelor.chdfood.com.smartchandigarh.Contact.Contact;
import dallelor.chdfood.com.smartchandigarh.Contact.Number;
import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentContactDetail extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {


    public static final String TAG = "CONTACT_DETAIL_FRAGMENT";
    /**
     * Set directly by newInstance and again from the arguments in onCreate; it must be non-null
     * before onCreateView, because wireUpWidgets and inflateContactDetail read it without a check.
     */
    private Contact contact;
    private View   root;
    private View   blackBg;
    private LayoutInflater inflater;
    private LinearLayout main;
    /**
     * Runs on the main looper, so the delayed animation start and the delayed dismiss both run on
     * the UI thread.
     */
    private Handler        handler;
    Dialog dialog;

    public FragmentContactDetail() {
    }

    /**
     * The contact is also kept in the arguments Bundle, so a fragment the system recreates reads
     * it back in onCreate.
     */
    public static FragmentContactDetail newInstance(Contact contact) {
        FragmentContactDetail fragment = new FragmentContactDetail();
        fragment.contact = contact;
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before onCreateDialog builds the dialog, and DialogFragment does
        // that only after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            contact = (Contact) getArguments().getSerializable("contact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.contact_detail, container, false);
        // Kept because inflateContactDetail inflates its rows after this method has returned.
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
        designation.setText(contact.getDesignation());
        inflateContactDetail();
    }

    private void inflateContactDetail() {
        LinearLayout actionsHouse = (LinearLayout) root.findViewById(R.id.contact_detail_actions_house);

        // The text "none" marks a missing address, and in that case no address row is added.
        if (!contact.getAddress().equals("none")) {
            LinearLayout address = (LinearLayout) inflater.inflate(R.layout.item_contact_action, actionsHouse, false);
            ((TextView) address.findViewById(R.id.text1)).setText(contact.getAddress());
            ((TextView) address.findViewById(R.id.text2)).setText(R.string.address);
            ((ImageView) address.findViewById(R.id.icon)).setImageResource(R.drawable.ic_maps_place);
            actionsHouse.addView(address);
        }

        // A primary number of "none" means there is none: no call row is added, and the actions
        // container gets the primary colour as its background instead.
        if (!contact.getPrimaryNumber().number.equals("none")) {
            // The displayed number gets the "+91172" prefix unless it is a mobile number, has 4 or
            // fewer characters, or starts with "1800". For example "100" and "18001234" are shown
            // unchanged, while a landline "2740000" becomes "+911722740000".
            LinearLayout phonePrimary = (LinearLayout) inflater.inflate(R.layout.item_contact_action, actionsHouse, false);
            ((TextView) phonePrimary.findViewById(R.id.text1)).setText(
                    (contact.getPrimaryNumber().type.equals(Number.Type.mobile) || ! (contact.getPrimaryNumber().number.length() > 4) || contact.getPrimaryNumber().number.startsWith("1800") ? "" : "+91172") + contact.getPrimaryNumber().number);
            ((TextView) phonePrimary.findViewById(R.id.text2)).setText(contact.getPrimaryNumber().getMobileTypeStringResourceId());
            ((ImageView) phonePrimary.findViewById(R.id.icon)).setImageResource(R.drawable.ic_communication_call);
            // The click reads the number back from the row's text1, so the dialer gets the number
            // as displayed, prefix included.
            phonePrimary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialNumber(((TextView) v.findViewById(R.id.text1)).getText());
                }
            });
            actionsHouse.addView(phonePrimary);
        } else {
            root.findViewById(R.id.contact_detail_actions_house).setBackgroundColor(getResources().getColor(R.color.homeActivityColorPrimary));
        }

        // Each extra number gets its own call row, using the same prefix rule as the primary
        // number; these rows come after the address and primary rows in the order of the list.
        for (int i = 0; i < contact.getNumbers().size(); i++) {
            final Number number = contact.getNumbers().get(i);
            LinearLayout phoneLayout = (LinearLayout) inflater.inflate(R.layout.item_contact_action, actionsHouse, false);
            ((TextView) phoneLayout.findViewById(R.id.text1))
                    .setText((number.type.equals(Number.Type.mobile) || ! (number.number.length() > 4) || number.number.startsWith("1800") ? "" : "+91172")
                            + number.number);
            ((TextView) phoneLayout.findViewById(R.id.text2)).setText(number.getMobileTypeStringResourceId());
            ((ImageView) phoneLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_communication_call);
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialNumber(((TextView) v.findViewById(R.id.text1)).getText());
                }
            });
            actionsHouse.addView(phoneLayout);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. If no app
     * can handle it, startActivity throws, and the catch shows a short toast instead.
     */
    private void dialNumber(CharSequence number) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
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
        // Both views are hidden first so the user never sees them in place before the entry
        // animation starts.
        ViewHelper.setAlpha(blackBg, 0f);
        ViewHelper.setAlpha(main, 0f);
        // The 60 ms delay gives layout a chance to run, so that getMeasuredHeight returns the
        // card's height. The card then starts one full height below its resting place and slides
        // back to 0 over 250 ms, while the background fades in over 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main, 1f);
                ViewHelper.setTranslationY(main, main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main).translationY(0).setInterpolator(new DecelerateInterpolator(1.3f)).setDuration(250).start();
                ViewPropertyAnimator.animate(blackBg).alpha(1).setDuration(300).start();
            }
        }, 60);
    }

    /**
     * This reverses the entry animation: the card slides down by its own height in 250 ms and the
     * background fades out in 200 ms. dismiss is posted at 550 ms, after both animations have
     * ended, so the window does not disappear partway through.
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
        // Only a view with id R.id.icon leads to minimize; any other id is ignored.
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window's default background is replaced with R.drawable.empty, and the layout's own
        // dark_view provides the dimming that onResume animates.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Routes key events to onKey, so the back key can be intercepted.
        dialog.setOnKeyListener(this);
        this.dialog = dialog;
        // setStatusBarColor exists only from API 21 on, and it takes effect only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = dialog.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        }
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed here so the dialog does not close at once; minimize animates first and
        // dismisses afterwards. Any other key falls through and is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            minimize();
            consumed = true;
        }
        return consumed;
    }

}
