/*
 * Looks up words in one SQLite database, opened once at construction and shared by every query,
 * with one table per translation direction (entoku, kutoen, artoku and so on). Each direction has
 * two methods. The suggest method returns an open Cursor of distinct headwords that start with the
 * typed prefix, capped by a user preference. The translate method joins every exact-match meaning
 * into one newline-terminated string. The entoku table also serves the IPA lookups and a reverse
 * search over meanings, and the dictionary table lists the available language pairs.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDatabase {

	/**
	 * File name handed to DatabaseHelper, whose openDatabase result becomes the handle used by
	 * every query below.
	 */
	private static final String databaseName = "KurdiNaskhB.ttf";
	/**
	 * Headword column present in every direction table; both the prefix suggestions and the exact
	 * translations filter on it.
	 */
	private static final String wordColumn = "word";
	/**
	 * Assigned once in the constructor and never reassigned or closed here, so all methods of an
	 * instance share this one handle.
	 */
	private SQLiteDatabase database;

	public DictionaryDatabase(Context context) {
		database = new DatabaseHelper(context, databaseName).openDatabase();
	}

	/**
	 * Read again on every suggest call, so a changed preference takes effect at the next query.
	 * The string is spliced into the SQL as the LIMIT text rather than bound, and it falls back to
	 * "500" when the preference is unset.
	 */
	public String getMaxResultSuggestion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				"max_result_suggestion", "500");
	}

	/**
	 * Prefix match: inputWord "ca" binds "ca%", returning for example "cat" and "cattle" once each
	 * because of DISTINCT. Any % or _ inside inputWord still acts as a LIKE wildcard. SQLite's
	 * LIKE ignores ASCII case by default. The cursor is returned open, so the caller owns it and
	 * must close it.
	 */
	public Cursor suggestEnglishToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (entoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * Exact-match lookup that appends each matching row's meaning plus a newline. Two rows "a" and
	 * "b" give "a\nb\n", and no match gives "". A null inputWord is turned into the text "null" by
	 * String.valueOf and searched as that word.
	 */
	public String translateEnglishToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "entoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		// Closed here because only the built string leaves the method, unlike the suggest methods,
		// which hand their cursor out.
		cursor.close();
		return outputWord;
	}

	/**
	 * UK pronunciation for an exact headword. Unlike the translate methods, rows are joined with
	 * no separator, so two rows "x" and "y" yield "xy", and no match yields "".
	 */
	public String getUkIpa(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT " + "uk_ipa" +
				" FROM " + "entoku" +
				" WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Same lookup as getUkIpa but reading the us_ipa column, with the same no-separator joining.
	 */
	public String getUsIpa(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT " + "us_ipa" +
				" FROM " + "entoku" +
				" WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Prefix suggestions from kutoen, with the same preference-driven LIMIT and the rule that the
	 * caller closes the cursor.
	 */
	public Cursor suggestKurdishToEnglish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutoen) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * Reads the column named kurdish_meaning from kutoen as well, like every translate method
	 * here, so each direction table must have a column by that name.
	 */
	public String translateKurdishToEnglish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutoen" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Arabic prefixes against artoku. The bound pattern is always inputWord followed by a single
	 * %.
	 */
	public Cursor suggestArabicToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (artoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * Same exact-match join as the other translate methods, over artoku.
	 */
	public String translateArabicToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "artoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Kurdish prefixes against kutoar. An empty inputWord binds just "%", so it returns the first
	 * headwords up to the preference limit.
	 */
	public Cursor suggestKurdishToArabic(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutoar) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * Under SQLite's default BINARY collation this = comparison is case-sensitive, unlike the LIKE
	 * used by the suggest methods. A word offered as a suggestion can therefore differ in case
	 * from what is typed here.
	 */
	public String translateKurdishToArabic(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutoar" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Swedish prefixes against svtoku. No ORDER BY is given, so suggestions come in whatever order
	 * SQLite returns them.
	 */
	public Cursor suggestSwedishToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (svtoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * A non-empty result always ends in a newline, because every row, including the last, gets one
	 * appended.
	 */
	public String translateSwedishToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "svtoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * DISTINCT applies only to the headword, so a word with several meaning rows is suggested
	 * once, while its translate method still returns every row.
	 */
	public Cursor suggestKurdishToSwedish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutosv) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToSwedish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutosv" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Russian prefixes against rutoku, bound as inputWord plus "%".
	 */
	public Cursor suggestRussianToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (rutoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	/**
	 * Exact lookup in rutoku. A null value in kurdish_meaning is appended through string
	 * concatenation and therefore shows as the text "null".
	 */
	public String translateRussianToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "rutoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Kurdish prefixes against kutoru, limited by the same preference value.
	 */
	public Cursor suggestKurdishToRussian(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutoru) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToRussian(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutoru" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Persian prefixes against fatoku.
	 */
	public Cursor suggestPersianToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (fatoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translatePersianToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "fatoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	public Cursor suggestKurdishToPersian(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutofa) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToPersian(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutofa" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Turkish prefixes against trtoku.
	 */
	public Cursor suggestTurkishToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (trtoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateTurkishToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "trtoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	public Cursor suggestKurdishToTurkish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutotr) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToTurkish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutotr" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * German prefixes against grtoku.
	 */
	public Cursor suggestGermanToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (grtoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateGermanToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "grtoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	public Cursor suggestKurdishToGerman(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutogr) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToGerman(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutogr" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * French prefixes against frtoku.
	 */
	public Cursor suggestFrenchToKurdish(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (frtoku) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateFrenchToKurdish(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "frtoku" + " WHERE " + wordColumn
				+ " = ?;", new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	public Cursor suggestKurdishToFrench(String inputWord, Context context) {
		Cursor cursor = database.rawQuery("SELECT DISTINCT(" + wordColumn
				+ ") FROM (kutofr) WHERE "
				+ wordColumn + " LIKE ? LIMIT "
				+ getMaxResultSuggestion(context) + ";",
				new String[] { inputWord + "%" });
		return cursor;
	}

	public String translateKurdishToFrench(String inputWord) {
		Cursor cursor = database.rawQuery("SELECT "
				+ "kurdish_meaning" + " FROM "
				+ "kutofr" + " WHERE " + wordColumn + " = ?;",
				new String[] { String.valueOf(inputWord) });
		String outputWord = "";
		if (cursor.moveToFirst()) {
			do {
				outputWord += cursor.getString(0) + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return outputWord;
	}

	/**
	 * Reverse search that finds entoku rows whose meaning contains inputWord as a space-delimited
	 * word. For "cat", "cat food" matches the first pattern, "a cat" the second, "a cat." the
	 * third (one trailing character) and "a cat, too" the fourth. A meaning that is exactly "cat"
	 * matches none of the four patterns. The cursor has two columns, word and meaning, and is left
	 * open for the caller to close.
	 */
	public Cursor searchByMeaning(String inputWord) {
		Cursor cursor = database
				.rawQuery(
						"SELECT "
								+ wordColumn
								+ ", "
								+ "kurdish_meaning"
								+ " FROM "
								+ "entoku"
								+ " WHERE "
								+ "("
								+ "kurdish_meaning"
								+ " LIKE ?) "
								+ "OR ("
								+ "kurdish_meaning"
								+ " LIKE ?) "
								+ "OR ("
								+ "kurdish_meaning"
								+ " LIKE ?) "
								+ "OR ("
								+ "kurdish_meaning"
								+ " LIKE ?);",
						new String[] { inputWord + " %", "% " + inputWord,
								"% " + inputWord + "_",
								"% " + inputWord + "_ %" });
		return cursor;
	}

	/**
	 * Builds one "from - to" label per row of the dictionary table, in row order. An empty table
	 * gives an empty list.
	 */
	public List<String> getLanguagePairs() {
		List<String> languages = new ArrayList<String>();
		Cursor cursor = database.rawQuery(
				"SELECT from_language, to_language FROM dictionary", null);
		if (cursor.moveToFirst()) {
			do {
				// Columns "a" and "b" become "a - b". A null column value is appended by
				// StringBuffer as the text "null".
				languages.add(new StringBuffer().append(cursor.getString(0))
						.append(" - ").toString()
						+ new StringBuffer().append(cursor.getString(1))
								.toString());
			} while (cursor.moveToNext());
		}
		cursor.close();
		return languages;
	}
}
