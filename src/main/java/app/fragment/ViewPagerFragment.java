/*
 * Shows one item per page, starting at a given index, over a list handed in by the caller. The
 * list is shared with the caller because the reference is kept, not copied. Selecting a page can
 * mark its item used in the database. onCreate registers this fragment with the activity as the
 * unlock notifier, so the activity can call onIndexChanged. That call clears the lock on the item
 * and rebuilds the pager, and because the list is shared, the list that opened the pager sees the
 * change once it is shown again.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvovan.premrajindagi.R;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import app.content.list.ContentPagerAdapter;
import app.database.IndexListener;

import java.util.List;

public class ViewPagerFragment extends Fragment implements IndexListener {

	public MainActivity activity;
	public ViewPager viewPager;
	public List<Object> items;
	public int startPosition;

	public ViewPagerFragment(MainActivity activity, List<Object> items, int startPosition) {
		this.activity = activity;
		this.items = items;
		this.startPosition = startPosition;
	}

	public static class FadePageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			page.setRotationX(0);
			page.setRotationY(0);
			page.setRotation(0);
			page.setScaleX(1);
			page.setScaleY(1);
			page.setPivotX(0);
			page.setPivotY(0);
			page.setTranslationY(0);
			page.setTranslationX(0);
			// Every page is reset to no slide, rotation or scale. Only a page fully off screen, at
			// or past ±1, is hidden, so moving between pages looks like a swap rather than a
			// swipe.
			page.setAlpha((position <= -1f || position >= 1f) ? 0f : 1f);
			page.setEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_view, container, false);

		viewPager = view.findViewById(R.id.viewpager);

		ContentPagerAdapter adapter = new ContentPagerAdapter(activity, this, items);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startPosition);
		viewPager.setPageTransformer(true, new FadePageTransformer());

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				Object object = items.get(position);
				if (object instanceof SQLiteDataModel) {
					SQLiteDataModel model = (SQLiteDataModel) object;
					// Locked items are never marked used; only unlocked, unused ones are written
					// to the database.
					if (!model.isFavorite()) activity.onAction();
					if (!model.isUsed() && !model.isLocked())
						activity.getDatabase().setUsed(model.getUid(), true);
				}
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.setHomeMode(true);
		activity.unlockNotifier = this;
	}

	// IndexListener Interface Method
	@Override
	public void onIndexChanged(int index) {
		((SQLiteDataModel) items.get(index)).setLocked(false);
		// A fresh adapter makes every page be built again with the new lock state. Setting the
		// adapter resets the current page, so the index is selected again afterwards. The cast
		// needs the item at that index to be a SQLiteDataModel.
		viewPager.setAdapter(new ContentPagerAdapter(activity, this, items));
		viewPager.setCurrentItem(index);
	}

	public void goToPage(int index) {
		viewPager.setCurrentItem(index);
	}
}
