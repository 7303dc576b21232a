/*
 * Builds one read-only call-log entry from a cached contact name, a raw number, a call type and a
 * millisecond timestamp, and works out all display strings once, in the constructor. When the name
 * is empty, the display name comes from the number's area-code prefix, or else from a shared
 * placeholder. Those placeholders live in static fields, so setUnknownString must run before any
 * entry is built, or the fallback name is null.
 */
package com.welsania.circlecalllogs;

import android.telephony.PhoneNumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCallLog {
	private String mCachedName;
	private String mNumber;
	private String mHyphenedNumber;
	private int mCallType;
	private String mDateString;
	private String mTimeString;
	private String representName;
	/**
	 * Shared by every instance and null until setUnknownString is called.
	 */
	private static String sUnknownName;
	private static String sUnknownNumber;
	
	public static void setUnknownString(String unknownName, String unknownNumber) {
		sUnknownName = unknownName;
		sUnknownNumber = unknownNumber; 
	}
	
	/**
	 * Must list the same prefixes as GetKoreanLocalName, because callers use it as the guard
	 * before that method, which throws on any other prefix.
	 */
	public static boolean IsKoreanLocalNumber(String number) {
		return number.startsWith("02") ||
				  		number.startsWith("031") ||
				  		number.startsWith("032") ||
				  		number.startsWith("033") ||
				  		number.startsWith("041") ||
				  		number.startsWith("042") ||
				  		number.startsWith("043") ||
				  		number.startsWith("044") ||
				  		number.startsWith("049") ||
				  		number.startsWith("051") ||
				  		number.startsWith("052") ||
				  		number.startsWith("053") ||
				  		number.startsWith("054") ||
				  		number.startsWith("055") ||
				  		number.startsWith("061") ||
				  		number.startsWith("062") ||
				  		number.startsWith("063") ||
				  		number.startsWith("064");
	}
	
	/**
	 * Maps a prefix to a region name. For example, "0311234567" fails the "02" test, matches "031"
	 * and returns the second branch's string.
	 */
	public static String GetKoreanLocalName(String number) {
		if(number.startsWith("02")) {
			return "서울";
		} else if(number.startsWith("031")) {
			return "경기도";
		} else if(number.startsWith("032")) {
			return "인천광역시";
		} else if(number.startsWith("033")) {
			return "강원도";
		} else if(number.startsWith("041")) {
			return "충청남도";
		} else if(number.startsWith("042")) {
			return "대전광역시";
		} else if(number.startsWith("043")) {
			return "충청북도";
		} else if(number.startsWith("044")) {
			return "세종특별자치시";
		} else if(number.startsWith("049")) {
			return "개성공업지구";
		} else if(number.startsWith("051")) {
			return "부산광역시";
		} else if(number.startsWith("052")) {
			return "울산광역시";
		} else if(number.startsWith("053")) {
			return "대구광역시";
		} else if(number.startsWith("054")) {
			return "경상북도";
		} else if(number.startsWith("055")) {
			return "경상남도";
		} else if(number.startsWith("061")) {
			return "전라남도";
		} else if(number.startsWith("062")) {
			return "광주광역시";
		} else if(number.startsWith("063")) {
			return "전라북도";
		} else if(number.startsWith("064")) {
			return "제주특별자치도";
		} else {
			throw new IllegalArgumentException(number + " is Not Korean local number");
		}
	}
	
	public MyCallLog(String cachedName, String number, int type, long time) {
		mCachedName = cachedName;
		mNumber = number;
		// Formatting uses the raw number, before the unknown-number substitution below.
		mHyphenedNumber = PhoneNumberUtils.formatNumber(number);
		// Only the local copy is replaced; the stored number is kept as given
		if(number.startsWith("-")) {
			number = sUnknownNumber;
		}
		
        // Both strings use the device's default time zone. The first gives a two-digit year,
        // month, day and 24-hour time; the second gives only the time.
        Date date = new Date(time);
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        mDateString = sdf.format(date);
		    
        sdf = new SimpleDateFormat("HH:mm:ss");
        mTimeString = sdf.format(date);
        
        mCallType = type;
		
        // The display name is the cached name if it is non-empty. Otherwise it is the region name
        // for a matching prefix, and failing that, the shared unknown name.
        if(isNameEmpty()) {
        	if(IsKoreanLocalNumber(number)) {
        		representName = GetKoreanLocalName(number);
        	} else {
        		representName = sUnknownName;
        	}
        } else {
        	representName = cachedName;
        }
	}

	/**
	 * Treats null and the empty string alike.
	 */
	public boolean isNameEmpty() {
		return mCachedName == null || mCachedName.length() == 0;
	}

	public String getCachedName() {
		return mCachedName;
	}
	
	public String getNumber() {
		return mNumber;
	}
	
	public String getHyphenedNumber() {
		return mHyphenedNumber;
	}
	
	public int getCallType() {
		return mCallType;
	}
	
	public String getDateString() {
		return mDateString;
	}
	
	public String getTimeString() {
		return mTimeString;
	}
	
	public String getRepresentName() {
		return representName;
	}
}
