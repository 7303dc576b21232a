/*
 * Stand-in for the phone's call-log provider (authority call_log), which the Robolectric host does
 * not have: it keeps the calls in SQLite under the CallLog.Calls columns. Calls are added with
 * insert; query honours the projection, selection and sort order (QCircleActivity appends a LIMIT
 * to its sort order). The start and the tests register it with Robolectric.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

public class CallLogProvider extends ContentProvider {
	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY, "
				+ Calls.CACHED_NAME + " TEXT, " + Calls.NUMBER + " TEXT, "
				+ Calls.TYPE + " INTEGER, " + Calls.DATE + " INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is ignored, so every query reads the whole calls table, unlike the phone's
		// provider, which answers by URI.
		return mDb.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDb.insert("calls", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return Calls.CONTENT_TYPE;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete");
	}
}
