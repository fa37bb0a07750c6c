/*
 * Puts "#" entries after all others, then orders the rest by plain String.compareTo of their sort
 * letters.
 */
package com.peltenor.util;

import com.peltenor.bean.SortModel;

import java.util.Comparator;

/** Orders the city list by letter, A to Z, with "#" (names not starting with a letter) last. */
public class SortModelComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel a, SortModel b) {
		if ("#".equals(a.getSortLetters()) && !"#".equals(b.getSortLetters())) {
			return 1;
		}
		if (!"#".equals(a.getSortLetters()) && "#".equals(b.getSortLetters())) {
			return -1;
		}
		// Two "#" entries reach here and compare equal; a null sort letter throws
		// NullPointerException.
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
