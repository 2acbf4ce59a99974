/*
 * Both levels share one ListView and swap adapters. showPlaces and showPeople set currentPlace,
 * the title and the adapter, then request the list whose reply, matched by action name, refills
 * places or people. A sign button stores its row in signingPlace or signingPerson before the
 * request, and the success handler marks that stored object as pointed ("1"). The title-bar back
 * and the back key both go through onBackPressed.
 */
package com.quaravel.haitao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.haitao.R;
import com.quaravel.haitao.adaptercell.RollCalPersonnelListAdapterCell;
import com.quaravel.haitao.adaptercell.RollCallListAdapterCell;
import com.quaravel.haitao.models.Place;
import com.quaravel.haitao.models.SignList;
import com.quaravel.haitao.requestporvider.RequestActivityPorvider;
import com.quaravel.haitao.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Roll call of the activity named by the "activity_id" extra. Level 1 lists its places; a tap on a
 * place opens level 2, the people of that place. Each row's button calls the place or marks the
 * person present. Back on level 2 returns to the places.
 */
public class RollCallActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView titleTV;

	private RequestActivityPorvider porvider;
	private String activity_id;

	private List<Place> places = new ArrayList<Place>();
	/**
	 * Both lists are cleared and refilled in place, so each adapter keeps the same backing list
	 * for the life of the screen.
	 */
	private List<SignList> people = new ArrayList<SignList>();
	private PlaceAdapter placeAdapter;
	private PeopleAdapter peopleAdapter;

	/** The place whose people are shown, or null on level 1. */
	private Place currentPlace;
	/**
	 * Set just before each sign request and read by its success reply, which marks that same
	 * object.
	 */
	private Place signingPlace;
	private SignList signingPerson;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_rollcall);
		setTitleBar(R.layout.title_view);
		titleTV = (TextView) findViewById(R.id.title_center_textView);
		listView = (ListView) findViewById(R.id.rollcall_listview);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		activity_id = getIntent().getStringExtra("activity_id");
		placeAdapter = new PlaceAdapter();
		peopleAdapter = new PeopleAdapter();
	}

	@Override
	public void fillView() throws Exception {
		// Level 1 is shown first, which also starts loading the places.
		showPlaces();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left_view) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// On level 2, back returns to the places and reloads them instead of leaving the screen.
		if (currentPlace != null) {
			showPlaces();
		} else {
			super.onBackPressed();
		}
	}

	private void showPlaces() {
		// Cleared first so the next back press leaves the screen.
		currentPlace = null;
		titleTV.setText("点名");
		listView.setAdapter(placeAdapter);
		porvider.requestPlaceList(activity_id, "place_list");
	}

	private void showPeople(Place place) {
		currentPlace = place;
		titleTV.setText(place.getPlace_name());
		// The old people are cleared before the adapter is set, so another place's rows do not
		// show while the new list loads.
		people.clear();
		listView.setAdapter(peopleAdapter);
		porvider.requestSignList(activity_id, place.getPlace_id(), "sign_list");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("place_list".equals(actionName)) {
			places.clear();
			places.addAll((List<Place>) object);
			placeAdapter.notifyDataSetChanged();
		} else if ("sign_list".equals(actionName)) {
			people.clear();
			people.addAll((List<SignList>) object);
			peopleAdapter.notifyDataSetChanged();
		} else if ("place_signed".equals(actionName)) {
			// Only the local object is marked "1"; the list is not reloaded from the server.
			signingPlace.setIs_pointed("1");
			placeAdapter.notifyDataSetChanged();
		} else if ("point_signed".equals(actionName)) {
			signingPerson.setIs_pointed("1");
			// The reply object is stored on the person as mtime.
			signingPerson.setMtime((String) object);
			peopleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		showToast(String.valueOf(object));
	}

	private class PlaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return places.size();
		}

		@Override
		public Object getItem(int position) {
			return places.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RollCallListAdapterCell cell;
			// instanceof also covers a convertView of the other cell type, since both adapters
			// share one ListView.
			if (convertView instanceof RollCallListAdapterCell) {
				cell = (RollCallListAdapterCell) convertView;
			} else {
				cell = new RollCallListAdapterCell(RollCallActivity.this);
			}
			final Place place = places.get(position);
			try {
				cell.bindData(place);
			} catch (Exception e) {
				MLog.e("RollCall", "点名地点出错");
				e.printStackTrace();
			}
			// Tapping the whole row opens level 2; only the sign button signs.
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPeople(place);
				}
			});
			cell.sign_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Places already pointed ("1") ignore the button.
					if (!"1".equals(place.getIs_pointed())) {
						signingPlace = place;
						porvider.requestPlaceSigned(activity_id, place.getPlace_id(), "place_signed");
					}
				}
			});
			return cell;
		}
	}

	private class PeopleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return people.size();
		}

		@Override
		public Object getItem(int position) {
			return people.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RollCalPersonnelListAdapterCell cell;
			if (convertView instanceof RollCalPersonnelListAdapterCell) {
				cell = (RollCalPersonnelListAdapterCell) convertView;
			} else {
				cell = new RollCalPersonnelListAdapterCell(RollCallActivity.this);
			}
			final SignList person = people.get(position);
			try {
				cell.bindData(person);
			} catch (Exception e) {
				MLog.e("RollCall", "点名人员出错");
				e.printStackTrace();
			}
			cell.sign_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"1".equals(person.getIs_pointed())) {
						signingPerson = person;
						// currentPlace is the place opened on level 2, and its id goes with the
						// person's uid.
						porvider.requestPointSigned(activity_id, currentPlace.getPlace_id(), person.getUid(), "point_signed");
					}
				}
			});
			return cell;
		}
	}
}
