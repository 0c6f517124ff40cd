/*
 * Adapter that shows ctunew Route items in a sticky-header list with fast scrolling by section. A
 * section is a run of consecutive routes sharing the same type. getSectionIndices records where
 * each run starts, and getSectionCategories takes the type at each start. Both are computed in the
 * constructor and in restore. Header views display the route's type, while header grouping uses
 * its sectionId. clear empties the shared list and both arrays, and restore rebuilds the arrays
 * from whatever the list then holds.
 */
package dallelor.chdfood.com.smartchandigarh.CtuRoute;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Route;

public class CtuAdapterNew extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Parallel to sectionIndices: entry i is the type of the route where section i begins.
	 */
	private String[] sectionCategories;
	private int[] sectionIndices;
	private LayoutInflater inflater;
	private ArrayList<Route> routes;
    private String freq;
	/**
	 * Stores the caller's list itself, so clear() empties the caller's list as well.
	 */
	public CtuAdapterNew(Context context, ArrayList<Route> routes) {
		inflater = LayoutInflater.from(context);
		this.routes = routes;
        freq = context.getString(R.string.freq);
		sectionIndices = getSectionIndices();
		// Must follow the line above, because it reads routes at the positions in sectionIndices.
		sectionCategories = getSectionCategories();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Route getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and reused. The ViewHolder tag avoids repeated findViewById
		// lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ctu, parent, false);
			holder.routeName = (TextView) convertView.findViewById(R.id.text_no);
            holder.whereToWhere = (TextView) convertView.findViewById(R.id.text1);
            holder.via = (TextView) convertView.findViewById(R.id.text2);
            holder.frequency = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.routeName.setText(getItem(position).busNumber);
        holder.whereToWhere.setText(getItem(position).title);
        holder.via.setText("Via : "+getItem(position).getStopsString());
		// Caps the stops text at two lines, ending in an ellipsis. It is set on every bind, so
		// reused rows get it too.
		holder.via.setMaxLines(2);
		holder.via.setEllipsize(TextUtils.TruncateAt.END );
		holder.frequency.setText(freq+ " " + getItem(position).frequency);
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.item_contact_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String headerText = "" + getItem(position).type;
		holder.text.setText(headerText);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal sectionId share one sticky header, independent of the type sections used
		// for fast scroll.
		return getItem(position).sectionId;
	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {
		TextView routeName, frequency, whereToWhere, via;
	}

	@Override
	public Object[] getSections() {
		return sectionCategories;
	}

	public void clear(){
		routes.clear();
		sectionIndices = new int[0];
		sectionCategories = new String[0];
		notifyDataSetChanged();
	}
	
	/**
	 * Call this once the route list has been refilled, to rebuild the section arrays from its
	 * current contents.
	 */
	public void restore()
	{
		sectionIndices = getSectionIndices();
		sectionCategories = getSectionCategories();
		notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int section) {
		// With no routes there are no sections, so any request maps to position 0.
		if (sectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range section numbers are clamped. For example, with 3 sections a request for
		// section 4 returns the start of section 2, and -1 returns the start of section 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	private int[] getSectionIndices() {
		int[] sectionIndices;
		if (routes.size() == 0) {
			sectionIndices = new int[0];
		} else {
			ArrayList<Integer> sectionIndicesArray = new ArrayList<Integer>();

			// Walks the list once and starts a section wherever the type differs from the previous
			// route's. For example, types X, X, Y, Z, Z give [0, 2, 3]. A type that reappears
			// later starts a new section.
			String lastType = routes.get(0).type;
			sectionIndicesArray.add(0);

			for (int i = 1; i < routes.size(); i++) {

				if (!(routes.get(i).type.equals(lastType))) {
					lastType = routes.get(i).type;
					sectionIndicesArray.add(i);
				}
			}

			sectionIndices = new int[sectionIndicesArray.size()];
			for (int i = 0; i < sectionIndicesArray.size(); i++) {
				sectionIndices[i] = sectionIndicesArray.get(i);
			}
		}
		return sectionIndices;
	}

	private String[] getSectionCategories() {
		String[] sectionCategories = new String[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			sectionCategories[i] = routes.get(sectionIndices[i]).type;
		}
		return sectionCategories;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start that is greater than position. With
		// starts [0, 2, 3], position 2 stops at 3 and returns 1, and position 4 falls through to
		// the last section, 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

}
