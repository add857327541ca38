/*
 * Orders files by last-modified time, newest first, for sorting the cache listing.
 */
package com.lanrezo.online.android.app.activity.testimage;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {
	
	final ShowImageList activity;
	
	FileModifiedComparator(ShowImageList activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(File lhs, File rhs) {
		return compareByModified(lhs, rhs);
	}
	
	// newest files first
	public int compareByModified(File lhs, File rhs) {
		long rhsTime = rhs.lastModified();
		long lhsTime = lhs.lastModified();
		// Returning 1 when rhs is newer puts rhs earlier. Explicit comparisons avoid the overflow
		// that subtracting longs could cause.
		int result = rhsTime>lhsTime? 1 : (rhsTime<lhsTime? -1 : 0);
		return result;
	}
}
