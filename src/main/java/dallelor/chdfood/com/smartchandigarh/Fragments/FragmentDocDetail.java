/*
 * Shows one DocumentRequired as a full-screen dialog: its certificate name as the title and one
 * row for each required document. On resume, after a 60 ms delay, the panel slides up from one
 * panel-height below and the dark backdrop fades in. minimize() plays the reverse animation and
 * dismisses after a fixed 550 ms. The back key and a click on R.id.icon both call it. A
 * main-looper Handler created in onCreate times both the entry and the exit.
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
import dallelor.chdfood.com.smartchandigarh.document.DocumentRequired;

public class FragmentDocDetail extends DialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "DOCUMENT_DETAIL_FRAGMENT";
    private View root;
    private DocumentRequired doc;
    private LinearLayout main;
    private View blackBg;
    /**
     * Made in onCreate on the main looper, so the posted animation and dismiss steps run on the UI
     * thread.
     */
    private Handler handler;
    private LayoutInflater inflater;
    Dialog d;

    /**
     * The document is also kept in the arguments, so a recreated instance reads it back in
     * onCreate.
     */
    public static FragmentDocDetail newInstance(DocumentRequired doc) {
        FragmentDocDetail fragment = new FragmentDocDetail();
        fragment.doc = doc;
        Bundle args = new Bundle();
        args.putSerializable("doc", doc);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDocDetail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        handler = new Handler(Looper.getMainLooper());
        if (getArguments() != null) {
            // The document must be Serializable to travel in the bundle; the instance read here
            // replaces the one newInstance set.
            doc = (DocumentRequired) getArguments().getSerializable("doc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.doc_detail, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.dark_view);
        main = (LinearLayout) root.findViewById(R.id.doc_detail_main);
        TextView name = (TextView) root.findViewById(R.id.doc_detail_name);
        name.setText(doc.cert);
        LinearLayout house = (LinearLayout) root.findViewById(R.id.doc_home);
        View view;
        // One item_doc row is added for each entry, in list order; an empty list leaves the
        // container empty.
        for (int i = 0; i < doc.docsRequired.size(); i++) {
            view = inflater.inflate(R.layout.item_doc, null, false);
            ((TextView) view.findViewById(R.id.text)).setText(doc.docsRequired.get(i));
            house.addView(view);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views are hidden now, so the panel is not seen at its final place before the
        // delayed slide starts.
        ViewHelper.setAlpha(blackBg, 0);
        ViewHelper.setAlpha(main, 0);
        // The 60 ms delay gives layout a chance to run so getMeasuredHeight returns the panel's
        // real height. For a 400 px panel, it starts at translationY 400 and moves to 0 in 250 ms.
        // A height read as 0 would leave it with no slide.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setAlpha(main, 1);
                ViewHelper.setTranslationY(main, main.getMeasuredHeight());
                ViewPropertyAnimator.animate(main)
                        .translationY(0).setInterpolator(new DecelerateInterpolator(1.3f))
                        .setDuration(250).start();
                ViewPropertyAnimator.animate(blackBg)
                        .alpha(1).setDuration(300).start();
            }
        }, 60);
    }

    void minimize() {
        ViewPropertyAnimator.animate(main)
                .translationY(main.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator(1.3f))
                .setDuration(250).start();
        ViewPropertyAnimator.animate(blackBg).alpha(0).setDuration(200).start();
        // 550 ms is longer than both exit animations (250 ms and 200 ms), so the dismiss comes
        // after they have ended. It is a fixed time, not an end callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentDocDetail.this.dismiss();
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

    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog d = super.onCreateDialog(b);
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOnKeyListener(this);
        this.d = d;
        // Status-bar color calls exist from API 21. The flag is added and translucent status
        // cleared so the set color is actually drawn.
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
        boolean consumed = false;
        // Back is consumed so the panel animates out before the dialog closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            minimize();
            consumed = true;
        }
        return consumed;
    }
}
