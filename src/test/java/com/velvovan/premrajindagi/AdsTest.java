/*
 * Robolectric tests of ad placement, the locked-item flow on the home list and its pager, and the
 * custom banner. setUp stores twelve items, i0 to i11, each dated by its index with only i1
 * locked, before any activity starts; rewarded fill is still off from reset. startSynced records
 * an update date and can drop the network, so the home list places ads. The plain startMain list
 * holds items alone, so its positions equal item indexes.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.CustomAdModel;
import com.velvovan.premrajindagi.model.NativeAdModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.banner.SmartBannerAd;
import app.content.list.ContentListAdapter;
import app.database.PbcDatabaseHelper;
import app.database.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The helper setUp stored into, used to check the lock state the activity writes.
     */
    private PbcDatabaseHelper database;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        SQLiteDataModel[] items = new SQLiteDataModel[12];
        for (int i = 0; i < items.length; i++) items[i] = AppTestSupport.item("i" + i, i, i == 1);
        database = AppTestSupport.store(items);
    }

    /** The home list once synced, so that the ads show as the app places them. */
    private RecyclerView startSynced(boolean online) {
        // Recording an update date before start makes the home list start as it does after a sync.
        new PreferenceHelper().init(RuntimeEnvironment.getApplication()).setLastUpdatedDate(1);
        // Without an active network, the list places one custom ad instead of native ones.
        if (!online) shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        return AppTestSupport.startMain().findViewById(R.id.homeRecyclerViewList);
    }

    @Test
    public void lockedItemUnlocksOnlyWithAGrantedReward() {
        // Unsynced, so i1 sits at list row 1 and pager page 1.
        MainActivity activity = AppTestSupport.startMain();
        View row = AppTestSupport.shownItem(activity.findViewById(R.id.homeRecyclerViewList), "Question i1");
        View overlay = row.findViewById(R.id.view_content_list_item_overlays);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Opaque, so the list does not show a locked answer either.
        assertEquals(255, ((ColorDrawable) overlay.getBackground()).getAlpha());
        // Tapping the row opens the pager at page 1, where i1 shows its locked view and hides the
        // dark toggle.
        row.performClick();
        AppTestSupport.idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View locked = AppTestSupport.shownItem(pager, "Question i1");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.locked_view_content_view_pager).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_dark_toggle_view_pager).getVisibility());

        // Fill is off, so the first unlock finds no ad, shows the toast and leaves i1 locked.
        locked.findViewById(R.id.btn_content_locked_unlock_now_view_pager).performClick();
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.text_no_ad_available), AppTestSupport.lastToastText());
        assertTrue(database.getAllModels().get(1).isLocked());

        // With fill on, the reward callback unlocks i1 and the pager rebuilds page 1 in place: the
        // locked view goes and the dark toggle returns.
        RewardedAd.fillForTest(true);
        locked.findViewById(R.id.btn_content_locked_unlock_now_view_pager).performClick();
        AppTestSupport.idle();
        assertFalse(database.getAllModels().get(1).isLocked());
        assertEquals(1, pager.getCurrentItem());
        View unlocked = AppTestSupport.shownItem(pager, "Question i1");
        assertEquals(View.GONE, unlocked.findViewById(R.id.locked_view_content_view_pager).getVisibility());
        assertEquals(View.VISIBLE, unlocked.findViewById(R.id.btn_dark_toggle_view_pager).getVisibility());

        // Back pops the pager, and the list row for i1 then shows no overlay.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle();
        row = AppTestSupport.shownItem(activity.findViewById(R.id.homeRecyclerViewList), "Question i1");
        assertEquals(View.GONE, row.findViewById(R.id.view_content_list_item_overlays).getVisibility());
    }

    @Test
    public void adsLandWhereTheHomeListPlacesThem() {
        RecyclerView online = startSynced(true);
        List<Object> items = ((ContentListAdapter) online.getAdapter()).items;
        // Online, twelve items plus native ads at 2 and 10 make 14, and the native row has height
        // 0 because no ad is served. Offline, one custom ad at 7 makes 13.
        assertEquals(14, items.size());
        assertTrue(items.get(2) instanceof NativeAdModel);
        assertTrue(items.get(10) instanceof NativeAdModel);
        assertEquals(0, online.findViewHolderForAdapterPosition(2).itemView.getHeight());

        List<Object> offline = ((ContentListAdapter) startSynced(false).getAdapter()).items;
        assertEquals(13, offline.size());
        assertTrue(offline.get(7) instanceof CustomAdModel);
    }

    @Test
    public void customAdRowInstallsFromTheStoreAndCloses() {
        RecyclerView list = startSynced(false);
        // On the offline list, position 7 is the custom ad; scrolling there makes RecyclerView
        // bind it.
        CustomAdModel ad = (CustomAdModel) ((ContentListAdapter) list.getAdapter()).items.get(7);
        list.scrollToPosition(7);
        AppTestSupport.idle();
        View row = list.findViewHolderForAdapterPosition(7).itemView;
        assertEquals(ad.appName, ((TextView) row.findViewById(R.id.tv_custom_ad_app_name)).getText().toString());

        // Install starts an activity for the store's market URI, built from the ad's package name.
        row.findViewById(R.id.btn_custom_ad_app_install_now).performClick();
        assertEquals("market://details?id=" + ad.appPackageName,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Close removes the row, taking 13 rows to 12, and shows the developer toast.
        row.findViewById(R.id.btn_custom_ad_close_ad).performClick();
        AppTestSupport.idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_ad_placed_by_developer),
                AppTestSupport.lastToastText());
    }

    @Test
    public void pagerAdPageCloseMovesOn() {
        RecyclerView list = startSynced(false);
        CustomAdModel ad = (CustomAdModel) ((ContentListAdapter) list.getAdapter()).items.get(7);
        // Row 6 holds i6. The pager opened from it shares the list, so Next lands on page 7, the
        // custom ad, and closing that page moves on to page 8.
        list.scrollToPosition(6);
        AppTestSupport.idle();
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        AppTestSupport.idle();
        ViewPager pager = ((View) list.getParent()).getRootView().findViewById(R.id.viewpager);
        AppTestSupport.shownItem(pager, "Question i6").findViewById(R.id.btn_next_content_view_pager).performClick();
        AppTestSupport.idle();

        // The ad page is the parent of the app name's view, and it holds the close button.
        View adPage = (View) AppTestSupport.findText(pager, ad.appName).get(0).getParent();
        adPage.findViewById(R.id.btn_native_ad_close_ad_view_pager).performClick();
        AppTestSupport.idle();
        assertEquals(8, pager.getCurrentItem());
    }

    @Test
    public void bannerTapShowsTheAppsDetailsAndCloseEmptiesIt() {
        MainActivity activity = AppTestSupport.startMain();
        // Built directly with one app's details. A tap opens a dialog with the name and details,
        // install starts the package's market URI, and close removes every child and shows the
        // developer toast.
        SmartBannerAd banner = new SmartBannerAd(activity, "Header", R.drawable.ic_launcher_premi, "Premi",
                "com.velvovan.premi", "Message", "Details", null).build();

        banner.findViewById(R.id.view_smart_banner_ad).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Premi", ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_app_name)).getText().toString());
        assertEquals("Details", ((TextView) dialog.findViewById(R.id.tv_smart_banner_ad_to_dialog_app_details)).getText().toString());
        dialog.findViewById(R.id.btn_interstitial_ad_app_install_now).performClick();
        assertEquals("market://details?id=com.velvovan.premi", shadowOf(activity).getNextStartedActivity().getDataString());

        banner.findViewById(R.id.btn_smart_banner_ad_close_ad).performClick();
        assertEquals(0, banner.getChildCount());
        assertEquals(activity.getString(R.string.text_ad_placed_by_developer), AppTestSupport.lastToastText());
    }
}
