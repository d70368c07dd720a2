// Stand-in for the unpublished LegacyCursorWrapper used by LegacyCompatFileProvider: a plain
// CursorWrapper that hands every call to the FileProvider's cursor.
package com.compat.provider.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

public class LegacyCursorWrapper extends CursorWrapper {
    public LegacyCursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
