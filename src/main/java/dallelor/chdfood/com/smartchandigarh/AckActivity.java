/*
 * Builds a sticky-header list in code, with no layout file, over the acknowledgement contacts.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acknowledgements: the people and offices the app thanks, under sticky category headers.
 */
public class AckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickyListHeadersListView listView = new StickyListHeadersListView(this);
        // CSVUtils.fetchAckContacts supplies the rows, and the list view itself becomes the whole
        // content view.
        listView.setAdapter(new AckNumbersAdapter(this, CSVUtils.fetchAckContacts(this)));
        setContentView(listView);
    }
}
