/*
 * Lets the user add a place, caption and description to one local photo and queue the photo for
 * upload. newInstance stores the photo Uri, onCreate reads it, and onCreateView binds the fields
 * and shows the image through ImageLoader. On ok, the location field must contain a character
 * other than a space. A Click built from the fields and the file path is then sent to
 * UploadService, and the fragment pops itself off the back stack. Cancel pops at once, and each
 * resume replays the slide-in of the form.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rengwuxian.materialedittext.MaterialEditText;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.services.UploadService;

public class FragmentPhotoUpload extends Fragment implements View.OnClickListener {
    public static final String TAG="fragmentPhotoUpload";

    private ImageView imageView;
    View root;
    private Uri uri;
    private TextView upload,cancel;
    private ScrollView scroll;
    private AnimatorSet set;
    private MaterialEditText location,caption,des;

    public static FragmentPhotoUpload newInstance(Uri uri) {
        FragmentPhotoUpload galleryFragment = new FragmentPhotoUpload();
        // The photo Uri is kept in the Bundle, so it survives the system recreating the fragment.
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    public FragmentPhotoUpload() {
        // Required empty public constructor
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
        // getArguments must not be null here, so the fragment has to be built through newInstance.
        uri = getArguments().getParcelable("uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_upload_flat, container, false);
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        this.imageView= (ImageView) root.findViewById(R.id.image);
        upload= (TextView) root.findViewById(R.id.ok);
        cancel= (TextView) root.findViewById(R.id.cancel);
        location= (MaterialEditText) root.findViewById(R.id.location);
        caption= (MaterialEditText) root.findViewById(R.id.caption);
        des= (MaterialEditText) root.findViewById(R.id.des);
        scroll= (ScrollView) root.findViewById(R.id.scroll_view);

        cancel.setOnClickListener(this);
        upload.setOnClickListener(this);

        ImageLoader.getInstance().displayImage("file://" + Uri.decode(uri.toString().replaceAll("file:", "")), this.imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                uploadPic();
                break;
            case R.id.cancel:
                // popBackStackImmediate can throw, for example after state has been saved. The
                // exception is only logged and the fragment stays.
                try {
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
        // Runs on every resume, so returning to this screen replays the entrance.
        animate();
    }

    private void animate() {
        // Alpha is set to 0 so the form stays hidden during the 500 ms start delay. The animator
        // then runs alpha from 0.5 to 1, so the form appears at half opacity when motion begins.
        ViewHelper.setAlpha(scroll,0f);
        // Cancels any earlier set so that two entrance animations never run on the form together.
        if(set!=null) set.cancel();
        set = new AnimatorSet();
        // Moves translationY from 200 to 0 over 700 ms with overshoot tension 1.65, so the form
        // rises, passes its resting place slightly and settles.
        set.play(ObjectAnimator.ofFloat(scroll, "translationY", 200, 0))
                .with(ObjectAnimator.ofFloat(scroll, "alpha", 0.5f, 1f));
        set.setDuration(700).setInterpolator(new OvershootInterpolator(1.65f));
        set.setStartDelay(500);
        set.start();
    }

    private void uploadPic() {
        if(validate()) {
            Intent upload = new Intent(getActivity(), UploadService.class);
            // UploadService must read the Click under this same extra key.
            upload.putExtra("com.dallelor.newclick", getClick());
            getActivity().startService(upload);
            // popBackStack is asynchronous, and the started service keeps running after this
            // fragment is gone.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private boolean validate() {
        boolean valid=true;
        // Only spaces are stripped before the length test, so a location of only spaces fails
        // while one of only tabs passes. Location is the only required field.
        if(location.getText().toString().replaceAll(" ","").length()==0) {
            valid = false;
            location.setErrorColor(0xffba1919);
            location.setError("Required");
        }
        if(!valid){
            Toast.makeText(getActivity(), R.string.enter_all_required_fields_first, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    private Click getClick() {
        Click click=new Click();
        click.imageBigLink= Uri.decode(uri.toString().replaceAll("file:", ""));
        click.imageSmallLink= Uri.decode(uri.toString().replaceAll("file:", ""));
        click.place=location.getText().toString();
        click.caption=caption.getText().toString();
        click.des=des.getText().toString();
        // A new upload is never marked as a winner, and its winning date is empty.
        click.isWinner=false;
        click.winningDate="";
        return click;
    }
}
