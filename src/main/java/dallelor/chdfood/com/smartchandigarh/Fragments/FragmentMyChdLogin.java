/*
 * Login screen with three choices. Login hides the keyboard, checks the trimmed fields and, if the
 * network is available, sends an authentication request through a SOAP call on an AsyncTask. A
 * reply of "true" stores a login flag in private SharedPreferences and leaves the screen with a
 * back press. Register opens a registration page in a web fragment. Guest sets a public flag and
 * goes back. The SharedPreferences handle is set in onCreateView, and the task reads it when the
 * call finishes, so the view must have been created before a login starts.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.CallSoap;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentMyChdLogin extends Fragment implements View.OnClickListener {
    public static final String TAG = "MY_CHD_LOGIN";
    private ImageView[] imageViews;
    private View root;
    private LayoutInflater inflater;
    /**
     * Set to true only in the guest branch, just before the back press; nothing in this class sets
     * it back to false.
     */
    public boolean allowGuestUserLogin;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    /**
     * Assigned in onCreateView; onPostExecute writes the "my_chd_login" flag through it.
     */
    SharedPreferences sharedPreferences;

    EditText etUname, etPass;
    /**
     * These hold the trimmed text from the last sign-in attempt.
     */
    String uname, pass;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment FragmentMyChdLogin.
     */
    public static FragmentMyChdLogin newInstance() {
        FragmentMyChdLogin fragment = new FragmentMyChdLogin();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMyChdLogin() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.user_login));
        // The bar gets a fixed base colour and a darker variant made by darkenColor with a factor
        // of 0.8.
        mListener.setToColor(0xffa775d2, GeneralUtils.darkenColor(0xffa775d2,0.8f));
        mListener.fadeToColor();
    }

    private void resetViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_my_chd_login, container, false);
        this.inflater = inflater;

        // The preferences come from the application context in private mode under the name
        // "DalleLorPrefs", so they outlive this fragment.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("DalleLorPrefs",getActivity().MODE_PRIVATE);

        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        etUname=(EditText) root.findViewById(R.id.et_uname);
        etPass=(EditText) root.findViewById(R.id.et_pass);
        root.findViewById(R.id.bt_login).setOnClickListener(this);
        root.findViewById(R.id.bt_register).setOnClickListener(this);
        root.findViewById(R.id.bt_guest).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        ((HomeActivity)getActivity()).sd.close();
        switch (v.getId()) {

            case R.id.bt_login:
                signInClicked(v);
                break;

            case R.id.bt_register:
                // Without network this branch is skipped, and the click only closes the drawer.
                if(((HomeActivity)getActivity()).isNetworkAvailable()){
                    mListener.openWebFragment(getString(R.string.user_registration),
                            0xFF6A6AD1,
                            "http://admser.chd.nic.in/dallelor/validate_user.aspx");
                }
                break;

            case R.id.bt_guest:
                allowGuestUserLogin=true;
                getActivity().onBackPressed();
                break;
        }
    }

    public void signInClicked(View v) {
        // The keyboard is hidden first, so the toasts below are not covered by it.
        hideSoftInput(v);

        // Trimming makes whitespace-only input count as empty: "  " becomes "", which leads to the
        // "Enter your username." toast.
        uname=etUname.getText().toString().trim();
        pass=etPass.getText().toString().trim();

        // With no network, neither field is checked and this method shows no toast.
        if(((HomeActivity)getActivity()).isNetworkAvailable()){
            if (uname != null && !uname.isEmpty()) {
                if (pass != null && !pass.isEmpty()) {
                    // The username field is sent under the key "email", alongside a fixed
                    // request_type.
                    HashMap<String, String> hMap = new HashMap<String, String>();
                    hMap.put("request_type", "User_authentication");
                    hMap.put("email", uname);
                    hMap.put("password", pass);
                    new AsyncCallWS(hMap).execute();
                } else {
                    // Clearing the field wipes any whitespace left in it after the empty check
                    // fails.
                    etPass.setText("");
                    Toast.makeText(getActivity(), "Enter your password.", Toast.LENGTH_SHORT).show();
                }
            } else {
                etUname.setText("");
                Toast.makeText(getActivity(), "Enter your username.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * onPreExecute shows the progress indicator on the UI thread, doInBackground runs
     * CallSoap.Call off the UI thread, and onPostExecute handles the reply back on the UI thread.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, String> {
        HashMap<String,String> hMap;
        public AsyncCallWS(HashMap<String,String> hMap){
            this.hMap = hMap;
        }

        @Override
        protected String doInBackground(Void... params) {
            return CallSoap.Call(hMap);
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the call ran. getActivity() is then null
            // and the method returns before touching the activity, which also means
            // hideProgressBell is not called.
            if (getActivity() == null) {
                return;
            }
            ((HomeActivity) getActivity()).hideProgressBell();
            // A null or empty reply is handled the same way as a rejected login.
            if(result==null || result.isEmpty()){
                // No answer, or a failed call
                Toast.makeText(getActivity(), "Sign in failed.", Toast.LENGTH_SHORT).show();
            }else{
                System.out.println("response: "+result);
                // Only the exact text "true", in any letter case, counts as success: "TRUE"
                // passes, while "false" or any other reply shows the failure toast.
                if(result.equalsIgnoreCase("true")){
                    // commit() writes synchronously, so the flag is saved before the back press
                    // leaves this screen.
                    sharedPreferences.edit().putBoolean("my_chd_login", true).commit();
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), "Sign in failed.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            ((HomeActivity) getActivity()).showProgressBell();
        }
    }
}
