/*
 * Checks how the main activity starts. One stored item becomes one home row with the header
 * message shown. A failed database copy leaves no file, so the next start copies again. A
 * recreated activity shows the home list. setUp resets the shared test state before each case.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.database.PbcDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void startsOnTheHomeListWithAStoredItemAsARow() {
        AppTestSupport.store(AppTestSupport.item("a", 1, false));

        MainActivity activity = AppTestSupport.startMain();

        RecyclerView list = activity.findViewById(R.id.homeRecyclerViewList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, AppTestSupport.findText(list, "Question a").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_home_header_message_layout).getVisibility());

        // Its view made again on the same fragment, the list holds the item once.
        AppTestSupport.remakeShownView(activity);
        list = activity.findViewById(R.id.homeRecyclerViewList);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDatabaseCopyIsNotKeptSoTheNextStartCopiesAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // Wraps the application but hands out a new AssetManager with nothing added, so the
        // bundled database cannot be read from assets.
        Context withoutAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        };

        assertThrows(IllegalStateException.class, () -> new PbcDatabaseHelper(withoutAssets).prepareDatabase());
        // The failed copy left no database file behind, so a later start cannot mistake a partial
        // file for a good one.
        assertFalse(app.getDatabasePath(PbcDatabaseHelper.DATABASE_NAME).exists());

        AppTestSupport.store(AppTestSupport.item("a", 1, false));
        // With the real assets, storing and starting again now works and shows the item.
        MainActivity activity = AppTestSupport.startMain();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerViewList);
        assertEquals(1, AppTestSupport.findText(list, "Question a").size());
    }

    @Test
    public void aRecreatedActivityShowsTheHomeListAgain() {
        // setup() takes the activity through create, start and resume until it is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new instance from saved state, as a
        // rotation would; get() then returns the new instance.
        controller.recreate();
        AppTestSupport.idle();
        assertTrue(controller.get().findViewById(R.id.homeRecyclerViewList).isShown());
    }
}
