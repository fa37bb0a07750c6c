/*
 * Checks the supported-regions list. One region in the tax office module is closed, then
 * FpcxSupportCityActivity is built and the test waits for its list adapter to fill. Each adapter
 * row groups several regions under a letter-range header. The header is blank on a row that
 * continues the same range.
 */
package com.peltenor.activity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.Stage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.InvoiceModule;

import static org.junit.Assert.assertEquals;

/** Checking invoices with the tax office's stand-in: the regions the platform checks. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceCheckTest {

	@Rule
	public Stage stage = new Stage();

	@Test
	public void theSupportedRegionsAreTheServersOpenRegionsByLetter() {
		// The platform stops checking Chongqing's invoices: the list leaves it out.
		stage.server.module(InvoiceModule.class).taxOffice.region("5000").open = false;

		// The region is closed before the screen is built, so the list's first request already
		// sees it closed.
		FpcxSupportCityActivity cities = Robolectric.buildActivity(FpcxSupportCityActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lf);
		// The adapter is filled from the server after setup, so rows are read only once it is
		// non-empty.
		Stage.until(() -> list.getAdapter().getCount() > 0);

		ListAdapter adapter = list.getAdapter();
		View first = adapter.getView(0, null, list);
		// The first row carries the A-G header and its first four regions in the a7u to a7x views.
		assertEquals("A-G", text(first, R.id.a7t));
		assertEquals("安徽", text(first, R.id.a7u));
		assertEquals("北京", text(first, R.id.a7v));
		assertEquals("大连", text(first, R.id.a7w));
		assertEquals("福建", text(first, R.id.a7x));
		View next = adapter.getView(1, null, list);
		// The second row continues the A-G range, so its header text is empty rather than
		// repeated.
		assertEquals("", text(next, R.id.a7t));
		assertEquals("甘肃", text(next, R.id.a7u));
	}

	/**
	 * Casts to TextView, so the id must name a TextView inside the row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
