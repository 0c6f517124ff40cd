/*
 * Runs a complaint form for the municipal corporation. It has four pickers (department, category,
 * sub-category, locality), which the host activity shows, plus typed fields. The form is validated
 * into a Complaint and sent through a CompSubmitter. Clicks go through onClick to onOpenSpinner.
 * That method records which picker is open in spinnerOpenedFor, so that onSpinnerResult, which the
 * activity calls with the chosen object, knows which label and selected item to update. Submission
 * shows a loading dialog. The submitter's callback posts a success dialog or a failure toast onto
 * the UI thread. Picker labels hold placeholder strings until something is chosen, and several
 * checks depend on those placeholders.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.GeneralTaskCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.SpinnerCallback;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompCategoryItem;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompCats;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompDepartmentItem;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompHelper;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompSubCategoryItem;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.CompSubmitter;
import dallelor.chdfood.com.smartchandigarh.mcccomplaint.Complaint;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.widgets.InstantAutoComplete;

public class FragmentMccComplaint extends Fragment implements View.OnClickListener {

    public static final String TAG = "MCC_COMPLAINT_FRAGMENT";

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onResume uses it to set the toolbar
     * title and colours.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    private CompHelper helper;
    private TextView department;
    private TextView category;
    private TextView subCategory;
    private TextView locality;
    /**
     * Host activity that shows the picker list; the chosen item comes back through
     * onSpinnerResult.
     */
    private SpinnerCallback spinnerListener;
    /**
     * Set in onSpinnerResult. buildComplaint copies a selection into the complaint only when the
     * matching label no longer shows its placeholder.
     */
    private CompDepartmentItem selectedDepartment;
    private CompCategoryItem selectedCategoryItem;
    private CompSubCategoryItem selectedSubCategoryItem;
    private InstantAutoComplete compName;
    private CompSubmitter submitter;
    /**
     * Replaced by a new instance on every buildComplaint call, so fields that fail validation stay
     * unset in it.
     */
    private Complaint complaint;
    private InstantAutoComplete mobNumber;
    private InstantAutoComplete address;
    Stop fromStop;
    Stop toStop;

    /**
     * Arguments are an empty Bundle; onCreate reads nothing from them.
     */
    public static FragmentMccComplaint newInstance() {
        FragmentMccComplaint fragment = new FragmentMccComplaint();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMccComplaint() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_mcc_complaint, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;

    }

    /**
     * Needs root to be inflated already. Every clickable view routes to this fragment's onClick,
     * which dispatches by view id.
     */
    private void wireUpWidgets() {
        helper = new CompHelper();
        department = (TextView) root.findViewById(R.id.comp_dep);
        department.setOnClickListener(this);
        category = (TextView) root.findViewById(R.id.comp_cat);
        category.setOnClickListener(this);
        subCategory = (TextView) root.findViewById(R.id.comp_sub_cat);
        subCategory.setOnClickListener(this);
        locality = (TextView) root.findViewById(R.id.comp_locality);
        locality.setOnClickListener(this);
        root.findViewById(R.id.comp_submit).setOnClickListener(this);
        // This submitter is replaced on every submit. It is created here so that onDestroyView can
        // always cancel a non-null instance.
        submitter = new CompSubmitter(getActivity(), submitterCallback);
        compName = (InstantAutoComplete) root.findViewById(R.id.comp_name);
        mobNumber = (InstantAutoComplete) root.findViewById(R.id.comp_mob_number);

        phoneNumber = (InstantAutoComplete) root.findViewById(R.id.comp_phone_number);

        mobNumber.setFloatingLabelAlwaysShown(true);
        mobNumber.setFloatingLabel(InstantAutoComplete.FLOATING_LABEL_HIGHLIGHT);
        mobNumber.setFloatingLabelText("Enter you 10 digit mobile number without 0");
        email=(InstantAutoComplete)root.findViewById(R.id.comp_email_id);
        address = (InstantAutoComplete) root.findViewById(R.id.comp_location);
        // Built once and reused for every submit; SuccessRunnable dismisses it and failRunnable
        // hides it.
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.submitting_complaint)
                .content(R.string.please_wait)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .build();
    }

    /**
     * Pressing OK pops the back stack, so after a successful submit the user leaves the form. The
     * exception is only printed, for example when the fragment no longer has an activity.
     */
    private void showMessage(String title, String message) {
        messageDialog = new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(message)
                .positiveText("OK")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        try {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        messageDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any submission still in flight so its callback is not delivered once the form
        // is gone; a paused form still gets its result.
        submitter.cancel();
    }

    /**
     * A single field, so only the most recently opened picker is remembered; onSpinnerResult
     * routes the chosen object by this value.
     */
    CompCats spinnerOpenedFor;

    /**
     * Category and sub-category need earlier choices, detected by their labels still showing the
     * placeholder. For example, tapping category while the department label reads its placeholder
     * shows a toast, leaves objects empty, and opens no picker.
     */
    void onOpenSpinner(CompCats cat) {
        spinnerOpenedFor = cat;
        // Raw list, because it holds a different item type depending on which picker is opening.
        ArrayList objects = new ArrayList();

        switch (cat) {

            case department:
                objects.addAll(helper.departments);
                break;
            case complaint_category:
                if (("" + department.getText()).equals(getString(R.string.comp_dep))) {
                    Toast.makeText(getActivity(), R.string.select_a_department_first, Toast.LENGTH_SHORT).show();
                } else {
                    objects.addAll(getCategoriesForSelectedDepartment());
                }
                break;
            case complaint_sub_catergory:
                if (("" + department.getText()).equals(getString(R.string.comp_dep))) {
                    Toast.makeText(getActivity(), R.string.select_a_department_first, Toast.LENGTH_SHORT).show();
                } else if (("" + category.getText()).equals(getString(R.string.comp_cat))) {
                    Toast.makeText(getActivity(), R.string.select_a_category_first, Toast.LENGTH_SHORT).show();
                } else {
                    objects.addAll(getSubCategoriesForSelectedCategory());
                }
                break;

            case locality:
                objects.addAll(helper.locations);
                break;

        }

        // An empty list, from a missing earlier choice or a failed title lookup, means no picker
        // is shown.
        if (objects.size() > 0) {
            spinnerListener.showSpinner(objects, TAG);
        }
    }

    /**
     * Finds the department whose title equals the department label's text and returns its
     * categories as a fixed-size list. It returns an empty list when no title matches.
     */
    private List<CompCategoryItem> getCategoriesForSelectedDepartment() {
        for (int i = 0; i < helper.departments.size(); i++) {
            if (helper.departments.get(i).title.equals("" + department.getText())) {
                return Arrays.asList(helper.departments.get(i).catergories);
            }
        }
        return new ArrayList<CompCategoryItem>();
    }

    /**
     * Two-level search: first the department matching the department label, then within it the
     * category matching the category label. An empty list results if either step finds no match.
     */
    private List<CompSubCategoryItem> getSubCategoriesForSelectedCategory() {
        for (int i = 0; i < helper.departments.size(); i++) {
            if (helper.departments.get(i).title.equals(department.getText())) {
                for (int k = 0; k < helper.departments.get(i).catergories.length; k++) {
                    if (helper.departments.get(i).catergories[k].title.equals("" + category.getText())) {
                        return Arrays.asList(helper.departments.get(i).catergories[k].subCategories);
                    }
                }
            }
        }

        return new ArrayList<CompSubCategoryItem>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both interfaces come from the same activity; a host that lacks either one fails here
            // with a ClassCastException.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            spinnerListener = (SpinnerCallback) activity;
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString() + "HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setToolbarTitle("Municipal Corporation Chandigarh");
        // The second colour is the same base colour passed through GeneralUtils.darkenColor with a
        // factor of 0.8, giving the darker shade.
        mListener.setToColor(0xFF2B2F3E, GeneralUtils.darkenColor(0xFF2B2F3E, .8f));
        mListener.fadeToColor();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity references after detach keeps the fragment from holding on to it.
        mListener = null;
        spinnerListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comp_dep:
                onOpenSpinner(CompCats.department);
                break;
            case R.id.comp_cat:
                onOpenSpinner(CompCats.complaint_category);
                break;
            case R.id.comp_sub_cat:
                onOpenSpinner(CompCats.complaint_sub_catergory);
                break;
            case R.id.comp_locality:
                onOpenSpinner(CompCats.locality);
                break;
            case R.id.comp_submit:
                submitComplaint();
                break;
        }
    }

    MaterialDialog loadingDialog;
    MaterialDialog messageDialog;
    private InstantAutoComplete email;
    private InstantAutoComplete phoneNumber;

    /**
     * Called by the host with the object picked from the list; its toString gives the label text.
     * Setting the colour to white clears the red that buildComplaint applies to an unfilled
     * picker.
     */
    public void onSpinnerResult(Object object) {
        switch (spinnerOpenedFor) {
            case department:
                department.setTextColor(0xFFFFFFFF);
                department.setText(object.toString());
                selectedDepartment = (CompDepartmentItem) object;
                // A new department resets both lower labels to their placeholders, so a stale
                // category or sub-category fails validation until it is picked again.
                category.setText(R.string.comp_cat);
                subCategory.setText(R.string.comp_sub_cat);
                break;
            case complaint_category:
                category.setTextColor(0xFFFFFFFF);
                selectedCategoryItem = (CompCategoryItem) object;
                category.setText(object.toString());
                // A new category likewise resets the sub-category label.
                subCategory.setText(R.string.comp_sub_cat);
                break;
            case complaint_sub_catergory:
                subCategory.setTextColor(0xFFFFFFFF);
                selectedSubCategoryItem = (CompSubCategoryItem) object;
                subCategory.setText(object.toString());
                break;
            case locality:
                locality.setTextColor(0xFFFFFFFF);
                locality.setText(object.toString());
                break;
        }
    }
    /**
     * Cancels the previous submitter and creates a fresh one on every tap, even when validation
     * then fails. Only a valid form shows the loading dialog and sends.
     */
    private void submitComplaint() {
        if (submitter != null) {
            submitter.cancel();

        }
        submitter = new CompSubmitter(getActivity(), submitterCallback);
        if (buildComplaint()) {
            loadingDialog.show();
            submitter.submitComplaint(complaint);
        } else {
            Toast.makeText(getActivity(), "Fill all required fields first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all missing fields are marked
     * at once. Spaces are stripped only for the length checks: "   " becomes "" and is flagged as
     * Required.
     */
    private boolean buildComplaint() {
        boolean valid = true;
        complaint = new Complaint();
        if (compName.getText().toString().replaceAll(" ", "").length() <= 0) {
            valid = false;
            compName.setError("Required");
            compName.setErrorColor(0xFFBA1919);
        } else {
            complaint.complaint = compName.getText().toString();
        }

        if (mobNumber.getText().toString().replaceAll(" ", "").length() <= 0) {
            valid = false;
            mobNumber.setError("Required");
            mobNumber.setErrorColor(0xFFBA1919);

        } else if (mobNumber.getText().toString().replaceAll(" ", "").length() < 10) {
            valid = false;
            mobNumber.setError("Enter your 10 digit mobile number");
            mobNumber.setErrorColor(0xFFBA1919);

        } else {
            complaint.mobileNumber = mobNumber.getText().toString();
        }
        if (address.getText().toString().replaceAll(" ", "").length() <= 0) {
            valid = false;
            address.setError("Required");
            address.setErrorColor(0xFFBA1919);

        } else {
            complaint.location = address.getText().toString();
        }

        // Picker fields count as unfilled while their label equals the placeholder string
        // resource; the label then turns red.
        if (department.getText().equals(getString(R.string.comp_dep))) {
            valid = false;
            department.setTextColor(0xFFBA1919);
        } else {
            complaint.department = selectedDepartment;
        }
        if (category.getText().equals(getString(R.string.comp_cat))) {
            valid = false;
            category.setTextColor(0xFFBA1919);
        } else {
            complaint.category = selectedCategoryItem;
        }

        if (subCategory.getText().equals(getString(R.string.comp_sub_cat))) {
            valid = false;
            subCategory.setTextColor(0xFFBA1919);
        } else {
            complaint.compSubCategory = selectedSubCategoryItem;
        }

        // Locality is compared against a literal label text rather than a string resource.
        if (locality.getText().equals("Locality")) {
            valid = false;
            locality.setTextColor(0xFFBA1919);
        } else {
            complaint.locality = "" + locality.getText();
        }
        // Email and phone number are optional and are copied as typed, even when empty.
        complaint.emailId=email.getText().toString();
        complaint.phoneNumber=phoneNumber.getText().toString();


        return valid;
    }

    /**
     * Results may arrive off the main thread, so both paths post to the UI thread. The try/catch
     * covers getActivity() returning null after the fragment has detached. A success object is
     * cast to String and shown as the complaint number.
     */
    private GeneralTaskCallback submitterCallback = new GeneralTaskCallback(null) {
        @Override
        public void onSuccess(Object object) {
            try {
                getActivity().runOnUiThread(new SuccessRunnable((String) object));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(Object errorMessage) {
            try {
                getActivity().runOnUiThread(failRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Carries the complaint number into the UI-thread runnable.
     */
    private class SuccessRunnable implements Runnable {
        public SuccessRunnable(String referece) {
            this.reference = referece;
        }

        String reference;

        @Override
        public void run() {
            try {
                // showMessage runs before the dismiss, so the loading dialog closes only after the
                // result dialog has been created.
                showMessage("Complaint Submitted", "Your complaint has been submitted successfully. Your complaint number is " + reference + ". Please note it down for reference.");
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the loading dialog but leaves the form filled, so the user can submit again.
     */
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Toast.makeText(getActivity(), "Error ! Please Try again later", Toast.LENGTH_SHORT).show();
                loadingDialog.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
