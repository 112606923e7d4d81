/*
 * Checks that the header button syncs published entries into the local database and the home list,
 * and what the button does offline. setUp writes two entries under the Published reference before
 * the activity starts, so they are there for the first sync to read.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.FirebaseDataModel;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        DatabaseReference published = FirebaseDatabase.getInstance().getReference("Published");
        published.push().setValue(new FirebaseDataModel("Published one", "First", 5, false));
        // The second entry's last argument is true, and the locked check on the second stored row
        // depends on it.
        published.push().setValue(new FirebaseDataModel("Published two", "Second", 6, true));
        activity = AppTestSupport.startMain();
    }

    @Test
    public void publishedEntriesBecomeRowsOnceAndTheHeaderGoes() {
        activity.findViewById(R.id.btn_home_header_message).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog is still showing before this idle, so the sync finishes only in
        // later queued work.
        AppTestSupport.idle();

        assertFalse(progress.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.view_home_header_message_layout).getVisibility());
        assertEquals(1, AppTestSupport.findText(activity.findViewById(R.id.homeRecyclerViewList), "Published two").size());
        List<SQLiteDataModel> stored = activity.getDatabase().getAllModels();
        assertEquals(2, stored.size());
        // Each stored row keeps its Firebase key as its uid, so the first row carries the first
        // child's key.
        assertEquals(AppTestSupport.read("Published").getChildren().iterator().next().getKey(), stored.get(0).getUid());
        assertTrue(stored.get(1).isLocked());

        activity.syncPublishedContent();
        AppTestSupport.idle();
        // A second sync of the same entries must leave the count at 2 rather than adding them
        // again.
        assertEquals(2, activity.getDatabase().getAllModels().size());
    }

    @Test
    public void offlineTheButtonOnlyToasts() {
        // Having no active network counts as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.btn_home_header_message).performClick();
        AppTestSupport.idle();

        assertEquals(activity.getString(R.string.text_internet_connection_required), AppTestSupport.lastToastText());
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing was stored and the header stays, because no sync ran.
        assertEquals(0, activity.getDatabase().getAllModels().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_home_header_message_layout).getVisibility());
    }
}
