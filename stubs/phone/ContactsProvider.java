/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the
 * Robolectric host does not have. Contacts are added with insert (PhoneLookup.NUMBER and, when
 * the contact has a photo, its bytes under Photo.PHOTO) and kept in SQLite. A query on
 * PhoneLookup.CONTENT_FILTER_URI answers the contacts with that number, with PHOTO_THUMBNAIL_URI
 * null when a contact has no photo; that URI opens the photo through
 * ContentResolver.openInputStream. The start and the tests register it with Robolectric.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase mDb;
	private final HashMap<String, String> mLookupColumns = new HashMap<String, String>();

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE contacts (" + PhoneLookup._ID + " INTEGER PRIMARY KEY, "
				+ PhoneLookup.NUMBER + " TEXT, " + Photo.PHOTO + " BLOB)");
		// the thumbnail is this provider's own contacts/<id>/photo URI
		mLookupColumns.put(PhoneLookup.PHOTO_THUMBNAIL_URI, "CASE WHEN " + Photo.PHOTO
				+ " IS NULL THEN NULL ELSE '" + ContactsContract.Contacts.CONTENT_URI + "/' || "
				+ PhoneLookup._ID + " || '/" + ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
				+ "' END AS " + PhoneLookup.PHOTO_THUMBNAIL_URI);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("contacts");
		builder.setProjectionMap(mLookupColumns);
		// The caller's selection is ignored and the number must match exactly, unlike PhoneLookup,
		// which also matches the same number written differently.
		return builder.query(mDb, projection, PhoneLookup.NUMBER + " = ?",
				new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String id = uri.getPathSegments().get(1);
		Cursor cursor = mDb.query("contacts", new String[] { Photo.PHOTO },
				PhoneLookup._ID + " = ?", new String[] { id }, null, null, null);
		byte[] photo = cursor.moveToFirst() ? cursor.getBlob(0) : null;
		cursor.close();
		if (photo == null) {
			throw new FileNotFoundException("No photo for " + uri);
		}
		File file = new File(getContext().getCacheDir(), "contact_photo_" + id);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(photo);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				mDb.insert("contacts", null, values));
	}

	@Override
	public String getType(Uri uri) {
		// Null here, unlike the phone's contacts provider, which reports a MIME type for its URIs.
		return null;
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
