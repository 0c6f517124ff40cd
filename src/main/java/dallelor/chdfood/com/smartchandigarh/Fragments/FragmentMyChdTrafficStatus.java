/*
 * Loads traffic status messages and lists them. Creating the view finds the list and calls
 * loadTraficStatus right away, which sends a "Traffic_status" request through CallSoap on a
 * background task when HomeActivity reports a network. The reply is parsed as a top-level JSON
 * array. TrafficStatusBaseAdapter stores each object as a string and shows its Status value in one
 * row. Because the request is started from onCreateView, it is repeated when the view is
 * recreated, not on every resume.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.CallSoap;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentMyChdTrafficStatus extends Fragment {

	public static final String TAG = "MY_CHD_TRAFFIC_STATUS";

	private HomeFragment.OnHomeFragmentInteractionListener mListener;
	private View root;
	private LayoutInflater inflater;
	
	private ImageView[] imageViews;
	SharedPreferences sharedPreferences;
	
	ListView lvTrafficStatus;

	public static FragmentMyChdTrafficStatus newInstance() {
		FragmentMyChdTrafficStatus fragment = new FragmentMyChdTrafficStatus();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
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
		mListener.setToolbarTitle(getString(R.string.traffic_status));

		// A fixed toolbar colour, with the status colour derived by passing 0.8 to
		// GeneralUtils.darkenColor.
		mListener.setToColor(0xFF42CE4C, GeneralUtils.darkenColor(0xFF42CE4C, 0.8f));
		mListener.fadeToColor();
	}

	private void resetViews() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_my_chd_traffic_status, container, false);
		this.inflater = inflater;

		wireUpWidgets();

		return root;
	}

	private void wireUpWidgets() {

		// The list must be assigned before loadTraficStatus runs, because onPostExecute sets the
		// adapter on this field.
		lvTrafficStatus = (ListView) root.findViewById(R.id.lv);
		
		loadTraficStatus();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void loadTraficStatus() {
		
		// With no network, no request is sent and the list stays empty.
		if(((HomeActivity)getActivity()).isNetworkAvailable()){
			
			// The only parameter is the request type; no station or filter is passed.
			HashMap<String , String> hMap = new HashMap<String, String>();
			hMap.put("request_type", "Traffic_status");

			new AsyncCallWS(hMap).execute();

		}
		
	}
	
	public class TrafficStatusBaseAdapter extends BaseAdapter {

		private Context context = null;
		private List<String> fields = null;

		public TrafficStatusBaseAdapter(Context context, JSONArray arr) {
			this.context = context;
			fields = new ArrayList<String>();

			for (int i = 0; i < arr.length(); i++) {

				try {
					// An element that is not a JSON object throws, is printed and is left out, so
					// the row count equals the number of object elements.
					fields.add(arr.getJSONObject(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		public int getCount() {
			return fields.size();
		}

		public Object getItem(int position) {
			return fields.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused.
			View view = vi.inflate(R.layout.item_my_chd_traffic_status, null);

			TextView tvTrafficStatus;

			tvTrafficStatus = (TextView) view.findViewById(R.id.tv_status);

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(fields.get(position));

				// If an object has no Status key, get throws, the exception is printed and the row
				// keeps the layout's default text.
				tvTrafficStatus.setText(jsonObject.get("Status") + "");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

	}
		

	private class AsyncCallWS extends AsyncTask<Void, Void, String> {

		HashMap<String, String> hMap;

		public AsyncCallWS(HashMap<String, String> hMap) {
			this.hMap = hMap;
		}

		@Override
		protected void onPreExecute() {
			((HomeActivity) getActivity()).showProgressBell();
		}

		@Override
		protected String doInBackground(Void... params) {
			return CallSoap.Call(hMap);
		}

		@Override
		protected void onPostExecute(String result) {
			// A reply that arrives after the fragment is detached is dropped.
			if (getActivity() == null) {
				return;
			}

			((HomeActivity) getActivity()).hideProgressBell();

			if (result != null && !result.isEmpty()) {

				System.out.println("response: " + result);
				try {
					
					// The reply must be a JSON array at the top level. An object or other text
					// throws here, the exception is caught below and the list is left unset.
					JSONArray trafficArray = new JSONArray(result);

					TrafficStatusBaseAdapter trafficStatusBaseAdapter = new TrafficStatusBaseAdapter(getActivity(),
							trafficArray);

					lvTrafficStatus.setAdapter(trafficStatusBaseAdapter);
					trafficStatusBaseAdapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
