/*
 * Lists the documents needed for a service set chosen by a boolean flag and opens a
 * FragmentDocDetail dialog for a tapped entry. The flag selects both the data, which
 * CSVUtils.fetchDocuments loads, and the toolbar title set on resume. After the view is built,
 * pad() waits 40 ms and then pushes the list's root below the toolbar using the height reported by
 * the host activity. The host must implement HandbookFragmentInteractionListener, which provides
 * the handler, toolbar height, title and toolbar fade.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.document.DocumentRequired;
import dallelor.chdfood.com.smartchandigarh.document.DocumentsAdapter;

public class FragmentDocumentRequired extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "DOCUMENTS_REQUIRED_FRAGMENT";
    private View root;
    private HandbookFragmentInteractionListener mListener;
    private StickyListHeadersListView listView;
    private DocumentsAdapter adapter;
    private boolean samparkDocuments;
    /**
     * The last detail dialog opened, kept so a new tap can close a still-visible one first.
     */
    private FragmentDocDetail docDetailFragment;
    private LayoutInflater inflater;
    
    /**
     * The flag is also kept in the arguments, so a recreated instance reads it back in onCreate
     * and shows the same document set.
     */
    public static FragmentDocumentRequired newInstance(boolean samparkDocuments) {
        FragmentDocumentRequired fragment = new FragmentDocumentRequired();
        Bundle args = new Bundle();
        args.putBoolean("samparkDocuments", samparkDocuments);
        fragment.setArguments(args);
        fragment.samparkDocuments = samparkDocuments;
        return fragment;
    }

    public FragmentDocumentRequired() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            samparkDocuments = getArguments().getBoolean("samparkDocuments");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_document_list, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        // Section headers scroll with the list and do not pin to the top.
        listView.setAreHeadersSticky(false);
        adapter = new DocumentsAdapter(getActivity(), getDocuments());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pad();
    }

    void pad() {
        // This needs mListener, which onAttach sets before onCreateView runs this.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment has been detached during the 40 ms, this check stops the
                // runnable from using the root or mListener, which onDetach sets to null.
                if (getActivity() == null) return;
                LinearLayout scrollRoot = (LinearLayout) root.findViewById(R.id.root_root);
                // This cast needs R.id.root_root to sit inside a FrameLayout; any other parent
                // type throws here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollRoot.getLayoutParams();
                // The toolbar height is truncated to int. For example, 168.7 becomes a 168 px top
                // margin.
                params.topMargin = (int) mListener.getToolbarHeight();
                scrollRoot.setLayoutParams(params);
            }
        }, 40);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (HandbookFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.fadeInToolbarBg();
        // true shows the title_b heading and false the title_e heading, matching the two document
        // sets that the index screen opens.
        mListener.setTitle(getString(samparkDocuments ?
              R.string.sampark_index_title_b : R.string.sampark_index_title_e));
    }

    private ArrayList<DocumentRequired> getDocuments() {
        return CSVUtils.fetchDocuments(getActivity(), samparkDocuments);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At most one detail dialog is shown from here; a visible earlier one is dismissed before
        // the new one opens.
        if (docDetailFragment != null && docDetailFragment.isVisible())
            docDetailFragment.dismiss();
        docDetailFragment = FragmentDocDetail.newInstance(adapter.getItem(position));
        docDetailFragment.show(getActivity().getSupportFragmentManager(), FragmentDocDetail.TAG);
    }
}
