/*
 * Static helpers the Robolectric tests share. reset clears state that would carry over between
 * tests, store and startMain fill the database and launch MainActivity, and idle runs the main
 * looper so queued callbacks finish before checks. The finders only match shown views, so a hidden
 * screen, such as the home list under the pager, is never matched.
 */
package com.velvovan.premrajindagi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvovan.premrajindagi.activity.MainActivity;
import com.velvovan.premrajindagi.model.SQLiteDataModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.PbcDatabaseHelper;

/** Starts the app as Android does and finds what it shows. */
final class AppTestSupport {

    /**
     * Only static members; never instantiated.
     */
    private AppTestSupport() {}

    /** Static state outlives one Robolectric test. */
    static void reset() {
        // Clearing the singleton makes the next getInstance build a helper on this test's
        // application rather than an earlier one's.
        PbcDatabaseHelper.instance = null;
        FirebaseDatabase.getInstance().getReference("Published").removeValue();
        FirebaseDatabase.getInstance().getReference("Drafts").removeValue();
        // With fill off, rewarded loads fail until a test turns fill on.
        RewardedAd.fillForTest(false);
    }

    /** The value now stored at path in the Firebase replacement, read as the app reads it. */
    static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand the snapshot out; it stays null if the
        // read is cancelled or nothing arrives during idle.
        DataSnapshot[] read = new DataSnapshot[1];
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
                // Removed after the first value, so one read leaves no listener behind.
                reference.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        idle();
        return read[0];
    }

    static SQLiteDataModel item(String uid, long date, boolean locked) {
        // Yields the texts the finders search for; for example, uid i1 gives "Question i1" and
        // "Answer i1".
        return new SQLiteDataModel(0, uid, "Question " + uid, "Answer " + uid, date, false, locked, false);
    }

    /** Stores the items the way the app's own database helper does, before the app starts. */
    static PbcDatabaseHelper store(SQLiteDataModel... items) {
        PbcDatabaseHelper helper = PbcDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The database is prepared before inserting, the same call MainActivity makes at start.
        helper.prepareDatabase();
        helper.insertAll(Arrays.asList(items));
        return helper;
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Makes the shown screen's view again on the same fragment, as a back-stack return does. */
    static void remakeShownView(MainActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(android.R.id.content);
        // Detach then attach destroys and recreates the fragment's view on the same instance, and
        // commitNow applies it before returning.
        fragments.beginTransaction().detach(shown).attach(shown).commitNow();
    }

    static void idle() {
        // Runs the tasks waiting on the main looper, where the posted callbacks land.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest custom toast. */
    static String lastToastText() {
        // Expects the newest toast to carry the custom view with this TextView; a toast without it
        // fails here.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tv_toast_custom)).getText().toString();
    }

    /** The shown list row or pager page whose question is this text. */
    static View shownItem(View root, String question) {
        // The question text sits two levels below the row or page root, and the first match is
        // taken.
        return (View) findText(root, question).get(0).getParent().getParent();
    }

    /** Every shown TextView under root with exactly this text. */
    static List<TextView> findText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // contentEquals compares the characters of any CharSequence, and isShown also requires
        // every ancestor to be visible.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            // The walk is depth first, so matches come in layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(findText(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }
}
