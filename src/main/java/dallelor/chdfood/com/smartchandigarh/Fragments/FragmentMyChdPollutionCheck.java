/*
 * Shows pollution readings for a monitoring station chosen from a spinner. Choosing any entry
 * after the first maps its position to a station code from a string-array resource. If
 * HomeActivity reports a network, it then sends a "Poll_check" request through CallSoap on a
 * background task. The JSON reply holds two arrays: lstPollutionData fills the pollution-levels
 * list and lstAirQuality fills the air-quality list, each through its own adapter, which stores
 * every row as a JSON string and parses it again when the row is drawn. The spinner listener and
 * the station codes are both set up in onCreateView, so selections are handled only once the view
 * exists.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.CallSoap;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentMyChdPollutionCheck extends Fragment {

	public static final String TAG = "MY_CHD_POLLUTION_CHECK";

	/**
	 * Set in onAttach and cleared in onDetach; onResume uses it without a null check, so it relies
	 * on the fragment being attached at that point.
	 */
	private HomeFragment.OnHomeFragmentInteractionListener mListener;
	private View root;
	private LayoutInflater inflater;

	private ImageView[] imageViews;
	Spinner spSelectRegion;
	ListView lvPollLevels, lvAirQuality;

	/**
	 * Station codes in resource order; spinner position pos maps to index pos-1 here, because the
	 * spinner has one extra leading entry.
	 */
	List<String> arrLstStationCodes;

	public static FragmentMyChdPollutionCheck newInstance() {
		FragmentMyChdPollutionCheck fragment = new FragmentMyChdPollutionCheck();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement the listener makes the cast fail, and the
			// exception is rethrown with a message naming the required interface.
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
		mListener.setToolbarTitle(getString(R.string.pollution_check));

		// The toolbar colour is a fixed value, and the status colour is derived from it by passing
		// 0.8 to GeneralUtils.darkenColor; fadeToColor then starts the transition to that pair.
		mListener.setToColor(0xFFFABF28, GeneralUtils.darkenColor(0xFFFABF28, 0.8f));
		mListener.fadeToColor();
	}

	private void resetViews() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_my_chd_pollution_check, container, false);
		this.inflater = inflater;

		wireUpWidgets();

		return root;
	}

	private void wireUpWidgets() {

		spSelectRegion = (Spinner) root.findViewById(R.id.sp_select_region);
		lvPollLevels = (ListView) root.findViewById(R.id.lv_poll_levels);
		lvAirQuality = (ListView) root.findViewById(R.id.lv_air_quality);

		spSelectRegion.setOnItemSelectedListener(new CustomOnItemSelectedListener());

		// The codes are read again each time the view is created, together with the widgets that
		// use them.
		String strStationCodes[] = getResources().getStringArray(R.array.array_pollution_station_codes);

		// Arrays.asList returns a fixed-size list backed by the array; this code only reads from
		// it with get.
		arrLstStationCodes = Arrays.asList(strStationCodes);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class PollutionLevelsBaseAdapter extends BaseAdapter {

		private Context context = null;
		private List<String> fields = null;

		/**
		 * Each element is stored as its JSON string. An element that is not an object throws
		 * JSONException and is skipped after printing, so getCount counts only the object
		 * elements.
		 */
		public PollutionLevelsBaseAdapter(Context context, JSONArray arr) {
			this.context = context;
			fields = new ArrayList<String>();

			for (int i = 0; i < arr.length(); i++) {

				try {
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

			// A new row is inflated on every call and convertView is ignored, so rows are never
			// reused.
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(R.layout.item_my_chd_pollution_levels, null);

			TextView tvSamplingDate, tvMinMax, tvRspm, tvSo2, tvSpm, tvNo2;

			tvSamplingDate = (TextView) view.findViewById(R.id.tv_sampling_date);
			tvMinMax = (TextView) view.findViewById(R.id.tv_min_max);
			tvRspm = (TextView) view.findViewById(R.id.tv_rspm);
			tvSo2 = (TextView) view.findViewById(R.id.tv_so2);
			tvSpm = (TextView) view.findViewById(R.id.tv_spm);
			tvNo2 = (TextView) view.findViewById(R.id.tv_no2);

			JSONObject jsonObject;
			try {
				// The stored string is parsed again for each draw. If any get call finds no key,
				// it throws and the remaining fields keep the layout's default text; a missing
				// sampling_date leaves the whole row at those defaults.
				jsonObject = new JSONObject(fields.get(position));

				tvSamplingDate.setText(jsonObject.getString("sampling_date"));
				// The minimum and maximum are joined with a comma, so temp_min 12 and temp_max 25
				// show as "12, 25".
				tvMinMax.setText(jsonObject.get("temp_min")+", "+jsonObject.get("temp_max"));
				// Appending "" turns any JSON value type (number, string or null marker) into its
				// string form.
				tvRspm.setText(jsonObject.get("RSPM") + "");
				tvSo2.setText(jsonObject.get("SO2") + "");
				tvSpm.setText(jsonObject.get("spm") + "");
				tvNo2.setText(jsonObject.get("no2") + "");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	
	public class AmbientAirQualityBaseAdapter extends BaseAdapter {

		private Context context = null;
		private List<String> fields = null;

		public AmbientAirQualityBaseAdapter(Context context, JSONArray arr) {
			this.context = context;
			fields = new ArrayList<String>();

			for (int i = 0; i < arr.length(); i++) {

				try {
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
			View view = vi.inflate(R.layout.item_my_chd_air_quality, null);

			TextView tvMonthYear, tvRspm, tvSo2, tvSpm, tvNo2;

			tvMonthYear = (TextView) view.findViewById(R.id.tv_month_year);
			tvRspm = (TextView) view.findViewById(R.id.tv_rspm);
			tvSo2 = (TextView) view.findViewById(R.id.tv_so2);
			tvSpm = (TextView) view.findViewById(R.id.tv_spm);
			tvNo2 = (TextView) view.findViewById(R.id.tv_no2);

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(fields.get(position));

				// This reply uses different keys and casing from the pollution rows: Rspm, So2,
				// Spm, and Nox, which is shown in the NO2 field.
				tvRspm.setText(jsonObject.get("Rspm")+"");
				tvSo2.setText(jsonObject.get("So2")+"");
				tvSpm.setText(jsonObject.get("Spm")+"");
				tvNo2.setText(jsonObject.get("Nox")+"");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Holds the most recently parsed reply; each completed request overwrites it.
		 */
		JSONObject jo = null;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			// the first spinner entry has no station code
			if(pos > 0){

				// With no network, nothing is sent and the lists keep what they showed before.
				if(((HomeActivity)getActivity()).isNetworkAvailable()){

					HashMap<String , String> hMap = new HashMap<String, String>();
					hMap.put("request_type", "Poll_check");
					// For example, spinner position 3 sends arrLstStationCodes.get(2), the third
					// code in the resource array.
					hMap.put("stationCode", arrLstStationCodes.get(pos-1) + "");

					// Every selection starts its own task and earlier tasks are not cancelled.
					// Whichever reply finishes last sets the adapters the user sees.
					new AsyncCallWS(hMap).execute();

				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
		/**
		 * onPreExecute shows the progress indicator on the UI thread, doInBackground runs the SOAP
		 * call off it, and onPostExecute returns to the UI thread to fill the lists.
		 */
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
				// If the fragment was detached before the reply arrived, there is no activity to
				// update, so the reply is dropped.
				if (getActivity() == null) {
					return;
				}

				((HomeActivity) getActivity()).hideProgressBell();

				// A null or empty reply leaves both lists as they were.
				if (result != null && !result.isEmpty()) {

					System.out.println("response: " + result);
					try {
						jo = new JSONObject(result);

						// Both arrays are read before either adapter is set. If either key is
						// missing, the exception skips all list updates and neither list changes.
						JSONArray pollutionArray = jo.getJSONArray("lstPollutionData");
						JSONArray airQualityArray = jo.getJSONArray("lstAirQuality");
						
						PollutionLevelsBaseAdapter pollutionAdapter = new PollutionLevelsBaseAdapter(getActivity(),
								pollutionArray);

						lvPollLevels.setAdapter(pollutionAdapter);
						pollutionAdapter.notifyDataSetChanged();
						
						AmbientAirQualityBaseAdapter airQalityAdapter = new AmbientAirQualityBaseAdapter(
								getActivity(), airQualityArray);

						lvAirQuality.setAdapter(airQalityAdapter);
						airQalityAdapter.notifyDataSetChanged();

						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

}
