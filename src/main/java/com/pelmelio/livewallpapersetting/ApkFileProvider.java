package com.pelmelio.livewallpapersetting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read an apk that this app copied into its files folder. Since
 * Android 7 a plain file link to private storage may not leave the app, so the installer gets
 * content://<package>.files/<name> with read permission instead; only files directly in the
 * files folder are served, read-only.
 */
public class ApkFileProvider extends ContentProvider {

	/** The address to hand the installer for a file in the files folder. */
	static Uri getUri(Context context, String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Uri.parse("content://" + context.getPackageName() + ".files/" + new File(path).getName());
		}
		return Uri.parse("file://" + path);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), new File(uri.getPath()).getName());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
