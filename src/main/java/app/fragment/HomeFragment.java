/*
 * Builds the home list from all stored items, sometimes mixed with ad rows, under section headers
 * that repeat every seven rows. onCreate must run before onCreateView because the view code reads
 * the preferences it stores. One stored value picks the layout. When it equals a fixed constant, a
 * header message with a sync button is shown and custom ads are mixed in. Otherwise the header is
 * hidden and ads are added only when the preferences allow them: native ones when online, custom
 * ones when offline. The ad inserts and the adapter share the same items list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.CustomAdModel;
import com.velvovan.premrajindagi.model.NativeAdModel;

import app.content.list.ContentListAdapter;
import app.content.list.SectionHeaderDecoration;
import app.database.AppUtils;
import app.database.PbcDatabaseHelper;
import app.database.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	public RecyclerView recyclerView;
	public MainActivity activity;
	public ContentListAdapter adapter;
	public List<Object> items = new ArrayList<>();
	public PreferenceHelper preferences;

	/**
	 * These are indexes in the merged list, applied in ascending order. Each insert shifts the
	 * items after it by one, so a later ad index already counts the ads placed before it.
	 */
	public int[] nativeAdPositions = {2, 10, 18, 29};
	public int[] customAdPositions = {7, 16, 25};

	public ConstraintLayout headerLayout;

	public HomeFragment(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Positions here are adapter positions in the merged list, so ad rows count toward the
	 * seven-row sections. Position 15, for example, is not a header (15 % 7 is 1) and gets the
	 * third title. Any position from 35 on gets the sixth, so the array needs six titles once the
	 * list is that long.
	 */
	private SectionHeaderDecoration.SectionCallback createSectionProvider(String[] headerTitles) {
		return new SectionHeaderDecoration.SectionCallback() {
			@Override
			public boolean isHeaderPosition(int position) {
				return (position % 7 == 0);
			}

			@Override
			public CharSequence getHeaderTitle(int position) {
				if (position < 7) return headerTitles[0];
				else if (position < 14) return headerTitles[1];
				else if (position < 21) return headerTitles[2];
				else if (position < 28) return headerTitles[3];
				else if (position < 35) return headerTitles[4];
				else return headerTitles[5];
			}
		};
	}

	private void addNativeAds() {
		int size = items.size();
		// The size is taken before any insert, so a slot qualifies only if the stored list alone
		// is longer than its index. With 20 items, ads go in at 2, 10 and 18 but not at 29.
		for (int position : nativeAdPositions) {
			if (size > position) items.add(position, new NativeAdModel(false));
		}
	}

	private void addCustomAds() {
		int size = items.size();
		for (int position : customAdPositions) {
			if (size > position) {
				CustomAdModel model = AppUtils.getRandomUninstalledApp(getContext());
				// With no candidate app the slot is skipped, and later slots still use their fixed
				// indexes.
				if (model != null) items.add(position, model);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = activity.getPrefs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_home, container, false);

		// A view made again on this same fragment starts from the stored items alone.
		items.clear();
		items.addAll(PbcDatabaseHelper.getInstance(activity).getAllModels());

		headerLayout = view.findViewById(R.id.view_home_header_message_layout);
		recyclerView = view.findViewById(R.id.homeRecyclerViewList);

		// This is an exact match against one fixed value; any other stored value takes the ad
		// branch below.
		boolean showsHeader = preferences.getLastUpdatedDate() == 1584296100000L;

		if (showsHeader) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
			// The 35dp top margin keeps the list below the visible header message. The other
			// branch sets it to zero, so the margin is set explicitly on both paths.
			params.setMargins(params.leftMargin, AppUtils.dpToPx(35.0F),
                    params.rightMargin, params.bottomMargin);
			recyclerView.setLayoutParams(params);

			headerLayout.setVisibility(View.VISIBLE);

			Button goToHeaderButton = view.findViewById(R.id.btn_home_header_message);
			goToHeaderButton.setOnClickListener((View v) -> {
				AppUtils.animateBounce(getContext(), v);
				if (!AppUtils.isNetworkAvailable(activity)) {
					AppUtils.showShortToast(activity,
                            getString(R.string.text_internet_connection_required));
				} else activity.syncPublishedContent();
			});

			// In this branch custom ads are added without checking the ad preference or the
			// network.
			addCustomAds();
		} else {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
			params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
			recyclerView.setLayoutParams(params);

			headerLayout.setVisibility(View.GONE);

			if (preferences.showsAds()) {
				if (AppUtils.isNetworkAvailable(activity)) {
					addNativeAds();
				} else addCustomAds();
			}
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new SectionHeaderDecoration(
				getResources().getDimensionPixelSize(R.dimen.section_header_height),
				createSectionProvider(getResources().getStringArray(R.array.section_header_titles))));
		adapter = new ContentListAdapter(activity, getFragmentManager(), items);
		recyclerView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Shown again after the pager: rows are bound again, so an item unlocked there shows unlocked.
		if (!hidden) adapter.notifyDataSetChanged();
	}
}
