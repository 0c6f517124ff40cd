/*
 * Shows a list of listings (jobs, admissions, scholarships or government schemes) for the type
 * passed to newInstance, and loads it each time the screen resumes. onCreate builds the list that
 * the adapter in wireUpWidgets shares, and onResume starts a JobsHelper fetch. jobsTaskCallback
 * refills that list on success, or fades in an error view with a message picked from the
 * BaseParseError value. onPause cancels the running fetch, and each new fetch cancels any earlier
 * one, so at most one helper reports into the views at a time.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.parse.ParseConfig;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.jobs.Job;
import dallelor.chdfood.com.smartchandigarh.jobs.JobsAdapter;
import dallelor.chdfood.com.smartchandigarh.jobs.JobsHelper;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentJobsDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    public static final String TAG = "JOBS_DETAIL_FRAGMENT";
    
    /**
     * Set in onAttach and cleared in onDetach; onResume and onAttach call it directly, so it must
     * be non-null while the fragment is attached.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private LayoutInflater inflater;
    private View root;

    /**
     * Read from the arguments in onCreate; onResume and fetchJobs both switch on it, so the
     * fragment has to be built through newInstance.
     */
    private JobsHelper.Type type;

    private ListView listView;
    private JobsAdapter adapter;
    /**
     * The same list object is handed to the adapter, so the callback must change it in place
     * rather than replace it.
     */
    private ArrayList<Job> jobs;

    private View loadingJobs;
    private View errorJobs;
    private TextView errorJobsText;

    private JobsHelper jobsHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            mListener.setToColor(0xFF6a6ad1,
                    GeneralUtils.darkenColor(0xFF6a6ad1, 0.8f));

            mListener.fadeToColor();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given listing type.
     *
     * @return A new instance of fragment FragmentJobsDetail.
     */
    public static FragmentJobsDetail newInstance(JobsHelper.Type type) {
        FragmentJobsDetail fragment = new FragmentJobsDetail();
        Bundle args = new Bundle();
        // Stored as a Serializable under the "type" key, which onCreate reads back, so both places
        // must use the same key.
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    public FragmentJobsDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before onCreateView runs, because wireUpWidgets binds the adapter to this exact
        // instance.
        jobs = new ArrayList<Job>();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = (JobsHelper.Type) getArguments().getSerializable("type");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both status views are made transparent at once, and fetchJobs then fades the loading
        // view in. A resumed screen therefore never starts with an old error showing.
        resetViews();
        fetchJobs();
        mListener.setToggleStateToDrawer(false);
        // Any type not matched below keeps the default title.
        String title = "Job Opportunities";
        switch (type){
            case jobs:
                title = "Job Opportunities";
                break;

            case admissions:
                title = "Admissions";
                break;

            case scholerships:
                title = "Scholarships";
                break;

            case gov_schemes:
                title = "Government Schemes";
                break;

            default:
                break;
        }
        mListener.setToolbarTitle(title);
    }
    private void resetViews(){
        ViewHelper.setAlpha(loadingJobs, 0f);
        ViewHelper.setAlpha(errorJobs, 0f);
    }
    private void fetchJobs(){
        // The earlier helper is cancelled so its result cannot arrive after the new request has
        // started.
        if (jobsHelper != null){
            jobsHelper.cancel();
        }

        showLoadingJobs(true);
        // Passing an empty string both hides the error view and clears its old text.
        showJobsError(false, "");
        // Each type maps to one letter that becomes the suffix of a remote config key. For
        // example, admissions gives "B" and reads "JobsVersionB".
        String cat = "A";
        switch (type){
            case jobs:
                cat = "A";
                break;

            case admissions:
                cat = "B";
                break;

            case scholerships:
                cat = "C";
                break;

            case gov_schemes:
                cat = "D";
                break;

            default:
        }

        // Read from the locally cached Parse config, falling back to 1 when the key is absent.
        int jobsVersion = ParseConfig.getCurrentConfig().getInt("JobsVersion" + cat, 1);
        jobsHelper = new JobsHelper(getActivity(), jobsTaskCallback,
                jobsVersion, type);
        jobsHelper.fetchJobs();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_jobs_detail, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }
    private void wireUpWidgets(){
        listView = (ListView)root.findViewById(R.id.list);
        adapter = new JobsAdapter(getActivity(), jobs);
        listView.setAdapter(adapter);

        loadingJobs = root.findViewById(R.id.jobs_loading);
        errorJobs = root.findViewById(R.id.jobs_error_layout);
        errorJobsText = (TextView)root.findViewById(R.id.jobs_error_text);
    }

    /**
     * The callback can fire after the fragment has left its activity. Both branches check
     * getActivity() first, because getString and view updates need an attached fragment.
     */
    private ParseTaskCallback jobsTaskCallback = new ParseTaskCallback(null) {
        @Override
        public void onSuccess(Object result) {
            if (getActivity() != null){
                showLoadingJobs(false);
                if (jobs == null){
                    jobs = new ArrayList<Job>();
                }
                // Clearing before adding replaces the whole list, so a repeated fetch never shows
                // duplicate rows.
                jobs.clear();
                jobs.addAll((List<Job>) result);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Object error) {
            if (getActivity() == null) {
                return;
            }
            showLoadingJobs(false);
            String errorString = getString(R.string.error);
            // Any error value not listed keeps the generic R.string.error text. Three server-side
            // cases share one message.
            switch ((BaseParseError) error) {
                case root_object_not_found:
                    errorString = "No jobs listed at this moment";
                    break;

                case no_internet_connection:
                    errorString = getString(R.string.no_conn);
                    break;

                case column_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;

                case class_not_found:
                    errorString = getString(R.string.server_error_report_developers);
                    break;

                case server_error:
                    errorString = getString(R.string.server_error_report_developers);
                    break;
            }
            showJobsError(true, errorString);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the fetch in onResume, so no callback runs while the fragment is paused.
        if (jobsHelper != null){
            jobsHelper.cancel();
        }
    }

    private void showLoadingJobs(boolean show){
        // Fades over 300 ms from the current alpha, so calls in a row simply retarget the
        // animation.
        ViewPropertyAnimator
                .animate(loadingJobs)
                .alpha(show ? 1f : 0f)
                .setDuration(300)
                .start();
    }
    private void showJobsError(boolean show, String error){
        // A null message leaves the previous text in place and only changes visibility.
        if (error != null){
            errorJobsText.setText(error);
        }

        ViewPropertyAnimator
                .animate(errorJobs)
                .alpha(show ? 1f : 0f)
                .setDuration(300)
                .start();
    }
}
