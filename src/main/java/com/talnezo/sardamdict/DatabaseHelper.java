/*
 * Copies the bundled dictionary database out of the app's assets on first use, then opens it
 * read-write from the app's database path. Later opens reuse the copied file.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled dictionary, an SQLite file shipped in assets as KurdiNaskhB.ttf. It is copied
 * once into the app's database folder and opened writable there, so added words stay. An empty
 * name means that same file.
 */
public class DatabaseHelper {

    /**
     * This one name serves as both the asset name and the file name under the database folder.
     */
    private static final String DATABASE_NAME = "KurdiNaskhB.ttf";

    private final Context context;
    private final String databaseName;

    public DatabaseHelper(Context context, String databaseName) {
        this.context = context;
        // A null or empty name falls back to the default, so `new DatabaseHelper(ctx, "")` opens
        // the default file.
        this.databaseName = databaseName == null || databaseName.isEmpty() ? DATABASE_NAME : databaseName;
    }

    public SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(databaseName);
        // The copy runs only when the file is absent, so rows written later survive relaunches and
        // the asset never overwrites them.
        if (!file.exists()) {
            copyDatabase(file);
        }
        // No CREATE flag is passed, so the file must already exist here. The caller owns the
        // returned handle and must close it.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDatabase(File file) {
        // The database folder may not exist yet on a first run.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(databaseName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // The asset is copied in 8 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A partial file is removed so the next open copies again instead of opening a
            // truncated database.
            file.delete();
            throw new RuntimeException(e);
        }
    }
}
