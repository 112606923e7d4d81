/*
 * Checks the home list's section headers through the callback of its first item decoration. It
 * tests which positions start a section and which title from section_header_titles each position
 * gets.
 */
package com.velvovan.premrajindagi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovan.premrajindagi.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.content.list.SectionHeaderDecoration;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void sectionHeadersStartEachBlockOf7WithItsTitle() {
        MainActivity activity = AppTestSupport.startMain();
        RecyclerView list = activity.findViewById(R.id.homeRecyclerViewList);
        SectionHeaderDecoration.SectionCallback sections = ((SectionHeaderDecoration) list.getItemDecorationAt(0)).callback;
        String[] titles = activity.getResources().getStringArray(R.array.section_header_titles);

        // Sections are blocks of 7 rows, so rows 0 and 14 each start one, and row 6 is the last
        // row of the first block.
        assertTrue(sections.isHeaderPosition(0));
        assertTrue(sections.isHeaderPosition(14));
        assertFalse(sections.isHeaderPosition(6));
        assertEquals(titles[0], sections.getHeaderTitle(6));
        assertEquals(titles[1], sections.getHeaderTitle(7));
        assertEquals(titles[2], sections.getHeaderTitle(15));
        // Position 35 is block 5 (35 / 7). Position 100 would be block 14, yet it still gets
        // titles[5], so positions past that block keep the last title.
        assertEquals(titles[5], sections.getHeaderTitle(35));
        assertEquals(titles[5], sections.getHeaderTitle(100));
    }
}
