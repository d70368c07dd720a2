package au.com.valnetor.controlhub.storage;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.compat.provider.cursor.LegacyCursorWrapper;

/*
 * Wraps the cursor returned by FileProvider before handing it to the caller.
 */
public class LegacyCompatFileProvider extends FileProvider {
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        LegacyCursorWrapper cursor = new LegacyCursorWrapper(
                super.query(uri, strings, s, strings1, s1));
        return cursor;
    }
}
