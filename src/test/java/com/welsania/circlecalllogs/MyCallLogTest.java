/*
 * Tests MyCallLog on its own, with no activity: which display name it picks, its local-prefix
 * region rules, and how it formats dates in the default time zone.
 */
package com.welsania.circlecalllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCallLogTest {

	@Test
	public void nameIsCachedNameElseRegionElseUnknown() {
		// The unknown strings are static, so they hold for every MyCallLog made after this call in
		// the JVM.
		MyCallLog.setUnknownString("unknown", "No number");
		assertEquals("Kim", new MyCallLog("Kim", "0212345678", 1, 0).getRepresentName());
		// An empty cached name counts as no name, so the 02 prefix gives the region name instead.
		MyCallLog seoul = new MyCallLog("", "0212345678", 1, 0);
		assertTrue(seoul.isNameEmpty());
		assertEquals("서울", seoul.getRepresentName());
		assertEquals("경기도", new MyCallLog(null, "0311234567", 1, 0).getRepresentName());
		assertEquals("unknown", new MyCallLog(null, "01012345678", 1, 0).getRepresentName());
		// a hidden number is named through the unknown-number string and keeps its own number
		MyCallLog hidden = new MyCallLog(null, "-2", 3, 0);
		assertEquals("unknown", hidden.getRepresentName());
		assertEquals("-2", hidden.getNumber());
	}

	@Test
	public void regionRulesMatchOnlyLocalPrefixes() {
		// Numbers with the 82 country code and 010 mobile numbers are not local.
		assertFalse(MyCallLog.IsKoreanLocalNumber("821012345678"));
		assertFalse(MyCallLog.IsKoreanLocalNumber("0101234567"));
		try {
			// GetKoreanLocalName throws IllegalArgumentException for a non-local number, so
			// callers must check IsKoreanLocalNumber first.
			MyCallLog.GetKoreanLocalName("0101234567");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void datesAreFormattedInTheDefaultZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		MyCallLog log = new MyCallLog("Kim", "0212345678", 2, 1797413400000L);
		assertEquals("26-12-16 09:30:00", log.getDateString());
		// The time string is the time part of the full date string.
		assertEquals("09:30:00", log.getTimeString());
	}
}
