/*
 * Adapter that shows CtuRoute items in a sticky-header list and supports fast scrolling by
 * section. A section is a run of consecutive routes with the same service. getSectionIndices
 * records where each run starts, and getSectionCategories takes the service name at each start.
 * Both are computed in the constructor and again in restore. Header views display each route's
 * service, while header grouping uses the route's sectionId.
 */
package dallelor.chdfood.com.smartchandigarh.CtuRoute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import dallelor.chdfood.com.smartchandigarh.R;

public class CtuAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Parallel to sectionIndices: entry i is the service of the route where section i begins.
	 */
	private String[] sectionCategories;
	private int[] sectionIndices;
	private LayoutInflater inflater;
	private ArrayList<CtuRoute> routes;
    private String freq;
	/**
	 * Keeps the caller's list itself, so clear() empties the caller's list too.
	 */
	public CtuAdapter(Context context, ArrayList<CtuRoute> routes) {
		inflater = LayoutInflater.from(context);
		this.routes = routes;
        freq = context.getString(R.string.freq);
		sectionIndices = getSectionIndices();
		// Must follow the line above, because categories are read at the positions stored in
		// sectionIndices.
		sectionCategories = getSectionCategories();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public CtuRoute getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then reused. The ViewHolder tag avoids repeating the
		// findViewById lookups on every bind.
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
		
		holder.routeName.setText(getItem(position).routeNumber);
        holder.whereToWhere.setText(getItem(position).fromWhereToWhere);
        holder.via.setText("Via : "+getItem(position).impStops);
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
		String headerText = "" + getItem(position).service;
		holder.text.setText(headerText);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal sectionId share one sticky header, whatever their service.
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

	/**
	 * Empties the shared route list and both section arrays, so fast scroll sees no sections until
	 * restore runs.
	 */
	public void clear(){
		routes.clear();
		sectionIndices = new int[0];
		sectionCategories = new String[0];
		notifyDataSetChanged();
	}
	
	/**
	 * Call this after refilling the route list, so the section arrays are rebuilt from its current
	 * contents.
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
		// section 5 returns the start of section 2.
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

			// Walks the list once and starts a section wherever the service differs from the
			// previous route's. For example, services A, A, B, B, B, C give [0, 2, 5]. A service
			// that appears again further down starts another section.
			String lastService = routes.get(0).service;
			sectionIndicesArray.add(0);

			for (int i = 1; i < routes.size(); i++) {

				if (!(routes.get(i).service.equals(lastService))) {
					lastService = routes.get(i).service;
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
			sectionCategories[i] = routes.get(sectionIndices[i]).service;
		}
		return sectionCategories;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section just before the first start that is greater than position. With
		// starts [0, 2, 5], position 3 stops at 5 and returns 1, and position 7 falls through to
		// the last section, 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

}
