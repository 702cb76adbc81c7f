/*
 * Stores translation history in a single SQLite table named history and reads rows back as
 * FavoriteItem objects, with SQLiteOpenHelper creating and upgrading the schema. Each row carries
 * a history_type of 1 or 2, and search, lookup by id and delete-all each exist as a type 1 and a
 * type 2 method that differ only in that constant. Insert, delete by id and
 * deleteType2EntryByLanguage open the writable database into the shared db field and release it
 * through close(). Searches and lookups assign a readable database to the same field and leave it
 * open. The existence checks report whether a row with the same input text, type and languages is
 * already stored.
 */
package com.talnezo.sardamdict.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnezo.sardamdict.translate.FavoriteItem;

import java.util.ArrayList;

/**
 * Database helper class
 */
public class HistoryDbHelper extends SQLiteOpenHelper {


    /**
     * File name handed to SQLiteOpenHelper; the file and its table come into being on the first
     * getWritableDatabase or getReadableDatabase call, when onCreate runs.
     */
    public static final String DATABASE_NAME = "trans.db";
    //version number to upgrade database version
    //each time if you Add, Edit table, you need to change the
    //version number.
    public static final int DATABASE_VERSION = 1;


    /**
     * Declared column types are only SQLite affinities. insertHistory puts language strings into
     * the integer-declared language columns, where non-numeric text is kept as text. The long
     * timestamp goes into the text column created_date, which stores it as text, and the readers
     * parse it back with getLong.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE history(id INTEGER PRIMARY KEY AUTOINCREMENT, input_text text, translate_text text, history_type integer, from_language integer, to_language integer, created_date text, from_langValue integer, to_langValue integer)";

    /**
     * Shared handle assigned by openWritableDatabase and by every read method; close() acts on
     * whichever database it last held.
     */
    private SQLiteDatabase db;

