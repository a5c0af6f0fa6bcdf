/*
 * Checks the seat-layout list: its rows must match the travel_class_html array one for one, each
 * named asset must open and hold at least one byte, and a tapped row loads its asset into the
 * page's WebView.
 */
package com.brarivo.irctc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import java.io.InputStream;

import org.junit.Test;

/** Coach layouts: the list of classes and the bundled page of each. */
public class SeatsLayoutTest extends AppTestBase {

	@Test
	public void aTappedClassOpensItsBundledPage() throws Exception {
		IRCTCActivity home = home();
		SeatsLayoutList classes = fromMenu(home, R.id.seat_layout_button);
		ListView list = (ListView) classes.findViewById(R.id.list_view);
		String[] pages = classes.getResources().getStringArray(R.array.travel_class_html);
		assertEquals(pages.length, list.getCount());
		for (String page : pages) {
			try (InputStream in = classes.getAssets().open(page)) {
				assertTrue(page, in.read() >= 0);
			}
		}

		// Row 4 is checked against SL.html and the Sleeper title, so reordering the array or the
		// titles breaks this test.
		shadowOf(list).performItemClick(4);
		LoadPage page = next(classes);
		assertEquals("Sleeper (SL)", page.getTitle().toString());
		assertEquals("file:///android_asset/SL.html",
				shadowOf((WebView) page.findViewById(R.id.bookingpagewebview)).getLastLoadedUrl());
		page.onBackPressed();
		assertTrue("a class page leaves without asking", page.isFinishing());
	}
}
