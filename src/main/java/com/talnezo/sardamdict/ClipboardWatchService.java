/*
 * Watches the clipboard from a started service and posts a dictionary notification when a short
 * text is copied. onStartCommand loads the preferences and the clipboard and notification
 * managers, then registers one PrimaryClipListener, so it must run before any clip event. On each
 * change the listener strips and trims the first clip item and looks it up in the table picked by
 * the "dictionary_id" preference. A miss posts a "not found" notice. A hit is shown in full only
 * if the saved registration code matches a value derived from the device serial; otherwise only
 * words with certain prefixes are shown, and the rest get the default notification.
 */
package com.talnezo.sardamdict;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class ClipboardWatchService extends Service {
	private static String lastText = "";
	/**
	 * Assigned in onStartCommand and read by the listener and both show methods, so it is null
	 * until the first start command.
	 */
	private NotificationManager notificationManager;
	private ClipboardManager clipboard;
	/**
	 * Loaded in onStartCommand; the listener reads "dictionary_id" and "save_regcd" from it on
	 * every clip change.
	 */
	private SharedPreferences preferences;
	/**
	 * Created at most once per service instance; the null check in onStartCommand stops repeated
	 * start commands from registering a second listener.
	 */
	private PrimaryClipListener clipListener;
	private static int serviceFlag = 1;

	/**
	 * Posts under id 1, the same id as the foreground and word notifications, so it replaces
	 * whichever of them is showing. Its text comes from a resource passed through
	 * DecodeUtils.decodeBase64Twice, and tapping it opens MainActivity.
	 */
	public void showDefaultNotification() {
		notificationManager.notify(
				1,
				new Notification.Builder(getApplicationContext())
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setContentText(
								DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)))
						.setTicker(
								DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)))
						.setContentIntent(
								PendingIntent.getActivity(
										getApplicationContext(),
										0,
										new Intent(getApplicationContext(), MainActivity.class),
										PendingIntent.FLAG_UPDATE_CURRENT))
						.build());
	}

	/**
	 * Builds the notification for a found word, with BigTextStyle so the whole meaning shows when
	 * expanded. For wishe "book" the title reads "<app name>: [ BOOK ]", and the collapsed text
	 * and ticker both carry the meaning.
	 */
	public void showWordNotification(String wishe, String meaning) {

		Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
		bigStyle.bigText(meaning);

		// The extras "wisha" and "manaywisha" hand the word and its meaning to
		// WordDetailActivity3. Request code 0 with FLAG_UPDATE_CURRENT reuses any matching
		// PendingIntent but replaces its extras, so a tap opens the latest word.
		Intent notificationIntent = new Intent(this, WordDetailActivity3.class);

		notificationIntent.putExtra("wisha", wishe);
		notificationIntent.putExtra("manaywisha", meaning);
		
		notificationManager.notify(
				1,
				new Notification.Builder(getApplicationContext())
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(
								new StringBuffer()
										.append(getString(R.string.app_name))
										.append(": [ ")
										.append(wishe.toUpperCase())
										.append(" ]").toString())
						.setStyle(bigStyle)
						.setContentText(meaning)
						.setTicker(meaning)
						.setContentIntent(
								PendingIntent.getActivity(
										getApplicationContext(), 0,
										notificationIntent,
										PendingIntent.FLAG_UPDATE_CURRENT))
						.build());
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The default of true for "notify_clip" means the service runs in the foreground unless
		// the user has switched that preference off. If it is off, the service keeps running as a
		// plain background service with no persistent notification.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.getBoolean("notify_clip", true)) {
			Intent notificationIntent = new Intent(this, MainActivity.class);
			Notification mNotification = new Notification.Builder(
					ClipboardWatchService.this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentText("Sardam Advanced Dictionary")
					.setContentTitle(getString(R.string.app_name))
					.setTicker("Starting Copy and Dictionary in Background")
					.setContentIntent(
							PendingIntent.getActivity(getApplicationContext(),
									0, notificationIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.build();
			// Uses notification id 1, which every later notification from this service reuses, so
			// clip results replace this one.
			startForeground(1, mNotification);
		}

		// These lookups run on every start command; the listener depends on both fields being set
		// before the first clip event.
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (clipListener == null) {
			clipboard.addPrimaryClipChangedListener(clipListener = new PrimaryClipListener());
		}

		// START_STICKY makes the system recreate the service after it is killed. The new instance
		// starts with a null clipListener, so the listener is registered again; the intent is
		// never read, so a null restart intent does no harm.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistering stops clip events from reaching a destroyed service. The empty catch
		// swallows any failure here, such as a null clipboard when onStartCommand never ran, so
		// super.onDestroy is still reached.
		try {
			clipboard.removePrimaryClipChangedListener(clipListener);
			notificationManager.cancel(0);
			stopSelf();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Inner class, so it reads the service's clipboard, preferences and notificationManager fields
	 * directly and calls the show methods.
	 */
	class PrimaryClipListener implements
			ClipboardManager.OnPrimaryClipChangedListener {
		/**
		 * Column matched against the copied text in every lookup query.
		 */
		private static final String wordColumn = "word";
		/**
		 * Replaced with a freshly opened database on each clip change that passes the length
		 * check.
		 */
		private SQLiteDatabase database;

		@Override
		public void onPrimaryClipChanged() {
			ClipData clip = clipboard.getPrimaryClip();
			// An absent or empty clip produces no lookup and no notification.
			if (clip == null || clip.getItemCount() == 0) {
				return;
			}
			// coerceToText turns non-text items into text. Apostrophes are removed before
			// trimming, so " don't " becomes "dont".
			String text = clip.getItemAt(0).coerceToText(getBaseContext())
					.toString().replace("'", "").trim();

			// The limit applies after stripping, so a 51-character paste is ignored entirely, with
			// no query and no notification.
			if (text.length() <= 50) {
				database = new DatabaseHelper(ClipboardWatchService.this, "")
						.openDatabase();
				// The id is stored as a string and parsed here, outside the try below. A
				// non-numeric value throws NumberFormatException out of the callback.
				int dictionaryCode = Integer.parseInt(preferences.getString(
						"dictionary_id", "1"));
				Cursor wordMeanings2 = null;

				// Codes 1 to 16 each pick one table: odd codes use the tables whose names end in
				// "toku", and even codes use those beginning with "kuto". In every branch the text
				// is bound as a parameter, lowercased and compared with COLLATE NOCASE, so "Book"
				// and "book" match the same row. String.format with no arguments leaves the SQL
				// unchanged because it has no format specifiers.
				if (dictionaryCode == 1) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM entoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 2) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutoen WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 3) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM artoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 4) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutoar WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 5) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM svtoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 6) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutosv WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 7) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM rutoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 8) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutoru WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				}

				else if (dictionaryCode == 9) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM fatoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 10) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutofa WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 11) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM trtoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 12) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutotr WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 13) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM grtoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 14) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutogr WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 15) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM frtoku WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				} else if (dictionaryCode == 16) {
					wordMeanings2 = database.rawQuery(String.format(
							new StringBuffer()
									.append("SELECT * FROM kutofr WHERE ")
									.append(wordColumn).append(" = ?")
									.append(" COLLATE NOCASE;").toString()),
							new String[] { text.toLowerCase() });
				}

				// Stays empty when there is no row; otherwise only the first row's
				// "kurdish_meaning" is used, even if several rows match.
				String meaningsFound = "";
				if (wordMeanings2.moveToFirst()) {
					meaningsFound = wordMeanings2.getString(wordMeanings2
							.getColumnIndex("kurdish_meaning"));
				}

				// A miss produces a notice built from two decoded resource strings around the
				// copied text. Text that was empty after stripping, such as a clip of only spaces,
				// gets no notice.
				if (wordMeanings2.getCount() == 0) {
					if (!text.equals("")) {
						notificationManager.notify(
								1,
								new Notification.Builder(getApplicationContext())
										.setSmallIcon(R.drawable.ic_launcher)
										.setContentTitle(
												getString(R.string.app_name))
										.setContentText(
												new StringBuffer()
														.append(DecodeUtils
																.decodeBase64Twice(getString(R.string.st_ntfd)))
														.append(text
																.toString())
														.append(DecodeUtils
																.decodeBase64Twice(getString(R.string.st_ntfd2)))
														.toString())
										.setTicker(
												new StringBuffer()
														.append(DecodeUtils
																.decodeBase64Twice(getString(R.string.st_ntfd)))
														.append(text
																.toString())
														.append(DecodeUtils
																.decodeBase64Twice(getString(R.string.st_ntfd2)))
														.toString())
										.setContentIntent(
												PendingIntent
														.getActivity(
																getApplicationContext(),
																0,
																new Intent(
																		getApplicationContext(),
																		MainActivity.class),
																PendingIntent.FLAG_UPDATE_CURRENT))
										.build());
					}
				}
				// Closed here, after the first row has been read and the count checked, since
				// nothing below uses the cursor.
				wordMeanings2.close();

				// Only a non-empty meaning goes on to the registration check, so a matched row
				// with an empty meaning shows nothing.
				if (!meaningsFound.equals("")) {

					try {

						// The saved code is reversed with LicenseCodec.reverseText before parsing.
						// A non-numeric result throws NumberFormatException, which the catch below
						// turns into a toast instead of a word notification.
						int regCodeSaved = Integer
								.parseInt(LicenseCodec
										.reverseText(preferences.getString("save_regcd", "")));

						// code derived from the device serial, compared with the saved registration code
						int regCodeSaved0 = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue()
								* Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), ""))
								% ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue())
								+ ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue())
								* ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue()
								+ ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue())
								/ ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue();
						
						// A match shows the meaning for any copied word. Without a match, the
						// branches below limit results by the text's prefix.
						if (regCodeSaved == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue() * regCodeSaved0) {
							showWordNotification(text, meaningsFound);
						} else {
							// Each dictionary group checks its own prefix list: ten for code 1,
							// five shared by codes 2, 4, 6, 8, 9, 10, 12, 14 and 16, five for 3,
							// ten shared by 5 and 13, ten each for 7 and 11, and twelve for 15.
							// startsWith is case-sensitive and runs on the stripped text, not the
							// lowercased query value.
							if (dictionaryCode == 1) {

								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 2
									|| dictionaryCode == 4
									|| dictionaryCode == 6
									|| dictionaryCode == 8
									|| dictionaryCode == 9
									|| dictionaryCode == 10
									|| dictionaryCode == 12
									|| dictionaryCode == 14
									|| dictionaryCode == 16) {

								// Code 9 sits in this group, unlike the other odd codes.
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 3) {
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 5 || dictionaryCode == 13) {
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 7) {
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 11) {
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}
							} else if (dictionaryCode == 15) {
								if (text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))
										|| text.startsWith(PreferenceStore.decodeBase64(""))) {
									showWordNotification(text, meaningsFound);
								} else {
									showDefaultNotification();
								}

							}
						}

					} catch (Exception e) {
						// Any exception from the registration check or from building a
						// notification ends up here. The stack trace is printed and a short toast
						// shows the fixed message as written.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								"An Fetal Error", Toast.LENGTH_SHORT).show();
					}

				}

			}
		}
	}
}
