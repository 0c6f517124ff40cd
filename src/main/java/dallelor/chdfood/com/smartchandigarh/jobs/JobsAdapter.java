/*
 * Shows each Job as a title, one inflated line per info string, and a details control that opens
 * the job's link. Rows are recycled, so every call clears and rebuilds the info lines and attaches
 * a new click listener bound to the current item.
 */
package dallelor.chdfood.com.smartchandigarh.jobs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class JobsAdapter extends BaseAdapter {

    List<Job> jobs;
    Context context;

    public JobsAdapter(Context context, List<Job> jobs){
        this.jobs = jobs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Job getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView==null) {
            convertView = inflater.inflate(R.layout.item_jobs_details, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        LinearLayout infoHouse = (LinearLayout) convertView.findViewById(R.id.info_house);
        View details = convertView.findViewById(R.id.detail);

        Job item = getItem(position);

        // A recycled row still holds the previous job's info lines; without this they would pile
        // up.
        infoHouse.removeAllViews();

        title.setText(item.title);

        for(int i=0; i<item.infos.size(); i++) {
            View infoView = inflater.inflate(R.layout.item_info,infoHouse, false);
            ((TextView) infoView.findViewById(R.id.text)).setText(item.infos.get(i));
            infoHouse.addView(infoView);
        }

        // Any link containing the text "none" hides the details control; link must be non-null.
        details.setVisibility(item.link.contains("none") ? View.GONE : View.VISIBLE);
        details.setOnClickListener(new MyClickListener(item));
        return convertView;
    }
    private class MyClickListener implements View.OnClickListener {
        Job job;
        public MyClickListener(Job job){
            this.job = job;
        }
        @Override
        public void onClick(View v) {
            // Same "none" test as the visibility check, so a placeholder link is never opened.
            if(!job.link.contains("none"))
                GeneralUtils.openLink(job.link, context);
        }
    }


}
