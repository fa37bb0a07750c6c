/*
 * Builds a fresh one-entry advert list whose only picture is the advert_default drawable.
 */
package com.peltenor.util;

import com.peltenor.bean.AdvertIndexBean;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;
import java.util.List;

/** The home banner's adverts before the server's arrive: one local picture with no advert behind it. */
public class AdvertManager {

	/** A new list each time, since the home tab removes entries from it. */
	public static List<AdvertIndexBean> getAdverts() {
		List<AdvertIndexBean> adverts = new ArrayList<AdvertIndexBean>();
		AdvertIndexBean local = new AdvertIndexBean();
		local.setAD_ID("");
		local.setAD_TYPE("0");
		// A resource id rather than a picture address, so the banner has something to show before
		// any reply arrives.
		local.setLOCAL_IMG(R.drawable.advert_default);
		adverts.add(local);
		return adverts;
	}
}
