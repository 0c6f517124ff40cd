/*
 * Shows one helpline contact as a full-screen dialog with its name, its description, an optional
 * address row and one tappable row per phone number, where tapping a row opens the dialer.
 * newInstance stores the contact in the arguments and onCreate reads it back. onCreateView then
 * inflates the layout and builds the rows, so the contact must exist before the view is made.
 * onResume slides the panel up from its own height and fades in the dark backdrop after a 60 ms
 * delay. minimize, called from the back-key handler and from onClick for the icon id, plays the
 * reverse and then dismisses. Both delays run on one main-thread Handler, whose pending callbacks
 * are cleared in onDestroy.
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

public class FragmentOneTouchHelplineDetail extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * The same Dialog that onCreateDialog builds and returns.
     */
    Dialog dialog;
    public static final String TAG="HELPLINE_CONTACT_DETAIL_FRAGMENT";
    /**
     * Dim backdrop view, faded from 0 to 1 on show and back to 0 in minimize.
     */
    private View blackBg;
    /**
     * Panel that slides in and out; its measured height is the slide distance.
     */
    private LinearLayout main;
    private View root;
    /**
     * Set in onCreate from the arguments. wireUpWidgets reads it with no null check, so the
     * fragment must be created through newInstance.
     */
    private ContactNormal contact;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment FragmentOneTouchHelplineDetail.
     */
    public static FragmentOneTouchHelplineDetail newInstance(ContactNormal contact) {
        FragmentOneTouchHelplineDetail fragment = new FragmentOneTouchHelplineDetail();
        // The contact is kept in the arguments Bundle, so a fragment rebuilt by the system after
        // process death still has it in wireUpWidgets.
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentOneTouchHelplineDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when it is called before the dialog is created, so it has to
        // run here and not later.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        // Bound to the main looper, so the delayed runnables below touch views on the UI thread.
        this.handler=new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            contact = (ContactNormal) getArguments().getSerializable("contact");
        }
    }
    /**
     * Kept so inflateContactDetail can inflate row layouts after onCreateView has handed it over.
     */
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.contact_detail, container, false);
        // Stored before wireUpWidgets runs, because inflateContactDetail reads this field rather
        // than a parameter.
        this.inflater=inflater;
        wireUpWidgets();
        return root;
    }

    /**
     * Binds the fields to the views of the current root and fills the header from contact, then
     * adds the action rows.
     */
    private void wireUpWidgets() {
        this.blackBg=root.findViewById(R.id.dark_view);
        this.main= (LinearLayout) root.findViewById(R.id.contact_detail_main);
        TextView name= (TextView) root.findViewById(R.id.contact_detail_name);
        TextView desig= (TextView) root.findViewById(R.id.contact_detail_designation);
        name.setText(contact.getName());
        desig.setText(contact.getDescription());
        inflateContactDetail();
    }

    /**
     * Appends rows to the actions container in this order: the address, the primary number, then
     * each entry of getNumbers. Each row is a fresh item_contact_action inflated with attachToRoot
     * false and then added explicitly.
     */
    private void inflateContactDetail() {

        LinearLayout detailHouse= (LinearLayout) root.findViewById(R.id.contact_detail_actions_house);

        //Address
        final String address= contact.getAddress();
        // The literal "none" marks a missing address. The address itself must not be null, because
        // equals is called on it.
        if(!address.equals("none")) {
            LinearLayout addressLayout = (LinearLayout) inflater.inflate(R.layout.item_contact_action, detailHouse, false);
            ((TextView) addressLayout.findViewById(R.id.text1)).setText(address);
            ((TextView) addressLayout.findViewById(R.id.text2)).setText(R.string.address);
            ((ImageView) addressLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_maps_place);
            detailHouse.addView(addressLayout);
        }

        //Phone primary
        LinearLayout primaryNumber = (LinearLayout) inflater.inflate(R.layout.item_contact_action, detailHouse, false);
        String fullphone=contact.getPrimaryNumber().number;
        // Landline numbers longer than four characters that do not start with 1800 get +91172 in
        // front. Mobile numbers, codes of four characters or fewer, and 1800 numbers are shown as
        // stored. For example, a landline 2740000 becomes +911722740000, while 100 stays 100.
        String prefix=contact.getPrimaryNumber().type.equals(Number.Type.mobile)
                || fullphone.length()<=4 || fullphone.startsWith("1800")
                ?"":"+91172";
        final String primaryNumberText=prefix+fullphone;
        ((TextView) primaryNumber.findViewById(R.id.text1)).setText(primaryNumberText);
        ((TextView) primaryNumber.findViewById(R.id.text2)).setText(contact.getPrimaryNumber().getMobileTypeStringResourceId());
        ((ImageView) primaryNumber.findViewById(R.id.icon)).setImageResource(R.drawable.ic_communication_call);
        primaryNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the text the row shows, so the prefixed form is what reaches the dialer.
                dialNumber(((TextView)v.findViewById(R.id.text1)).getText());
            }
        });
        detailHouse.addView(primaryNumber);


        // Builds the secondary numbers with the same prefix rule, written here as !(length > 4).
        // fullphone and prefix are reused from the primary row.
        for (int i = 0; i < contact.getNumbers().size(); i++) {
            final Number number= contact.getNumbers().get(i);

            LinearLayout phoneLayout = (LinearLayout) inflater.inflate(R.layout.item_contact_action, detailHouse, false);
            fullphone=number.number;
            prefix=number.type.equals(Number.Type.mobile) || !(fullphone.length()>4) || fullphone.startsWith("1800")
                    ?"":"+91172";

            final String phone=prefix+fullphone;

            ((TextView) phoneLayout.findViewById(R.id.text1)).setText(phone);
            ((TextView) phoneLayout.findViewById(R.id.text2)).setText(number.getMobileTypeStringResourceId());
            ((ImageView) phoneLayout.findViewById(R.id.icon)).setImageResource(R.drawable.ic_communication_call);

            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialNumber(((TextView)v.findViewById(R.id.text1)).getText());
                }
            });
            detailHouse.addView(phoneLayout);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. If no activity
     * can handle it, startActivity throws and a short toast is shown instead.
     */
    private void dialNumber(CharSequence phone) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(),R.string.app_unavail,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    private Handler handler;

    @Override
    public void onResume() {
        super.onResume();

        // Both views are hidden before the delayed intro so the panel is not seen at rest first.
        // This runs on every resume, so the intro replays each time.
        ViewHelper.setAlpha(blackBg,0f);
        ViewHelper.setAlpha(main,0f);

        // The 60 ms delay gives layout a chance to run. Before measurement getMeasuredHeight
        // returns 0, and then the panel would not slide.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main,1f);
                // Starts one panel height below the resting place and animates back to 0 in 250
                // ms, while the backdrop fades in over 300 ms.
                ViewHelper.setTranslationY(main,main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main)
                        .translationY(0f)
                        .setInterpolator(new DecelerateInterpolator(1.3f))
                        .setDuration(250)
                        .start();
                ViewPropertyAnimator.animate(blackBg)
                        .alpha(1f)
                        .setDuration(300)
                        .start();

            }
        }, 60);
    }

    /**
     * Reverses the intro: the panel slides down by its own height in 250 ms and the backdrop fades
     * out in 200 ms. The dismiss is posted for 550 ms, after both animations end.
     * dismissAllowingStateLoss lets the dismissal go through even after state has been saved.
     */
    void minimize(){

        ViewPropertyAnimator.animate(main)
                .translationY(main.getMeasuredHeight())
                .setInterpolator(new AccelerateInterpolator(1.3f))
                .setDuration(250)
                .start();

        ViewPropertyAnimator
                .animate(blackBg)
                .alpha(0).setDuration(200).start();

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 200 + 350);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon:
                minimize();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued intro or dismiss runnable so it cannot run on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Routes key events to onKey so the back key can be intercepted.
        dialog.setOnKeyListener(this);
        this.dialog=dialog;

        // Colour the status bar on Lollipop and above
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = dialog.getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        }
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //Back was pressed
        if(keyCode==KeyEvent.KEYCODE_BACK){
            minimize();
            // Returning true consumes the back key, so the dialog does not close at once. minimize
            // closes it after the exit animation.
            return true;
        }
        return false;    }
}
