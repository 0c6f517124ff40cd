/*
 * Starts either the gallery picker or the camera, chosen by an int extra. It then passes that
 * app's result code and data straight back to its own caller and finishes, showing only an empty
 * layout in between.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class ActivityIntermidiate extends AppCompatActivity {

    /**
     * Picks the mode; if the extra is missing, the camera (INTENT_CLICK) is used.
     */
    public static final String KEY_INTENT = "EXTRA_INTENT";
    public static final int INTENT_PICK = 0;
    public static final int INTENT_CLICK = 1;
    private Uri fileUri;
    private int intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);
        intent = getIntent().getIntExtra(KEY_INTENT, INTENT_CLICK);

        // The caller's "output" extra becomes the camera's EXTRA_OUTPUT target; without it fileUri
        // stays null.
        if (getIntent().hasExtra("output")) {
            fileUri = (Uri) getIntent().getParcelableExtra("output");
        }

        // A recreated activity still waits for the picker or camera it started before.
        if (savedInstanceState != null) return;

        try {
            switch (intent) {
                case INTENT_PICK:
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, 1199);
                    break;

                case INTENT_CLICK:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, 1198);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.app_unavail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards resultCode and data unchanged, whichever request code came back.
        setResult(resultCode, data);
        finish();
    }

}
