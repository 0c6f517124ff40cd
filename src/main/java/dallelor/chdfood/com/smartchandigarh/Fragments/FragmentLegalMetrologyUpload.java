/*
 * Collects a legal metrology complaint (location, name, phone number and description) and an
 * optional picture, packs it into complaint.zip on external storage, then opens an email chooser
 * with the zip attached. newInstance puts the picture Uri in the arguments, and onCreate reads it
 * back and creates the Handler on the main thread. A tap on upload runs validate, shows the
 * loading dialog and starts UploadThread. That thread writes complaint.txt, zips it (with the
 * picture if there is one) and posts successUploadRunnable or failUploadRunnable through the
 * Handler, so every UI change happens back on the main thread.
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

public class FragmentLegalMetrologyUpload extends Fragment implements View.OnClickListener {
    public static final String TAG = "fragmentLegalMetrologyUpload";

    private TextView upload, cancel;
    private ImageView imageView;
    private MaterialEditText location, name, des, number;

    private AnimatorSet set;
    private ScrollView scroll;

    /**
     * Built in wireUpWidgets, shown by uploadPic and hidden only by the two result runnables, so
     * it covers the screen for the whole background job.
     */
    MaterialDialog loadingDialog;

    View root;

    /**
     * Created in onCreate, so it posts to the main thread; UploadThread uses it to hand its result
     * to the UI.
     */
    private Handler handler;

    /**
     * May be null, meaning no picture: the image area is then hidden and the zip holds only the
     * text file.
     */
    private Uri uri;

    public static FragmentLegalMetrologyUpload newInstance(Uri uri) {
        FragmentLegalMetrologyUpload fragment = new FragmentLegalMetrologyUpload();

        // The Uri is kept in the arguments Bundle, so a fragment the system recreates still shows
        // and zips the picture.
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLegalMetrologyUpload() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // Reads the arguments without a null check, so the fragment must be created through
        // newInstance.
        uri = getArguments().getParcelable("uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_legal_metrology_details, container, false);

        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        imageView = (ImageView) root.findViewById(R.id.image);

        upload = (TextView) root.findViewById(R.id.ok);
        cancel = (TextView) root.findViewById(R.id.cancel);

        location = (MaterialEditText) root.findViewById(R.id.location);
        name = (MaterialEditText) root.findViewById(R.id.name);
        number = (MaterialEditText) root.findViewById(R.id.phone_number);
        des = (MaterialEditText) root.findViewById(R.id.des);
        scroll = (ScrollView) root.findViewById(R.id.scroll_view);

        cancel.setOnClickListener(this);
        upload.setOnClickListener(this);

        if(uri!=null) {
            ImageLoader.getInstance().displayImage("file://"+Uri.decode(uri.toString().replaceAll("file:","")), imageView);
            root.findViewById(R.id.image_house).setVisibility(View.VISIBLE);
        }else{
            root.findViewById(R.id.image_house).setVisibility(View.GONE);
        }

        // Not cancelable, so the user cannot dismiss it while the zip is being built; only the
        // result runnables hide it.
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.loading)
                .content(R.string.please_wait)
                .progressIndeterminateStyle(true)
                .cancelable(false)
                .progress(true, 0).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                uploadPic();
                break;
            case R.id.cancel:
                try {
                    // Any exception from popping the back stack is printed and dropped, so a
                    // cancel tap never crashes the screen.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the entry animation replays whenever the fragment comes back
        // into view.
        animate();
    }

    private void animate() {
        // Hides the form first so it stays invisible during the 500 ms start delay instead of
        // showing, then vanishing, then fading in from 0.5.
        ViewHelper.setAlpha(scroll, 0.f);

        // Cancels an earlier set still running, so two sets never drive the same properties at
        // once.
        if (set != null)
            set.cancel();

        set = new AnimatorSet();

        set.play(ObjectAnimator.ofFloat(scroll, "translationY", 200, 0)).with(ObjectAnimator.ofFloat(scroll, "alpha", 0.5f, 1f));
        set.setDuration(700);
        // The form slides up from 200 px below its place; the overshoot tension of 1.65 carries it
        // a little past 0 before it settles.
        set.setInterpolator(new OvershootInterpolator(1.65f));
        set.setStartDelay(500);
        set.start();
    }

    private void uploadPic() {
        // The dialog is shown before the thread starts, so it is already up when the thread
        // finishes and a runnable hides it.
        if(validate()){
            loadingDialog.show();
            new UploadThread().start();
        }
    }

    /**
     * Checks every field instead of stopping at the first empty one, so each empty field gets its
     * own error. Only spaces are removed before the length test: "   " counts as empty, but a tab
     * does not.
     */
    private boolean validate(){
        boolean valid = true;

        if(location.getText().toString().replaceAll(" ", "").length()==0){
            valid=false;
            // Opaque red in ARGB form.
            location.setErrorColor(0xffba1919);
            location.setError("Required");
        }
        if(name.getText().toString().replaceAll(" ", "").length()==0){
            valid=false;
            name.setErrorColor(0xffba1919);
            name.setError("Required");
        }
        if(des.getText().toString().replaceAll(" ", "").length()==0){
            valid=false;
            des.setErrorColor(0xffba1919);
            des.setError("Required");
        }
        if(number.getText().toString().replaceAll(" ", "").length()==0){
            valid=false;
            number.setErrorColor(0xffba1919);
            number.setError("Required");
        }

        if(!valid){
            Toast.makeText(getActivity(), R.string.enter_all_required_fields_first, Toast.LENGTH_LONG).show();
        }

        return valid;
    }

    private class UploadThread extends Thread{

        @Override
        public void run() {
            super.run();


            try {
                // Both files live at the root of external storage under fixed names, and old
                // copies are deleted first, so each run starts from empty files.
                File mail = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"complaint.zip");
                if(mail.exists()){
                    mail.delete();
                }

                File textFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"complaint.txt");
                if(textFile.exists()){
                    textFile.delete();
                }

                textFile.createNewFile();

                FileOutputStream fOut = new FileOutputStream(textFile);
                OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);

                String text = "Complaint LEGAL METROLOGY : \n\n\nLocation : " + location.getText().toString()
                        + "\n\nName : " + name.getText().toString()+"\n\nPhone Number : " + number.getText().toString()
                        +"\n\nDescription : " + des.getText().toString() +"\n\n\n--------------";

                myOutWriter.append(text);

                // Closing the writer flushes its buffered characters into the file before the zip
                // step reads it.
                myOutWriter.close();

                fOut.close();

                Compress compress;

                // uri.getPath() is taken as a file path, so the zip gets two entries, the picture
                // and the text file.
                if(uri!=null) {
                    compress = new Compress(new String[]{uri.getPath(), textFile.getAbsolutePath()}, mail.getAbsolutePath());
                }else{
                    compress = new Compress(new String[]{textFile.getAbsolutePath()}, mail.getAbsolutePath());
                }

                compress.zip();

                // Once it is inside the zip, the text file is removed and only complaint.zip stays
                // on storage.
                textFile.delete();

                // Success is posted only after zip() returns; an exception at any earlier step
                // posts failUploadRunnable instead.
                handler.post(successUploadRunnable);

            } catch (Exception e) {
                e.printStackTrace();
                handler.post(failUploadRunnable);
            }
        }
    }

    private Runnable successUploadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadingDialog.hide();

                // ACTION_SENDTO with a mailto Uri limits the chooser to email apps; EXTRA_STREAM
                // points at the zip just written.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","complaints@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Legal Metrology Complaint");
                intent.putExtra(Intent.EXTRA_TEXT, "Complaint from : " + location.getText().toString());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+Environment.getExternalStorageDirectory().
                        getAbsolutePath()+ File.separator+"complaint.zip"));

                Toast.makeText(getActivity(), "Send the following mail for filing the complaint", Toast.LENGTH_LONG).show();

                startActivity(Intent.createChooser(intent, "Send Complaint..."));

                // Pops the form after launching the chooser, so it is gone when the user comes
                // back from the mail app.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable failUploadRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is hidden before the activity check, so it closes even when the fragment
            // is detached and no toast can be shown.
            loadingDialog.hide();
            if (getActivity() == null) {
                return;
            }

            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
        }
    };

}
