/*
 * Exercises the pager that a home row opens: where it starts, Next wrapping to the first item, the
 * font-size limit, favourites, marking pages used, and share and copy. setUp stores items a, b and
 * c and starts the activity. The open() and click() helpers find rows and pages by the question
 * text they show, and idle after each tap so the checks see its result.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvovan.premrajindagi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.PbcDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private PbcDatabaseHelper database;
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        database = AppTestSupport.store(AppTestSupport.item("a", 1, false),
                AppTestSupport.item("b", 2, false), AppTestSupport.item("c", 3, false));
        activity = AppTestSupport.startMain();
    }

    /** Taps the home row showing this question and gives the pager that opens. */
    private ViewPager open(String question) {
        RecyclerView list = activity.findViewById(R.id.homeRecyclerViewList);
        AppTestSupport.shownItem(list, question).performClick();
        AppTestSupport.idle();
        // Looked up only after idling, because the pager appears once the tap's work has run.
        return activity.findViewById(R.id.viewpager);
    }

    /** Clicks the control on the page that shows this question. */
    private void click(ViewPager pager, String question, int controlId) {
        // Searching inside that one page matters. The pager keeps neighbouring pages alive with
        // the same control ids, so a search from the pager could hit another page's button.
        AppTestSupport.shownItem(pager, question).findViewById(controlId).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void rowTapOpensThePagerAtThatItemAndNextWrapsToTheFirst() {
        ViewPager pager = open("Question c");
        // Question c is the third of three items, so it opens at index 2.
        assertEquals(2, pager.getCurrentItem());

        click(pager, "Question c", R.id.btn_next_content_view_pager);
        assertEquals(0, pager.getCurrentItem());

        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        AppTestSupport.idle();
        assertTrue(activity.findViewById(R.id.homeRecyclerViewList).isShown());
    }

    @Test
    public void fontSizeStopsAt36AndIsStored() {
        // Starting at 35, the first increase reaches 36 and the second is held there.
        activity.getPrefs().setFontSize(35);
        ViewPager pager = open("Question a");

        click(pager, "Question a", R.id.btn_content_size_increase_view_pager);
        click(pager, "Question a", R.id.btn_content_size_increase_view_pager);

        assertEquals(36f, activity.getPrefs().getFontSize(), 0f);
        TextView answer = AppTestSupport.findText(pager, "Answer a").get(0);
        // The size is stored in sp, so it shows in pixels as 36 × scaledDensity; the 0.5 tolerance
        // allows for rounding.
        assertEquals(36f * answer.getResources().getDisplayMetrics().scaledDensity, answer.getTextSize(), 0.5f);
    }

    @Test
    public void favouriteToggleIsStoredAndListedAndShownPagesAreMarkedUsed() {
        ViewPager pager = open("Question a");

        click(pager, "Question a", R.id.btn_favorite_toggle_content_view_pager);
        assertTrue(database.isFavorite("a"));
        assertEquals("a", database.getFavorites().get(0).getUid());

        click(pager, "Question a", R.id.btn_favorite_toggle_content_view_pager);
        assertFalse(database.isFavorite("a"));

        // Next moves from a to b, which is marked used. Question c is not shown yet, so it stays
        // unmarked, even though the pager may already hold its page.
        click(pager, "Question a", R.id.btn_next_content_view_pager);
        assertTrue(database.isUsed("b"));
        assertFalse(database.isUsed("c"));
    }

    @Test
    public void shareAndCopyGiveTheItemsText() {
        ViewPager pager = open("Question b");

        click(pager, "Question b", R.id.btn_share_content_view_pager);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text begins with the question, a newline and the answer; anything after that
        // is not checked.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Question b\nAnswer b"));

        click(pager, "Question b", R.id.btn_copy_content_view_pager);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Copy puts the same text on the clipboard that share sent, and confirms it with a toast.
        assertEquals(sent.getStringExtra(Intent.EXTRA_TEXT), clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied :)", AppTestSupport.lastToastText());
    }
}
