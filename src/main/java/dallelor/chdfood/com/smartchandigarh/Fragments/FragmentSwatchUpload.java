/*
 * Collects details for a complaint about a photo and hands them to a mail app as one zip
 * attachment. The photo's uri arrives through the arguments and is shown above the form. The
 * upload button runs validate, and only when every required field is filled does it show a
 * blocking progress dialog and start UploadThread. That thread writes the form as a text file on
 * external storage, zips it with the photo into complaint.zip and posts one of two runnables to
 * the main handler. On success a mail chooser opens with the zip attached and the screen closes;
 * on failure a short error appears.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.Compress;

public class FragmentSwatchUpload extends Fragment implements View.OnClickListener {
    public static final String TAG = "fragmentSwatchUpload";
    View root;
    private ImageView imageView;
    private TextView upload;
    private TextView cancel;
    private MaterialEditText location;
    /**
     * Expected to be a file uri: its path goes to the zipper and, rewritten, to ImageLoader.
     */
    private Uri uri;
    private MaterialEditText name;
    private MaterialEditText number;
    private MaterialEditText des;
    private MaterialEditText landmark;
    private ScrollView scroll;
    /**
     * Made in onCreate on the main thread. UploadThread posts its results through it, so the
     * dialog, toasts and intents run on the UI thread.
     */
    private Handler handler;
    /**
     * Kept so a later resume can cancel an entrance animation that is still running.
     */
    private AnimatorSet set;
    /**
     * Not cancelable, so the user waits until one of the result runnables hides it.
     */
    MaterialDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public FragmentSwatchUpload() {
        // Required empty public constructor
    }

    public static FragmentSwatchUpload newInstance(Uri uri) {
        FragmentSwatchUpload fragment = new FragmentSwatchUpload();
        // The uri is kept in the arguments, so a recreated fragment still has it in wireUpWidgets.
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        uri = getArguments().getParcelable("uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_swatch_details, container, false);
        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        imageView = (ImageView) root.findViewById(R.id.image);
        upload = (TextView) root.findViewById(R.id.ok);
        cancel = (TextView) root.findViewById(R.id.cancel);
        location = (MaterialEditText) root.findViewById(R.id.location);
        landmark = (MaterialEditText) root.findViewById(R.id.landmark);
        name = (MaterialEditText) root.findViewById(R.id.name);
        number = (MaterialEditText) root.findViewById(R.id.phone_number);
        des = (MaterialEditText) root.findViewById(R.id.des);
        scroll = (ScrollView) root.findViewById(R.id.scroll_view);

        cancel.setOnClickListener(this);
        upload.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("file://" + Uri.decode(uri.toString().replaceAll("file:", "")),
                imageView);


        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.loading)
                .content(R.string.please_wait)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .progress(true, 0)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                uploadPic();
                break;
            case R.id.cancel:
                try {
                    // Cancel leaves the screen by popping the back stack; any error is only
                    // logged.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animate();
    }

    private void animate() {
        // The form stays hidden through the 500 ms start delay. It then jumps to half opacity and
        // rises 200 px into place over 700 ms with an overshoot.
        ViewHelper.setAlpha(scroll, 0);
        if (set != null)
            set.cancel();
        set = new AnimatorSet();

        set.play(ObjectAnimator.ofFloat(scroll, "translationY", 200, 0)).with(ObjectAnimator.ofFloat(scroll, "alpha", 0.5f, 1));
        set.setDuration(700);
        set.setInterpolator(new OvershootInterpolator(1.65f));
        set.setStartDelay(500);
        set.start();

    }

    private void uploadPic() {
        // A failed validation only marks the fields and starts nothing.
        if (validate()) {
            loadingDialog.show();
            new UploadThread().start();
        }
    }

    private boolean validate() {
        // All four fields are checked rather than stopping at the first, so every empty one is
        // marked at once. A value of only spaces, such as '  ', becomes '' and is flagged. The
        // description is optional.
        boolean valid = true;
        if (location.getText().toString().replaceAll(" ", "").length() == 0) {
            valid = false;
            location.setErrorColor(0xffba1919);
            location.setError("Required");
        }
        if (name.getText().toString().replaceAll(" ", "").length() == 0) {
            valid = false;
            name.setErrorColor(0xffba1919);
            name.setError("Required");
        }
        if (landmark.getText().toString().replaceAll(" ", "").length() == 0) {
            valid = false;
            landmark.setErrorColor(0xffba1919);
            landmark.setError("Required");
        }
        if (number.getText().toString().replaceAll(" ", "").length() == 0) {
            valid = false;
            number.setErrorColor(0xffba1919);
            number.setError("Required");
        }
        if (!valid) {
            Toast.makeText(getActivity(), R.string.enter_all_required_fields_first, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    // Zips the photo together with a text summary of the complaint for the mail attachment
    private class UploadThread extends Thread {
        public void run() {
            super.run();
            try {
                // Both files use fixed names in the root of external storage, so each complaint
                // replaces the last one. The old zip is removed so the archive is built fresh.
                File mail = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "complaint.zip");
                if (mail.exists())
                    mail.delete();

                File textFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "complaint.txt");
                if (textFile.exists())
                    textFile.delete();
                textFile.createNewFile();

                // Both streams close in the finally block, even if writing fails, and before
                // zipping, so the archive gets the flushed text.
                FileOutputStream fOut = new FileOutputStream(textFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                try {
                    // The summary has one labelled entry per form field, in the form's order,
                    // separated by blank lines.
                    String text = "" +
                            "Complaint : \n\n\n" +
                            "Location : " + location.getText().toString() + "\n\n" +
                            "Landmark : " + landmark.getText().toString() + "\n\n" +
                            "Name : " + name.getText().toString() + "\n\n" +
                            "Phone Number : " + number.getText().toString() + "\n\n" +
                            "Description : " + des.getText().toString() + "\n\n\n" +
                            "--------------";

                    myOutWriter.append(text);
                } finally {
                    myOutWriter.close();
                    fOut.close();
                }

                // Zips the photo at the uri's path and the text file into complaint.zip. The text
                // file is then deleted, and only the zip is kept for the mail.
                Compress compress = new Compress(new String[]{uri.getPath(), textFile.getAbsolutePath()}, mail.getAbsolutePath());
                compress.zip();

                textFile.delete();
                handler.post(successUploadRunnable);

            } catch (Exception e) {
                e.printStackTrace();
                // A failure anywhere above, including writing or zipping, ends in the fail
                // runnable.
                handler.post(failUploadRunnable);
            }
        }
    }

    /**
     * Runs on the main thread after a successful zip. It hides the progress dialog and builds a
     * mailto intent with a subject, a body naming the location and the zip as its stream extra. It
     * then opens a chooser and pops this screen off the back stack. Errors are only logged.
     */
    private Runnable successUploadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadingDialog.hide();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "complaints@city.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Swachh Bharat Complaint");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Complaint from : " + location.getText().toString());
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "complaint.zip"));
                Toast.makeText(getActivity(), "Send the following mail for filing the complaint", Toast.LENGTH_LONG).show();
                startActivity(Intent.createChooser(emailIntent, "Send Complaint..."));
                getActivity().getSupportFragmentManager().popBackStackImmediate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable failUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is hidden first, so it closes even when the fragment has left its
            // activity; the toast is skipped in that case.
            loadingDialog.hide();
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        }
    };
}