    /**
     * A null cursor factory gives default cursors; nothing is opened until a get*Database call.
     */
    public HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs when the database has no schema yet, and again from onUpgrade after the drop; a
        // failing CREATE is printed and not rethrown.
        try {
            database.execSQL(CREATE_TABLE_SQL);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the writable database into db; a failure is printed rather than thrown, and db keeps
     * its previous value.
     */
    public void openWritableDatabase() {
        try {
            db = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // Acts only on the database held in db, and only while it is open, so a second call or a
        // call before any open does nothing.
        if (db != null && db.isOpen()) {
            try {
                db.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**Insert record to database
      */
    public void insertHistory(String inputText, String translateText, String language, String toLanguage, long createdDate, int historyType, int fromLangValue , int toLangValue ) {

        // Must come first because the insert below goes through the db field.
        openWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("input_text", inputText);
        values.put("translate_text", translateText);
        // The put overload follows the Java type, so these language strings are stored as text.
        values.put("from_language", language);
        values.put("to_language", toLanguage);
        // Stored as text under the column's affinity and read back with getLong by the search and
        // lookup methods.
        values.put("created_date", createdDate);
        values.put("history_type", historyType);
        values.put("from_langValue", fromLangValue);
        values.put("to_langValue", toLangValue);

        // Insert the new row
        db.insert("history", null, values);

        // Closing here means later work needs a fresh open; the read methods get one themselves
        // through getReadableDatabase.
        close();
    }

    /**find and delete record to database
      */
    public void deleteHistoryItem(Integer id) {
        // The where clause is built by concatenation with no bound arguments; an id of 7 gives
        // "id=7", and a null id gives "id=null", which matches no row.
        openWritableDatabase();
        // Define 'where' part of query.
        String selection = new StringBuffer().append("id" + "=").append(id).toString();
        // Specify arguments in placeholder order.
        String[] selectionArgs = null;
        // Issue SQL statement.
        db.delete("history", selection, selectionArgs);

        close();
    }

    /**
     * delete all Type1 record
      */
    public Integer deleteType1History() {
        // Takes its own handle instead of the db field and leaves it open.
        SQLiteDatabase database = this.getWritableDatabase();
        // The bound text "1" matches stored 1 because history_type has integer affinity; returns
        // the number of rows removed, 0 when none match.
        int rowsDeleted = database.delete("history", "history_type" + " = ? ",new String[] {"1"});
        return rowsDeleted;
    }

    /**
     * To search between history
      */
    public ArrayList<FavoriteItem> searchType1History(String searchText ,String sortColumn, String sortOrder) {

        // Never null: the caller gets an empty list when nothing matches. An empty searchText
        // gives the pattern "%%", which matches every type 1 row whose text is not null.
        ArrayList<FavoriteItem> records = new ArrayList<FavoriteItem>();
        // Assigning the shared field means a later close() also closes this handle.
        db = this.getReadableDatabase();

        Cursor c = null;

        // We get the matching records
        if (sortColumn.equals("created_date")) {
            // AND binds tighter than OR, so this matches type 1 rows whose input_text or
            // translate_text contains searchText. For example, searchText "ab" gives the pattern
            // "%ab%". sortColumn must be a column name and sortOrder an ORDER BY direction such as
            // ASC or DESC, because both are pasted into the SQL as written.
            c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM ")
                    .append("history")
                    .append(" WHERE ")
                    .append("input_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(1)
                    .append(" OR ")
                    .append("translate_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(1)
                    .append(" ORDER BY ")
                    .append("created_date")
                    .append(" ")
                    .append(sortOrder)
                    .toString(), new String[] {"%" + searchText + "%", "%" + searchText + "%"});
        } else
            c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM ")
                    .append("history")
                    .append(" WHERE ").append("input_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(1)
                    .append(" OR ")
                    .append("translate_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(1)
                    .append(" ORDER BY ")
                    .append(sortColumn)
                    .append(" ")
                    .append(sortOrder)
                    .toString(), new String[] {"%" + searchText + "%", "%" + searchText + "%"});

        // We loop all through the records
        if (c != null) {
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs.
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                FavoriteItem rec = new FavoriteItem();

                // Columns are looked up by name because SELECT * returns them in table order.
                rec.setId(c.getInt(c.getColumnIndex("id")));
                rec.setInput(c.getString(c.getColumnIndex("input_text")));
                rec.setOutput(c.getString(c.getColumnIndex("translate_text")));
                rec.setFrom(c.getString(c.getColumnIndex("from_language")));
                rec.setTo(c.getString((c.getColumnIndex("to_language"))));
                rec.setTime(c.getLong(c.getColumnIndex("created_date")));
                rec.setType(c.getInt(c.getColumnIndex("history_type")));
                // from_langValue becomes flag and to_langValue becomes position, the same mapping
                // the lookup-by-id methods use.
                rec.setFlag(c.getInt(c.getColumnIndex("from_langValue")));
                rec.setPosition(c.getInt(c.getColumnIndex("to_langValue")));

                records.add(rec);
                c.moveToNext();
            }
            // Only the cursor is released here; the database stays open in db.
            c.close();
        }

        return records;
    }


    /**To search type 2 records
      */
    public ArrayList<FavoriteItem> searchType2History(String searchText, String sortColumn, String sortOrder) {

        ArrayList<FavoriteItem> records = new ArrayList<FavoriteItem>();
        // Same shared-field assignment as the type 1 search, so close() will also act on this
        // handle.
        db = this.getReadableDatabase();

        Cursor c = null;

        // We get the matching records
        if (sortColumn.equals("created_date")) {
            // Same pairing as the type 1 search, but each LIKE is tied to history_type = 2.
            // sortColumn must be a column name and sortOrder an ORDER BY direction.
            c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM ")
                    .append("history")
                    .append(" WHERE ")
                    .append("input_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(2)
                    .append(" OR ")
                    .append("translate_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(2)
                    .append(" ORDER BY ")
                    .append("created_date")
                    .append(" ")
                    .append(sortOrder)
                    .toString(), new String[] {"%" + searchText + "%", "%" + searchText + "%"});
        } else
            c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM ")
                    .append("history")
                    .append(" WHERE ")
                    .append("input_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(2)
                    .append(" OR ")
                    .append("translate_text" + " LIKE ?")
                    .append(" AND ")
                    .append("history_type")
                    .append(" = ")
                    .append(2)
                    .append(" ORDER BY ")
                    .append(sortColumn)
                    .append(" ")
                    .append(sortOrder)
                    .toString(), new String[] {"%" + searchText + "%", "%" + searchText + "%"});

        // We loop all through the records
        if (c != null) {
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                // Field for field the same mapping as searchType1History, so items from either
                // search are read the same way.
                FavoriteItem rec = new FavoriteItem();

                rec.setId(c.getInt(c.getColumnIndex("id")));
                rec.setInput(c.getString(c.getColumnIndex("input_text")));
                rec.setOutput(c.getString(c.getColumnIndex("translate_text")));
                rec.setFrom(c.getString(c.getColumnIndex("from_language")));
                rec.setTo(c.getString((c.getColumnIndex("to_language"))));
                rec.setTime(c.getLong(c.getColumnIndex("created_date")));
                rec.setType(c.getInt((c.getColumnIndex("history_type"))));
                rec.setFlag(c.getInt((c.getColumnIndex("from_langValue"))));
                rec.setPosition(c.getInt((c.getColumnIndex("to_langValue"))));

                records.add(rec);
                c.moveToNext();
            }
            c.close();
        }

        return records;
    }

    /**
     * delete all type 2 records
      */
    public Integer deleteType2History() {
        // Like deleteType1History, it uses its own handle, leaves it open and returns how many
        // type 2 rows were removed.
        SQLiteDatabase database = this.getWritableDatabase();
        int rowsDeleted = database.delete("history", "history_type" + " = ? ",new String[] {"2"});
        return rowsDeleted;
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any change to DATABASE_VERSION drops the history table and every row it holds, then
        // creates it again empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "history");
        onCreate(sqLiteDatabase);
    }

    /**
     * Get row Type1 history by ID
     * @param rowId the id of the row to retrieve
     * @return the item
     */
    public FavoriteItem getType1HistoryById(int rowId) {
        // Created up front, so when no type 1 row has this id the caller gets an item with only
        // default field values rather than null.
        FavoriteItem rec = new FavoriteItem();
        db = this.getReadableDatabase();

        // rowId is an int, so concatenating it adds only digits. The type filter means a type 2
        // row with the same id is not returned here.
        Cursor c = db.rawQuery(new StringBuffer()
                .append("SELECT " + "id")
                .append(", " + "input_text")
                .append(", " + "translate_text")
                .append(", " + "history_type")
                .append(", " + " " + "from_language")
                .append(", " + "to_language")
                .append(", " + "created_date")
                .append(", " + "from_langValue")
                .append(", " + "to_langValue")
                .append(" FROM " + "history")
                .append(" WHERE " + "id" + " =" + rowId)
                .append(" AND " + "history_type" + " = 1;").toString(), null);

        if (c != null) {
            if (c.moveToFirst()) {

                do {
                    // Indexes follow this SELECT list, not the table, so history_type sits at 3
                    // and from_language at 4; reordering the list means renumbering these. Because
                    // id is the primary key, at most one row comes back and the loop body runs at
                    // most once.
                    rec.id = c.getInt(0);
                    rec.input = c.getString(1);
                    rec.output = c.getString(2);
                    rec.type = c.getInt(3);
                    rec.from = c.getString(4);
                    rec.to = c.getString(5);
                    rec.time = c.getLong(6);
                    rec.flag = c.getInt(7);
                    rec.position = c.getInt(8);
                } while (c.moveToNext());
            }

            c.close();
        }

        return rec;
    }

    /**
     * check whether an entry of the given type exists for the same word and languages
      */
    public boolean hasHistoryEntry(String inputText, int historyType , String fromLang, String toLang) {
        // Stays false when no row matches or the query throws SQLException; any matching row sets
        // it to true.
        boolean hasEntry = false;
        try {
            db = this.getReadableDatabase();
            // All four values are bound as text. historyType still matches stored integers through
            // column affinity, and String.valueOf turns a null string into "null", which matches
            // only rows holding that literal.
            Cursor c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM " + "history")
                    .append(" WHERE " + "input_text" + " = ?")
                    .append(" AND " + "history_type" + " = ?")
                    .append(" AND " + "from_language" + " = ?")
                    .append(" AND " + "to_language" + " = ? ")
                    .toString(), new String[] {String.valueOf(inputText), String.valueOf(historyType),
                            String.valueOf(fromLang), String.valueOf(toLang)});

            // The loop only walks the remaining rows; the first matching row already decides the
            // result.
            if (c.moveToFirst()) {
                do {
                    hasEntry = true;
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            hasEntry = false;
        }

        return hasEntry;
    }

    /**
     * check whether an entry of the given type exists for the same word and source language
      */
    public boolean hasHistoryByLanguage(String inputText, int historyType , String fromLang) {
        // Same test as hasHistoryEntry without the to_language condition, so a row counts whatever
        // its target language.
        boolean hasEntry = false;
        try {
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery(new StringBuffer()
                    .append("SELECT * FROM " + "history")
                    .append(" WHERE " + "input_text" + " = ?")
                    .append(" AND " + "history_type" + " = ?")
                    .append(" AND " + "from_language" + " = ? ")
                    .toString(), new String[] {String.valueOf(inputText), String.valueOf(historyType),
                            String.valueOf(fromLang)});

            if (c.moveToFirst()) {
                do {
                    hasEntry = true;
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
            hasEntry = false;
        }

        return hasEntry;
    }

    /**
     * delete type2 record with 'inputText'
     */
        public void deleteType2Entry(String inputText, String language){
            // Removes every type 2 row with this input text and source language, across all target
            // languages.
            SQLiteDatabase database = this.getWritableDatabase();
            database.delete("history", "input_text" + " = ? AND " + "from_language" + " = ? AND " + "history_type"+ "=2", new String[] {String.valueOf(inputText),
                        String.valueOf(language)});
            // Closes the handle returned by getWritableDatabase, so the next get*Database call has
            // to open the database again.
            database.close();
        }

    /**
     * Delete Type2Entry by lang
     */
    public void deleteType2EntryByLanguage(String inputText, String language) {
        // Removes the same rows as deleteType2Entry but opens through the db field and closes
        // through close(); SQL keywords are case-insensitive, so "And" acts as AND.
        openWritableDatabase();
        // Define 'where' part of query.
        String selection = new StringBuffer().append("input_text" + " = ?")
                .append(" And " + "from_language" + " = ?").append(" AND "+ "history_type" + "=2").toString();
        // Specify arguments in placeholder order.
        String[] selectionArgs = new String[] {String.valueOf(inputText), String.valueOf(language)};
        // Issue SQL statement.
        db.delete("history", selection, selectionArgs);
        close();
    }


    /**
     * Get row history type 2by ID
     * @param rowId the id of the row to retrieve
     * @return the item
     */
    public FavoriteItem getType2HistoryById(int rowId) {
        // Returns an item with only default field values when no type 2 row has this id.
        FavoriteItem rec = new FavoriteItem();
        db = this.getReadableDatabase();

        // Same column order as getType1HistoryById, so the indexes below follow the same rule;
        // only the type filter differs.
        Cursor c = db.rawQuery(new StringBuffer()
                .append("SELECT " + "id")
                .append(", " + "input_text")
                .append(", " + "translate_text")
                .append(", " + "history_type")
                .append(", " + " " + "from_language")
                .append(", " + "to_language")
                .append(", " + "created_date")
                .append(", " + "from_langValue")
                .append(", " + "to_langValue")
                .append(" FROM " + "history")
                .append(" WHERE " + "id" + " =" + rowId)
                .append(" AND " + "history_type" + " = 2;").toString(), null);

        if (c != null) {
            if (c.moveToFirst()) {

                do {
                    rec.id = c.getInt(0);
                    rec.input = c.getString(1);
                    rec.output = c.getString(2);
                    rec.type = c.getInt(3);
                    rec.from = c.getString(4);
                    rec.to = c.getString(5);
                    rec.time = c.getLong(6);
                    rec.flag = c.getInt(7);
                    rec.position = c.getInt(8);
                } while (c.moveToNext());
            }

            c.close();
        }
        return rec;
    }

}
