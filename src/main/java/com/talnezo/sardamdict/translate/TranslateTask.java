/*
 * Translates text through an online endpoint, shows the result in a TextView and records it in
 * history. As an AsyncTask, it first sets the button's indeterminate progress. It then runs
 * translate and saveHistory on a background thread, and finally, on the UI thread, sets the text
 * and hides the progress. translate builds the request URL, fetch downloads the raw body, and
 * translate joins the "trans" field of each sentence into one string.
 */
package com.talnezo.sardamdict.translate;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.talnezo.sardamdict.history.HistoryDbHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateTask extends AsyncTask<Void, Void, Void> {

    public static String TAG = "TAG_Translate";

    /**
     * The response is parsed as a JSON object with a "sentences" array. sl, tl and q are appended
     * to this base at call time. The system property sardamdict.translate.url, when set, replaces
     * it (tests point it at a local stand-in server).
     */
    private static final String TRANSLATE_URL =
            "https://translate.googleapis.com/translate_a/single?client=gtx&dt=t" +
                    "&dt=bd&dj=1&" +
                    "dt=ex&dt=ld&dt=md&dt=qca&dt=rw&dt=rm&dt=ss&dt=at";

    private String input;
    private String from;
    private String to;
    private String result;
    private TextView resultView;
    private FloatingActionButton progressButton;
    /**
     * Kept only to be written into the history row by saveHistory.
     */
    private int itemType, itemId;
    private Context context;


    public TranslateTask(String input, String from, String to, Context context, TextView resultView, FloatingActionButton progressButton, int itemType, int itemId) {
        this.input = input;
        this.from = from;
        this.to = to;
        this.resultView = resultView;
        this.progressButton = progressButton;
        this.itemType = itemType;
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressButton.setShowProgressBackground(true);
        progressButton.setIndeterminate(true);
    }

    /**
     * If translate throws, saveHistory is skipped and result keeps its earlier value, which is
     * null for a fresh task, and onPostExecute puts that into the TextView. A network failure also
     * ends here: fetch returns an empty string, and parsing it as a JSONObject throws
     * JSONException.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            result = translate(input, from, to);
            saveHistory();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        resultView.setText(result);
        progressButton.hideProgress();
    }


    /**
     * Example: input "good day", from "en", to "de" gives base + "&tl=de&sl=en&q=good+day", since
     * URLEncoder turns a space into "+". Two sentences with trans values "Guten " and "Tag" give
     * "Guten Tag". An empty sentences array gives "", and a body without a sentences key throws
     * JSONException.
     */
    static public String translate(String input, String langFrom, String langTo) throws IOException, JSONException {
        String encoded = URLEncoder.encode(input, "utf-8");
        String tl, sl;

        String result = "";

        StringBuffer stringBuffer = new StringBuffer();
        sl = new StringBuffer().append("&sl=").append(langFrom).toString();
        tl = new StringBuffer().append("&tl=").append(langTo).toString();
        stringBuffer.append(System.getProperty("sardamdict.translate.url", TRANSLATE_URL));
        stringBuffer.append(tl);
        stringBuffer.append(sl);
        stringBuffer.append(new StringBuffer().append("&q=").append(encoded).toString());
        String url = stringBuffer.toString();
        Log.i(TranslateTask.TAG, url);

        String rawResult = fetch(url);
        Log.i(TranslateTask.TAG,rawResult);
        JSONObject jsonObject = new JSONObject(rawResult);

        JSONArray jsonArray = jsonObject.getJSONArray("sentences");
        int count = jsonArray.length();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                try {
                    // the response was read as ISO-8859-1, so each sentence is re-decoded as UTF-8
                    String sentence = new StringBuffer().append(jsonArray.getJSONObject(i).getString("trans")).toString();
                    // ISO-8859-1 maps each byte to exactly one char and back, so getBytes recovers
                    // the original response bytes unchanged before they are decoded as UTF-8.
                    result = new StringBuffer().append(result).append(new String(sentence.getBytes("ISO-8859-1"),"utf-8")).toString();
                } catch (Exception e) {
                    // a sentence that cannot be read is skipped
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Downloads the body at the given URL as one string, adding "\n" after each line because
     * readLine strips line ends. Any failure, from a malformed URL to a read error, is swallowed
     * and returned as an empty string, so callers cannot tell an error from an empty body.
     */
    static public String fetch(String input) throws IOException {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(input);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.152 Safari/537.36");
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                String str = new StringBuffer().append(line).append("\n").toString();
                stringBuilder.append(str);
            }
            Log.i(TranslateTask.TAG,stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            return "";
        }
    }

    /**
     * Runs on the background thread. It inserts a row only if no entry with the same input and the
     * same from/to pair exists. The timestamp is epoch milliseconds at save time.
     */
    public void saveHistory() {
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        // The same constant 1 is passed to the lookup and stored in the new row, so the duplicate
        // check matches the rows this method writes.
        if (!dbHelper.hasHistoryEntry(input,1,from,to)) {
            dbHelper.insertHistory(
                    input, result, from, to,
                    System.currentTimeMillis(),
                    1,
                    itemType,
                    itemId
            );
        }
    }
}
