// Stand-in for the device's calendar (Android's calendar provider, a device service: not rebuilt). Calendars, events
// and reminders are kept in memory; a caller whose app does not declare and hold READ_CALENDAR / WRITE_CALENDAR is
// refused with a SecurityException, as Android does. Put in place as the provider of CalendarContract.AUTHORITY.
package devicecalendar;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCalendar extends ContentProvider {
    /** table name (calendars, events, reminders) → rows */
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private void allow(String permission) {
        String[] declared;
        try {
            declared = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            declared = null;
        }
        if (declared == null || !Arrays.asList(declared).contains(permission)
                || getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + permission);
        }
    }

    private List<ContentValues> rows(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), t -> new ArrayList<>());
    }

    /** The rows the uri names: the whole table, or the one row of its id. */
    private List<ContentValues> selected(Uri uri) {
        List<ContentValues> out = new ArrayList<>();
        for (ContentValues row : rows(uri)) {
            if (uri.getPathSegments().size() == 1 || row.getAsLong(BaseColumns._ID) == ContentUris.parseId(uri)) out.add(row);
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        allow(Manifest.permission.READ_CALENDAR);
        List<ContentValues> found = selected(uri);
        String[] columns = projection != null ? projection
                : found.isEmpty() ? new String[]{BaseColumns._ID} : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        allow(Manifest.permission.WRITE_CALENDAR);
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put(BaseColumns._ID, id);
        rows(uri).add(row);
        return ContentUris.withAppendedId(new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                .appendPath(uri.getPathSegments().get(0)).build(), id);
    }

    /** Deletes the rows the uri names; an event's reminders go with it. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        allow(Manifest.permission.WRITE_CALENDAR);
        List<ContentValues> gone = selected(uri);
        rows(uri).removeAll(gone);
        if ("events".equals(uri.getPathSegments().get(0))) {
            for (ContentValues event : gone) {
                rows(CalendarContract.Reminders.CONTENT_URI).removeIf(r -> event.getAsLong(BaseColumns._ID).equals(r.getAsLong(CalendarContract.Reminders.EVENT_ID)));
            }
        }
        return gone.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no calendar rows");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
