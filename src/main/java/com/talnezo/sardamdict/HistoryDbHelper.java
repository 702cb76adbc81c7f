/*
 * Keeps a dictionary app's lookup history and favorites in a local SQLite file with two tables
 * that share the same columns. Insert, update and single-delete methods get a writable handle
 * through openDatabase, which stores it in the shared database field, and then release it through
 * close. The search and by-id methods put a readable handle in that same field but do not close
 * it. Queries on the history table filter on history_type 1 and those on the favorite table on 2.
 * Search results come back as HistoryItem lists and single-row lookups as WordRecord.
 */
package com.talnezo.sardamdict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

    /**
     * As a SQLiteOpenHelper it lets the framework call onCreate the first time the file is opened,
     * and onUpgrade when the stored version is lower than DATABASE_VERSION.
     */
    public class HistoryDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "historydb.db";
        /**
         * Raising this value runs onUpgrade, which drops both tables together with their rows and
         * creates them again empty.
         */
        private static final int DATABASE_VERSION = 1;

        public static final String TABLE_HISTORY = "history";
        public  static  final String  HISTORY_LOG_FILE = "historydb.log";
        public static final String TABLE_FAVORITE = "favorite";
        /**
         * Matches the literal ID column written into both CREATE statements, so updates, deletes
         * and cursor lookups by COLUMN_ID hit the primary key.
         */
        private static final String COLUMN_ID = "ID";
        private static final String COLUMN_WORD =  "word";
        private static final String COLUMN_KURDISH_MEAN = "kurdishmean";
        private static final String COLUMN_UK_IPA = "uk_ipa";
        private static final String COLUMN_US_IPA = "us_ipa";
        private static final String COLUMN_HISTORY_TYPE = "history_type";
        private static final String COLUMN_IS_FAV = "isFav";
        private static final String COLUMN_FROM_LANG = "from_lang";
        private static final String COLUMN_TO_LANG = "to_lang";
        private static final String COLUMN_CREATED_DATE = "created_date";
        private static  final String COLUMN_DICT_POS = "dict_pos";


        /**
         * isFav defaults to 0, and neither insert method puts that column, so rows inserted by
         * this class hold 0 there.
         */
        private static final String CREATE_HISTORY_TABLE = "CREATE TABLE "+TABLE_HISTORY+
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
                COLUMN_WORD+" TEXT, "+
                COLUMN_KURDISH_MEAN+" TEXT, "+
                COLUMN_UK_IPA+" TEXT, "+
                COLUMN_US_IPA+" TEXT, "+
                COLUMN_HISTORY_TYPE+" INTEGER, "+
                COLUMN_IS_FAV+" INTEGER DEFAULT 0, "+
                COLUMN_DICT_POS+" INTEGER, "+
                COLUMN_FROM_LANG+" TEXT, "+
                COLUMN_TO_LANG+" TEXT, "+
                COLUMN_CREATED_DATE+" TEXT )";

        /**
         * Same column list and order as the history table, which lets one row-to-object mapping
         * and one positional SELECT layout serve both tables.
         */
        private static final String CREATE_FAVORITE_TABLE = "CREATE TABLE "+TABLE_FAVORITE+
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "+
                COLUMN_WORD+" TEXT, "+
                COLUMN_KURDISH_MEAN+" TEXT, "+
                COLUMN_UK_IPA+" TEXT, "+
                COLUMN_US_IPA+" TEXT, "+
                COLUMN_HISTORY_TYPE+" INTEGER, "+
                COLUMN_IS_FAV+" INTEGER DEFAULT 0, "+
                COLUMN_DICT_POS+" INTEGER, "+
                COLUMN_FROM_LANG+" TEXT, "+
                COLUMN_TO_LANG+" TEXT, "+
                COLUMN_CREATED_DATE+" TEXT )";



        /**
         * One handle is shared by every method, and close acts only on whatever handle was
         * assigned here last.
         */
        private SQLiteDatabase database;

        Context context;

        /**
         * The constructor only records the name and version, and the file is created or opened on
         * the first getWritableDatabase or getReadableDatabase call.
         */
        public HistoryDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both tables are created in one try block, so if the first statement throws, the
            // second is skipped and the error is only printed.
            try {
                db.execSQL(CREATE_HISTORY_TABLE);
                db.execSQL(CREATE_FAVORITE_TABLE);

            } catch (SQLException e){
                e.printStackTrace();
            }
        }

        /**
         * If getWritableDatabase throws, the exception is printed and database keeps its previous
         * value.
         */
        public void openDatabase()
        {
            try {
                 database = this.getWritableDatabase();

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Closes only the handle held in database, and only when it is non-null and open;
         * SQLiteOpenHelper's own close is not called here.
         */
        @Override
        public void close() {
            if (database != null && database.isOpen())
                try{
                    database.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }

        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS history");
            db.execSQL("DROP TABLE IF EXISTS favorite");
            // Rebuilds both tables from the same CREATE constants that onCreate uses.
            onCreate(db);


        }

        /**
         * A field rather than a local, so its contents stay set between calls; updateCreatedDate
         * overwrites it on each use.
         */
        String[] selectionArgs = null;

        /**
         * his_type and createdDate are unboxed with intValue and longValue, so passing null for
         * either throws NullPointerException before anything is written. Null strings and a null
         * dict_pos are stored as SQL NULL.
         */
        public void insertHistory(String word, String meaning,
                                   String uk_ipa, String us_ipa,
                                   Integer his_type, Integer dict_pos,
                                   String from_lang, String to_lang,
                                   Long createdDate) {

            openDatabase();

            long History_ID = 0;

            ContentValues values = new ContentValues();

            values.put(COLUMN_DICT_POS, dict_pos);
            values.put(COLUMN_WORD, word);
            values.put(COLUMN_KURDISH_MEAN,meaning);
            values.put(COLUMN_UK_IPA, uk_ipa);
            values.put(COLUMN_US_IPA, us_ipa);
            values.put(COLUMN_HISTORY_TYPE, his_type.intValue());
            values.put(COLUMN_FROM_LANG, from_lang);
            values.put(COLUMN_TO_LANG, to_lang);
            values.put(COLUMN_CREATED_DATE, createdDate.longValue());

            HistoryItem item = new HistoryItem();

            if (item.getID() > 0) {
                database.update(TABLE_HISTORY, values, COLUMN_ID + "=?", new String[]{String.valueOf(item.getID())});
                History_ID = item.getID();
            } else {
                // SQLiteDatabase.insert returns the new row id, or -1 on failure; the value is
                // discarded here.
                database.insert(TABLE_HISTORY, null, values);
            }
            // Releases the handle that openDatabase stored.
            close();
        }

        /**
         * Updates every history row whose word equals inputWord exactly, whatever its history_type
         * or dict_pos. For example, two "book" rows with dict_pos 3 and 7 both get the new date.
         */
        public void updateCreatedDate(String inputWord, long createdDate){
            openDatabase();
            ContentValues values = new ContentValues();
            selectionArgs = new String[]{inputWord};
            values.put(COLUMN_CREATED_DATE, createdDate);
            database.update(TABLE_HISTORY, values, COLUMN_WORD + "=?",selectionArgs);
            close();
        }
        public void deleteHistoryById(Integer id){
            openDatabase();
            // The id is concatenated into the clause, so a null id produces "ID=null", which
            // matches no row and deletes nothing.
            database.delete(TABLE_HISTORY, COLUMN_ID + "=" + id,null);

            close();
        }
        /**
         * Deletes only rows with history_type 1 and returns the count removed. It bypasses
         * openDatabase and close, so the helper's handle stays open afterwards.
         */
        public Integer deleteAllHistory() {
            return getWritableDatabase().delete(TABLE_HISTORY, COLUMN_HISTORY_TYPE + " = ? ", new String[]{"1"});
        }
        /**
         * Calling sortColumn.equals means a null sortColumn throws NullPointerException. Both
         * branches build the same SQL text when sortColumn is created_date. The search string is
         * wrapped as %s%, so "ok" with sort "word" and order "ASC" runs "... WHERE word LIKE ? AND
         * history_type = 1 ORDER BY word ASC" and matches "book" and "okay". sortOrder is appended
         * as-is, and SQLite's default LIKE ignores ASCII case.
         */
        public ArrayList<HistoryItem> searchHistory(String searchString, String sortColumn, String sortOrder){
            ArrayList<HistoryItem> itemList = new ArrayList<>();
            database =  getReadableDatabase();
            Cursor cursor;
            if (sortColumn.equals(COLUMN_CREATED_DATE)){
                cursor = database.rawQuery("SELECT * FROM "+
                        TABLE_HISTORY+
                        " WHERE "+ COLUMN_WORD+
                        " LIKE ? AND "+
                        COLUMN_HISTORY_TYPE+
                        " = "+1+" ORDER BY "+
                        COLUMN_CREATED_DATE + " "+sortOrder,new String[]{"%" + searchString + "%"});
            }else {
                cursor = database.rawQuery("SELECT * FROM "+
                        TABLE_HISTORY+
                        " WHERE "+ COLUMN_WORD+
                        " LIKE ? AND "+
                        COLUMN_HISTORY_TYPE+
                        " = "+1+" ORDER BY "+
                        sortColumn+" "+sortOrder,new String[]{"%" + searchString + "%"});
            }

            // For an empty result moveToFirst returns false and isAfterLast is already true, so
            // the loop never runs and an empty list is returned.
            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    HistoryItem temp = new HistoryItem();

                    // Each column goes to its setter: uk_ipa to setPhonetic, us_ipa to
                    // setDefinition, history_type to setDictionaryId, isFav to setSourceId,
                    // dict_pos to setFavorite, from_lang to setDictName and to_lang to
                    // setDictFile. deleteFavorite relies on getFavorite returning dict_pos.
                    temp.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    temp.setInputText(cursor.getString(cursor.getColumnIndex(COLUMN_WORD)));
                    temp.setTranslateText(cursor.getString(cursor.getColumnIndex(COLUMN_KURDISH_MEAN)));
                    temp.setPhonetic(cursor.getString(cursor.getColumnIndex(COLUMN_UK_IPA)));
                    temp.setDefinition(cursor.getString(cursor.getColumnIndex(COLUMN_US_IPA)));
                    temp.setDictionaryId(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TYPE)));
                    temp.setSourceId(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FAV)));
                    temp.setFavorite(cursor.getInt(cursor.getColumnIndex((COLUMN_DICT_POS))));
                    temp.setDictName(cursor.getString(cursor.getColumnIndex(COLUMN_FROM_LANG)));
                    temp.setDictFile(cursor.getString(cursor.getColumnIndex(COLUMN_TO_LANG)));
                    temp.setTimestamp(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATED_DATE)));

                    itemList.add(temp);
                    cursor.moveToNext();

                }
                // Only the cursor is closed, and the readable handle stays in database.
                cursor.close();
            }
            return itemList;
        }


        /**
         * Writes into the favorite table in the same way insertHistory writes into history.
         * history_type comes from the caller, but searchFavorites and deleteAllFavorites only see
         * rows where it is 2.
         */
        public void insertFavorite(String word, String meaning,
                                  String uk_ipa, String us_ipa,
                                  Integer his_type, Integer dict_pos,
                                  String from_lang, String to_lang,
                                  Long createdDate) {

            openDatabase();

            long Dict_ID = 0;

            ContentValues values = new ContentValues();

            values.put(COLUMN_DICT_POS, dict_pos);
            values.put(COLUMN_WORD, word);
            values.put(COLUMN_KURDISH_MEAN,meaning);
            values.put(COLUMN_UK_IPA, uk_ipa);
            values.put(COLUMN_US_IPA, us_ipa);
            values.put(COLUMN_HISTORY_TYPE, his_type.intValue());
            values.put(COLUMN_FROM_LANG, from_lang);
            values.put(COLUMN_TO_LANG, to_lang);
            values.put(COLUMN_CREATED_DATE, createdDate.longValue());

            HistoryItem item = new HistoryItem();

            if (item.getID() > 0) {
                database.update(TABLE_FAVORITE, values, COLUMN_ID + "=?", new String[]{String.valueOf(item.getID())});
                Dict_ID = item.getID();
            } else {
                database.insert(TABLE_FAVORITE, null, values);
            }
            close();
        }


        /**
         * Removes only favorite rows with history_type 2 and returns how many were deleted,
         * without closing the handle.
         */
        public Integer deleteAllFavorites() {
            return getWritableDatabase().delete(TABLE_FAVORITE, COLUMN_HISTORY_TYPE + " = ? ", new String[]{"2"});
        }

        /**
         * Removes every favorite row with this word, whatever its dict_pos. String.valueOf on a
         * null word yields the text "null", so only a row whose word is literally "null" would
         * match.
         */
        public void deleteFavoriteByWord(String word) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(TABLE_FAVORITE, COLUMN_WORD + " = ?", new String[]	{ String.valueOf(word) });
            db.close();
        }

        /**
         * Mirrors searchHistory against the favorite table, with the same substring matching, raw
         * sort text and column-to-setter mapping, but with history_type 2.
         */
        public ArrayList<HistoryItem> searchFavorites(String searchString, String sortColumn, String sortOrder){
            ArrayList<HistoryItem> itemList = new ArrayList<>();
            database =  getReadableDatabase();
            Cursor cursor;
            if (sortColumn.equals(COLUMN_CREATED_DATE)){
                cursor = database.rawQuery("SELECT * FROM "+
                        TABLE_FAVORITE+
                        " WHERE "+ COLUMN_WORD+
                        " LIKE ? AND "+
                        COLUMN_HISTORY_TYPE+
                        " = "+2+" ORDER BY "+
                        COLUMN_CREATED_DATE + " "+sortOrder,new String[]{"%" + searchString + "%"});
            }else {
                cursor = database.rawQuery("SELECT * FROM "+
                        TABLE_FAVORITE+
                        " WHERE "+ COLUMN_WORD+
                        " LIKE ? AND "+
                        COLUMN_HISTORY_TYPE+
                        " = "+2+" ORDER BY "+
                        sortColumn+" "+sortOrder,new String[]{"%" + searchString + "%"});
            }

            if(cursor != null){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    HistoryItem temp = new HistoryItem();

                    temp.setID(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    temp.setInputText(cursor.getString(cursor.getColumnIndex(COLUMN_WORD)));
                    temp.setTranslateText(cursor.getString(cursor.getColumnIndex(COLUMN_KURDISH_MEAN)));
                    temp.setPhonetic(cursor.getString(cursor.getColumnIndex(COLUMN_UK_IPA)));
                    temp.setDefinition(cursor.getString(cursor.getColumnIndex(COLUMN_US_IPA)));
                    temp.setDictionaryId(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TYPE)));
                    temp.setSourceId(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FAV)));
                    temp.setFavorite(cursor.getInt(cursor.getColumnIndex((COLUMN_DICT_POS))));
                    temp.setDictName(cursor.getString(cursor.getColumnIndex(COLUMN_FROM_LANG)));
                    temp.setDictFile(cursor.getString(cursor.getColumnIndex(COLUMN_TO_LANG)));
                    temp.setTimestamp(cursor.getLong(cursor.getColumnIndex(COLUMN_CREATED_DATE)));

                    itemList.add(temp);
                    cursor.moveToNext();

                }
                cursor.close();
            }
            return itemList;
        }

        /**
         * ID is the primary key, so at most one row comes back and the do-while body runs at most
         * once. If nothing matches, including when the row's history_type is not 1, the freshly
         * constructed WordRecord is returned untouched.
         */
        public WordRecord getHistoryById(int wordId) {
            WordRecord temp = new WordRecord();
            database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(
                    "SELECT ID, word, kurdishmean, uk_ipa, us_ipa, history_type, isFav, dict_pos, from_lang, to_lang, created_date FROM "+
                            TABLE_HISTORY +" WHERE "+
                            COLUMN_ID +" ="+ wordId + " AND "+COLUMN_HISTORY_TYPE + " = 1;",null
            );
            if(cursor != null){

                if (cursor.moveToFirst()){
                    do {
                        // Values are read by position in the SELECT list, so reordering that list
                        // changes which WordRecord field gets each column. Here kurdishmean lands
                        // in partOfSpeech, dict_pos in flags and created_date in source.
                        temp.wordId = cursor.getInt(0);
                        temp.word = cursor.getString(1);
                        temp.partOfSpeech = cursor.getString(2);
                        temp.pronunciation = cursor.getString(3);
                        temp.meaning = cursor.getString(4);
                        temp.rank = cursor.getInt(5);
                        temp.lineCount = cursor.getInt(6);
                        temp.flags = cursor.getInt(7);
                        temp.translation = cursor.getString(8);
                        temp.example = cursor.getString(9);
                        temp.source = cursor.getString(10);
                    }while (cursor.moveToNext());

                }
                cursor.close();
            }

            return temp;
        }

        /**
         * Returns true when at least one favorite row has both this word and dict_pos equal to
         * wordId. The id is bound as text, but because dict_pos has INTEGER affinity SQLite
         * converts "5" to 5 before comparing, so it matches. An SQLException is swallowed and
         * gives false.
         */
        public boolean isFavorite(String word, int wordId) {
            boolean result = false;
            try {
                database = this.getReadableDatabase();
                Cursor cursor = database.rawQuery(
                        "SELECT * FROM "+TABLE_FAVORITE+
                                " WHERE "+COLUMN_WORD+" = ? AND "+COLUMN_DICT_POS+" = ? ",
                        new String[]{String.valueOf(word), String.valueOf(wordId)}
                );
                if(cursor.moveToFirst())
                {

                    // The loop only walks the remaining rows, and result is already decided by the
                    // first one.
                    do {
                        result = true;
                    }while (cursor.moveToNext());

                }
                else
                {
                    result = false;
                }
                cursor.close();
            } catch (SQLException e) {
            }
            return result;
        }

        /**
         * Same check as isFavorite but against history, with no history_type filter, so rows of
         * any type count.
         */
        public boolean isInHistory(String word, int wordId) {
            boolean result = false;
            try {
                database = this.getReadableDatabase();
                Cursor cursor = database.rawQuery(
                        "SELECT * FROM "+TABLE_HISTORY+
                                " WHERE "+COLUMN_WORD+" = ? AND "+COLUMN_DICT_POS+" = ? ",
                        new String[]{String.valueOf(word), String.valueOf(wordId)}
                );
                if(cursor.moveToFirst())
                {

                    do {
                        result = true;
                    }while (cursor.moveToNext());

                }
                else
                {
                    result = false;
                }
                cursor.close();
            } catch (SQLException e) {
            }
            return result;
        }

        /**
         * Matches on getInputText and getFavorite, which searchFavorites fills from word and
         * dict_pos. An item taken from that search therefore deletes its own row, plus any other
         * rows with the same pair.
         */
        public void deleteFavorite(HistoryItem favorite) {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete(TABLE_FAVORITE, COLUMN_WORD + " = ? AND "+COLUMN_DICT_POS+ " = ?", new String[]	{ String.valueOf(favorite.getInputText()),
                    String.valueOf(favorite.getFavorite()) });

            db.close();
        }

        /**
         * Same positional mapping and no-match behaviour as getHistoryById, but against the
         * favorite table with history_type 2.
         */
        public WordRecord getFavoriteById(int wordId) {
            WordRecord temp = new WordRecord();
            database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(
                    "SELECT ID, word, kurdishmean, uk_ipa, us_ipa, history_type, isFav, dict_pos, from_lang, to_lang, created_date FROM "+
                            TABLE_FAVORITE +" WHERE "+
                            COLUMN_ID +" ="+ wordId + " AND "+COLUMN_HISTORY_TYPE + " = 2;",null
            );
            if(cursor != null){

                if (cursor.moveToFirst()){
                    do {
                        temp.wordId = cursor.getInt(0);
                        temp.word = cursor.getString(1);
                        temp.partOfSpeech = cursor.getString(2);
                        temp.pronunciation = cursor.getString(3);
                        temp.meaning = cursor.getString(4);
                        temp.rank = cursor.getInt(5);
                        temp.lineCount = cursor.getInt(6);
                        temp.flags = cursor.getInt(7);
                        temp.translation = cursor.getString(8);
                        temp.example = cursor.getString(9);
                        temp.source = cursor.getString(10);
                    }while (cursor.moveToNext());

                }
                cursor.close();
            }

            return temp;
        }
    }
