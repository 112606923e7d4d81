/*
 * Robolectric tests of the admin screen, driven through its list and menu against the Firebase
 * paths "Drafts" and "Published". Each test clears shared state, marks the device as admin, pushes
 * drafts and starts the activity. It then idles the main looper so queued callbacks run before
 * asserting. Tapping a draft's answer publishes it and tapping its question deletes it; the
 * duplicate finder toggles a filtered view, and empty data and a user device each have their own
 * outcome.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvovan.premrajindagi.admin.AdminActivity;
import com.velvovan.premrajindagi.model.FirebaseDataModel;
import com.velvovan.premrajindagi.model.Modes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * Built per test instance; push on it creates the entries the admin list reads.
     */
    private final DatabaseReference drafts = FirebaseDatabase.getInstance().getReference("Drafts");
    private final PreferenceHelper preferences = new PreferenceHelper().init(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Reset comes first, since it clears the stored paths and the database singleton left by
        // earlier tests; the mode set next is what the activity sees at start.
        AppTestSupport.reset();
        preferences.setAppMode(Modes.AppMode.ADMIN_DEVICE);
    }

    private String draft(String question, String answer) {
        // push makes a unique key, and Firebase push keys sort by creation time, so drafts keep
        // the order the test makes them in.
        DatabaseReference entry = drafts.push();
        entry.setValue(new FirebaseDataModel(question, answer, 1, false));
        return entry.getKey();
    }

    private AdminActivity start() {
        // setup drives the activity through create, start and resume; idle then delivers the
        // queued callbacks so the list holds the drafts.
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private RecyclerView list(AdminActivity activity) {
        return activity.findViewById(R.id.admin_activity_recyclerview_items);
    }

    @Test
    public void answerTapPublishesTheDraftAndQuestionTapDeletesOne() {
        String first = draft("Q1", "A1");
        String second = draft("Q2", "A2");
        AdminActivity activity = start();

        // Tapping A1 publishes the first draft: it leaves Drafts and reappears under Published
        // with the same answer.
        AppTestSupport.findText(list(activity), "A1").get(0).performClick();
        AppTestSupport.idle();

        assertEquals("Published :)", AppTestSupport.lastToastText());
        assertNull(AppTestSupport.read("Drafts/" + first).getValue(Object.class));
        DataSnapshot published = AppTestSupport.read("Published").getChildren().iterator().next();
        assertEquals("A1", published.getValue(FirebaseDataModel.class).getAnswer());

        // Tapping Q2 deletes the second draft; with both handled, Drafts is empty and the list
        // shows no rows.
        AppTestSupport.findText(list(activity), "Q2").get(0).performClick();
        AppTestSupport.idle();

        assertEquals("Deleted :)", AppTestSupport.lastToastText());
        assertFalse(AppTestSupport.read("Drafts").getChildren().iterator().hasNext());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tapsBeforeTheServerAnswersEachActOnTheirOwnDraft() {
        draft("Q1", "A1");
        draft("Q2", "A2");
        draft("Q3", "A3");
        String fourth = draft("Q4", "A4");
        AdminActivity activity = start();

        // All three taps happen before idle lets any reply through, so each must act on the draft
        // it was tapped on even though removals shift row positions. Q1 and Q2 are deleted and A3
        // is published, leaving only the fourth draft.
        AppTestSupport.findText(list(activity), "Q1").get(0).performClick();
        AppTestSupport.findText(list(activity), "A3").get(0).performClick();
        AppTestSupport.findText(list(activity), "Q2").get(0).performClick();
        AppTestSupport.idle();

        List<String> left = new ArrayList<>();
        for (DataSnapshot child : AppTestSupport.read("Drafts").getChildren()) left.add(child.getKey());
        assertEquals(Collections.singletonList(fourth), left);
        DataSnapshot published = AppTestSupport.read("Published").getChildren().iterator().next();
        assertEquals("A3", published.getValue(FirebaseDataModel.class).getAnswer());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, AppTestSupport.findText(list(activity), "Q4").size());
    }

    @Test
    public void duplicateFinderListsOnlyRepeatedAnswersAndTogglesBack() {
        draft("Q1", "same");
        draft("Q2", "other");
        draft("Q3", "same");
        draft("Q4", "same");
        AdminActivity activity = start();

        // The answer "same" appears three times and "other" once. The finder shows only the later
        // repeats, Q3 and Q4, not the first one, Q1; a second click restores all four.
        shadowOf(activity).clickMenuItem(R.id.admin_action_duplicate_item_finder);
        AppTestSupport.idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals(1, AppTestSupport.findText(list(activity), "Q3").size());
        assertEquals(1, AppTestSupport.findText(list(activity), "Q4").size());

        shadowOf(activity).clickMenuItem(R.id.admin_action_duplicate_item_finder);
        AppTestSupport.idle();
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void emptyDraftsSayNoData() {
        start();
        // With no drafts stored, starting alone produces this toast.
        assertEquals("No Data Available !", AppTestSupport.lastToastText());
    }

    @Test
    public void aUserDeviceClosesTheScreen() {
        // Set after setUp's admin mode, so only this test sees a user device: the activity
        // finishes at start and never sets an adapter.
        preferences.setAppMode(Modes.AppMode.USER_DEVICE);
        draft("Q1", "A1");
        AdminActivity activity = start();
        assertTrue(activity.isFinishing());
        assertNull(list(activity).getAdapter());
    }
}
