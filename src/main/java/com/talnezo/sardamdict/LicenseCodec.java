/*
 * Runs a registration screen that derives a per-device number from Build.SERIAL, shows it in hex,
 * and switches to the registered state when the user enters a matching code. onCreateView wires
 * all views and listeners and computes the number or reloads it from default SharedPreferences
 * under "num". It then picks between two layout states. RegisterListener later checks an entered
 * code against that same number and writes a device-keyed flag, plus the name and code that
 * loadSavedUserInfo reads back. Other buttons copy the number, send it by SMS through a two-step
 * dialog, place fixed dial-string calls after confirmation, open a Facebook page or save a
 * screenshot; most visible text comes from resources decoded from Base64 twice at display time.
 */
package com.talnezo.sardamdict;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Fragment that owns the registration views; the inner listener classes reach its fields directly,
 * so every listener assumes onCreateView has already run and filled them.
 */
public class LicenseCodec extends Fragment {
    //--Fields--
    View rootView;
    /**
     * Static, so it is shared by every instance and outlives the fragment; -1 selects the same
     * view state that a successful registration sets, and any other value selects the state that
     * offers registration.
     */
    public static int registrationNumber = -1;
    /**
     * Read only by RegisterListener when it rebuilds the expected code.
     */
    public static int codeMultiplier = 38;
    /**
     * Applied last in the expected-code formula, after the integer division.
     */
    public static int codeScale = 55;
    TextView myCodeText,
            nameText,
            registrationCodeText,
            statusText,
            registeredText;
    EditText
            userEdit,
            codeEdit;
    RelativeLayout
            registeredLayout,
            unregisteredLayout,
            statusLayout;
    private RelativeLayout mainLayout;
    Button copyButton,
            sendButton,
            registerButton,
            hardwareRegButton;
    private Button klButton;
    Bitmap bitmap;
    View view;
    FileOutputStream fileStream;
    File file;
    ByteArrayOutputStream imageBytes;
    private Activity activity;
    private TextView messageText;
    private boolean saved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Every later findViewById runs on this inflated tree, including the ones in
        // setupContactButtons, so inflation must come first.
        rootView = inflater.inflate(R.layout.k_l, container, false);

        activity = getActivity();
        activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_rr)));


        myCodeText = (TextView) rootView.findViewById(R.id.phonecd);
        nameText = (TextView) rootView.findViewById(R.id.nameTxt);
        registrationCodeText = (TextView) rootView.findViewById(R.id.ccddTxt);
        statusText = (TextView) rootView.findViewById(R.id.unregisterTxt);
        registeredText = (TextView) rootView.findViewById(R.id.regdict);

        userEdit = (EditText) rootView.findViewById(R.id.userEditText);
        codeEdit = (EditText) rootView.findViewById(R.id.codeEditText);

        copyButton = (Button) rootView.findViewById(R.id.codeCopyBtn);
        sendButton = (Button) rootView.findViewById(R.id.codeSendBtn);
        registerButton = (Button) rootView.findViewById(R.id.registerBtn);
        hardwareRegButton = (Button) rootView.findViewById(R.id.hwRegBtn);

        registeredLayout = (RelativeLayout) rootView.findViewById(R.id.regVRL);
        unregisteredLayout = (RelativeLayout) rootView.findViewById(R.id.regIVRL);
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.regURL);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.regMRL);
        klButton = (Button) rootView.findViewById(R.id.klBtn1);
        try {
            // 0 equals View.LAYOUT_DIRECTION_LTR, which forces left-to-right placement whatever
            // the locale; if the call throws an Exception, only a toast is shown and setup
            // continues.
            mainLayout.setLayoutDirection(0);

        } catch (Exception e) {

            Toast.makeText(getActivity(), "Layout setting error occured.", Toast.LENGTH_LONG).show();
        }

        setupContactButtons();
        // Created once here and reused by saveScreenshot through reset(), so saveScreenshot must
        // not run before onCreateView.
        imageBytes = new ByteArrayOutputStream();

        String sn = Build.SERIAL;


        // The string from DecodeUtils.decodeBase64Twice is used as a regular expression, and every
        // match in the serial is removed.
        sn = sn.replaceAll(DecodeUtils.decodeBase64Twice(""), "");

        // If the serial still holds anything that is not a number after the replacement,
        // parseDouble throws NumberFormatException, and nothing here catches it.
        double num = Double.parseDouble(sn);
        Double numberInstance = new Double(num);


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // The key is "SR" plus the trimmed Base64 of the device ID plus "DM", the same key
        // RegisterListener sets to true. When the flag is set, this block is skipped and
        // registrationNumber keeps whatever value the static already holds.
        if (!preferences.getBoolean("SR".concat(encodeBase64(telephonyManager.getDeviceId())) + "DM", false)) {

            // Reusing the stored number keeps the shown code stable across launches instead of
            // recomputing it every time.
            registrationNumber = preferences.getInt("num", -1);

            if (registrationNumber == -1) {
                // The serial, as a double, is multiplied by one parsed constant, then the
                // floating-point remainder by a second is taken and truncated to int. The result
                // is written under "num" at once, and saved records whether commit succeeded.
                registrationNumber = (int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * numberInstance % (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))));
                saved = preferences.edit().putInt("num", registrationNumber).commit();
            }
        }
        // Integer.toHexString renders negative ints in two's complement with no sign, so -1 shows
        // as "FFFFFFFF" and 255 shows as "FF".
        myCodeText.setText(Integer.toHexString(registrationNumber).toUpperCase().replace("-", ""));

        // These four visibility settings match the ones RegisterListener applies on success.
        if (registrationNumber == -1) {
            registeredLayout.setVisibility(View.GONE);
            unregisteredLayout.setVisibility(View.VISIBLE);
            hardwareRegButton.setVisibility(View.GONE);
            registeredText.setVisibility(View.VISIBLE);
        } else {
            registeredLayout.setVisibility(View.VISIBLE);
            unregisteredLayout.setVisibility(View.GONE);
            hardwareRegButton.setVisibility(View.VISIBLE);
            registeredText.setVisibility(View.INVISIBLE);}
        // Receives the same preferences and TelephonyManager so the success path writes the exact
        // flag key read above.
        registerButton.setOnClickListener(new RegisterListener(preferences, telephonyManager));

        if (registrationNumber == -1) {
            // The colour and status text must stay paired with the visibility branch above;
            // RegisterListener repeats this green branch on success.
            statusLayout.setBackgroundColor(Color.parseColor("#1C7A1F"));
            statusText.setText(decodeBase64Text(getString(R.string.re_r)));


        } else {
            statusLayout.setBackgroundColor(Color.parseColor("#D21600"));
            statusText.setText(decodeBase64Text(getString(R.string.re_u)));


        }
        klButton.setOnClickListener(new ScreenshotListener());
        copyButton.setOnClickListener(new CopyCodeListener());
        sendButton.setOnClickListener(new SendCodeListener());
        loadSavedUserInfo();
        return rootView;
    }
    /**
     * Captures the whole window from any view in it by using the root view's drawing cache.
     */
    public void saveScreenshot(View v) {

        view = v.getRootView();
        view.setDrawingCacheEnabled(true);

        bitmap = view.getDrawingCache();
        imageBytes.reset();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageBytes);
        // Always the same path under the external storage root, so each capture replaces the last
        // one.
        file = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        try {
            // createNewFile returns false when the file exists, but the FileOutputStream opened
            // next truncates it anyway, so the write still replaces the content.
            file.createNewFile();
            fileStream = new FileOutputStream(file);

            fileStream.write(imageBytes.toByteArray());
            fileStream.close();
        } catch (Exception e) {
            // Any I/O failure is only logged; the caller gets no signal that nothing was saved.
            e.printStackTrace();
        }
    }

    public void setupContactButtons() {
        // Looks these views up in rootView, so it works only after inflation in onCreateView.
        Button korekBtn = (Button) rootView.findViewById(R.id.korekbtn),
                asiaBtn = (Button) rootView.findViewById(R.id.asiabtn);
        TextView facetxt = (TextView) rootView.findViewById(R.id.facetxt);

        korekBtn.setOnClickListener(new KorekCallListener());

        asiaBtn.setOnClickListener(new AsiaCallListener());

        facetxt.setOnClickListener(new FacebookListener());
    }

    public void checkCallPermission() {
        // Requests the permission when it is not granted, and also on any SDK level of 21 or lower
        // even if it is granted. Activity.checkSelfPermission exists only from API 23.
        if ((activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) || (android.os.Build.VERSION.SDK_INT <= 21)) {
            Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.pn_as_ct)), Toast.LENGTH_SHORT).show();
            requestCallPermission();
        }
    }

    private void requestCallPermission() {
        // requesting permission to Call phone
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    public void showKorekCallDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        View div = LayoutInflater.from(activity).inflate(R.layout.bl_l, null);
        alertBuilder.setCancelable(true);
        // messageText is a field, so each call points it at the newest dialog's view.
        messageText = (TextView) div.findViewById(R.id.nbmMessge);
        messageText.setText(DecodeUtils.decodeBase64Twice(getString(R.string.kk_cm)));
        alertBuilder.setView(div);
        // Confirming leads to KorekCallConfirmListener, which places the call.
        alertBuilder.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_y)), new KorekCallConfirmListener());
        // Declining only dismisses the dialog and shows a toast.
        alertBuilder.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_n)),new KorekDialogCancelListener());
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    public void showAsiaCallDialog() {
        // Builds the same dialog as showKorekCallDialog, with a different message and its own
        // confirm and cancel listeners.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        View diw = LayoutInflater.from(activity).inflate(R.layout.bl_l, null);
        alertBuilder.setCancelable(true);
        messageText = (TextView) diw.findViewById(R.id.nbmMessge);
        messageText.setText(DecodeUtils.decodeBase64Twice(getString(R.string.aa_cm)));
        alertBuilder.setView(diw);
        alertBuilder.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_y)), new AsiaCallConfirmListener());
        alertBuilder.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_n)),new AsiaDialogCancelListener());
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Static and never reads its parameter. The result depends only on Build.SERIAL and parsed
     * constants.
     */
    public static String calcCodeString(String data) {
        String cd = new String();
        // derives a code from the device serial
        int code = ((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(android.os.Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), "")) % (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))
        ) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));


        // Integer division truncates toward zero, so any remainder is lost before the final
        // multiplication.
        code = (code - ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
        cd = String.valueOf(((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * code);

        return cd;
    }

    public static String encodeBase64(String input) {
        // Base64.DEFAULT adds a trailing newline, which the outer trim removes. For example, "abc"
        // encodes to "YWJj\n" and is returned as "YWJj". A null input throws NullPointerException
        // at trim.
        return (Base64.encodeToString(input.trim().getBytes(), Base64.DEFAULT)).trim();
    }
    /**
     * Undoes a double Base64 encoding. For example, "YUdrPQ==" decodes to "aGk=" and then to "hi".
     * Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught
     * here.
     */
    private String decodeBase64Text(String codeTwice){
        String decodedOnce = null,
                decodedTwice = null;
        try {
            decodedOnce = new String(Base64.decode(codeTwice, Base64.DEFAULT),"UTF-8");
            decodedTwice = new String(Base64.decode(decodedOnce,Base64.DEFAULT),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null only if UTF-8 were unsupported, because the catch leaves both locals unset.
        return decodedTwice;
    }
    /**
     * Reverses characters, not words. "12345" becomes "54321", which is how RegisterListener turns
     * an entered code back before parsing it.
     */
    public static String reverseText(String word) {
        return new StringBuilder(word).reverse().toString();
    }

    /**
     * Reverses word order, keeping each word intact. i marks the end of the pending word and j
     * scans backward for its start.
     */
    public static String reverseWords(String text) {
        StringBuilder sb = new StringBuilder();
        int i = text.length() - 1;
        int j = text.length() - 1;

        while (j >= 0) {
            // Index 0 is handled as a boundary too, so the first word is flushed without a leading
            // space. Tracing "ab cd": at j=2 it appends "cd " and sets i=1, and at j=0 it appends
            // "ab", giving "cd ab".
            if (text.charAt(j) == ' ' || j == 0) {
                if (j != 0) {
                    sb.append(text.substring(j + 1, i + 1));
                    sb.append(" ");
                } else
                    sb.append(text.substring(j, i + 1));

                // Consecutive spaces yield empty words, so "a  b" becomes "b  a" with the gap
                // kept. An empty input skips the loop and returns "".
                i = j - 1;
            }
            j--;
        }

        return sb.toString();
    }

    public static String getSmsNumber(Context context) {
        // Despite the key name, the stored value is a phone number string, not a flag; the default
        // applies until OperatorChangeListener saves a choice.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IsAsiaOrKorek", "07500000000");
    }

    public static void saveSmsNumber(Context context, String isAsia) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("IsAsiaOrKorek", isAsia);
        // commit writes synchronously, so getSmsNumber sees the value at once.
        editor.commit();
    }

    private void showSendCodeDialog() {
        AlertDialog.Builder alertBuilder=new AlertDialog.Builder(activity);
        View codeDialog = LayoutInflater.from(activity).inflate(R.layout.u_l, null);
        // Not cancelable, so the dialog closes only through the button handlers installed below.
        alertBuilder.setCancelable(false);
        alertBuilder.setView(codeDialog);

        TextView simCode = (TextView) codeDialog.findViewById(R.id.cooddeeTxt);
        // Shows the same hex code the user would send.
        simCode.setText(myCodeText.getText().toString());
        EditText userName = (EditText) codeDialog.findViewById(R.id.usnmEditText);

        EditText commentTag = (EditText) codeDialog.findViewById(R.id.commentEditText);

        RadioButton korekRb = (RadioButton) codeDialog.findViewById(R.id.korekckb),
                asiaRb = (RadioButton) codeDialog.findViewById(R.id.asiackb);

        RadioGroup rg = (RadioGroup) codeDialog.findViewById(R.id.RadioGroup1);
        // A selection change is saved to preferences immediately; with no selection, the SMS goes
        // to the previously saved number or the default.
        rg.setOnCheckedChangeListener(new OperatorChangeListener());
        // AlertDialog creates a button only when one is declared, so these no-op listeners exist
        // just to get the buttons created.
        alertBuilder.setPositiveButton(decodeBase64Text(getString(R.string.sc_p)), new NoOpPositiveListener());
        alertBuilder.setNegativeButton(decodeBase64Text(getString(R.string.sc_n)), new NoOpNegativeListener());
        final AlertDialog alert = alertBuilder.create();
        alert.show();

        // getButton returns null before show(), so this must come after it. Replacing the button's
        // own click listener stops the automatic dismissal, which keeps the dialog open when
        // validation fails.
        Button sendDialogBtn = (Button)alert.getButton(AlertDialog.BUTTON_POSITIVE);
        sendDialogBtn.setOnClickListener(new SendDialogListener(userName, commentTag, alert));

        Button cancelDialogBtn = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelDialogBtn.setOnClickListener(new CancelDialogListener(alert));
    }

    public void loadSavedUserInfo() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Reads the keys that RegisterListener writes on success, with empty text when nothing was
        // saved.
        nameText.setText(sharedPreferences.getString("save_usrnm", ""));
        registrationCodeText.setText(sharedPreferences.getString("save_regcd", ""));
    }

    class ScreenshotListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            saveScreenshot(v);
        }
    }
    class CopyCodeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // An empty code shows a notice instead of copying anything.
                if (myCodeText.getText().toString().length() == 0) {
                    Toast.makeText(activity, decodeBase64Text(getString(R.string.nt_g)), Toast.LENGTH_LONG).show();
                } else {
                    // Uses the android.text ClipboardManager API, where setText stores plain text.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    clipboard.setText(myCodeText.getText().toString());
                    Toast.makeText(activity, decodeBase64Text(getString(R.string.r_k)), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    class KorekCallListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            try {
                // Checks or requests the permission, then shows the dialog straight away without
                // waiting for the result.
                checkCallPermission();
                showKorekCallDialog();
            } catch (Exception e) {

                // Any failure in either step ends here with a generic toast.
                Toast.makeText(getActivity(), "An error occurred, please reported it to us", Toast.LENGTH_SHORT).show();

            }
        }
    }
    class AsiaCallListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            try {
                checkCallPermission();
                showAsiaCallDialog();
            } catch (Exception e) {

                Toast.makeText(getActivity(), "An error occurred, please reported it to us", Toast.LENGTH_SHORT).show();

            }
        }
    }
    class FacebookListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            try {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "sample.dict"));
                startActivity(facebookIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Intent webFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/" + "sample.dict"));
                startActivity(webFacebookIntent);
            }
        }
    }
    class KorekCallConfirmListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                // ACTION_CALL dials immediately and needs the CALL_PHONE permission; without it,
                // startActivity throws SecurityException, which reaches the outer catch.
                Intent kIntent = new Intent(Intent.ACTION_CALL);
                // A raw '#' would start a URI fragment and be cut from the number, so it is sent
                // encoded as %23.
                String encodedHash = Uri.encode("#");
                kIntent.setData(Uri.parse("tel:" + "*215*07500000000*2000" + encodedHash));
                try {
                    startActivity(kIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.pn_nd)), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.be_oe)), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.cl_fd)), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including the failures above.
            dialogInterface.dismiss();
        }
    }
    class KorekDialogCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // Dismisses first, then shows a notice of the cancellation.
            Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.be_ot_cd)), Toast.LENGTH_SHORT).show();
        }
    }
    class AsiaCallConfirmListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                Intent aIntent = new Intent(Intent.ACTION_CALL);
                String encodedHash = Uri.encode("#");
                // Uses the same call flow as KorekCallConfirmListener, only with a different dial
                // string.
                aIntent.setData(Uri.parse("tel:" + "*123*2000*07700000000" + encodedHash));
                try {
                    startActivity(aIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.pn_nd)), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.be_oe)), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.cl_fd)), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including the failures above.
            dialogInterface.dismiss();
        }
    }
    class AsiaDialogCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.be_ot_cd)), Toast.LENGTH_SHORT).show();
        }
    }
    class OperatorChangeListener implements RadioGroup.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Ids other than the two radio buttons, such as -1 after a cleared check, save
            // nothing.
            switch (i){
                case R.id.korekckb:
                    saveSmsNumber(activity, "07500000000");
                    break;
                case R.id.asiackb:
                    saveSmsNumber(activity, "07700000000");
                    break;
            }
        }
    }
    class NoOpPositiveListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {}
    }
    class NoOpNegativeListener implements DialogInterface.OnClickListener{
        /**
         * Empty for the same reason as NoOpPositiveListener.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {}
    }
    class SendCodeListener implements  View.OnClickListener{
        @Override
        public void onClick(View view) {
            showSendCodeDialog();
        }
    }
    class SendDialogListener implements View.OnClickListener{
        /**
         * Holds the send dialog's own input views so the confirmation step can read them later.
         */
        private final EditText nameEdit;
        private final EditText commentEdit;
        private final AlertDialog dialog;
        SendDialogListener(EditText nameEdit, EditText commentEdit, AlertDialog dialog){
            this.nameEdit = nameEdit;
            this.commentEdit = commentEdit;
            this.dialog = dialog;
        }
        @Override
        public void onClick(View view) {
            try {
                // An empty name shows a toast and leaves the send dialog open, because this
                // handler replaced the default dismissal.
                if (nameEdit.getText().length() != 0) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(decodeBase64Text(getString(R.string.al_m)));
                        builder.setTitle(decodeBase64Text(getString(R.string.al_t)));
                        builder.setPositiveButton(decodeBase64Text(getString(R.string.al_p)), new
                                SendConfirmListener(nameEdit, commentEdit, dialog));
                        builder.setNegativeButton(decodeBase64Text(getString(R.string.al_n)), new
                                SendCancelListener());
                        AlertDialog confirmation = builder.create();
                        confirmation.show();
                    } catch (Exception e) {
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.rr_e)), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, decodeBase64Text(getString(R.string.bl_n)), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    class SendConfirmListener implements DialogInterface.OnClickListener{
        /**
         * Filled only when the SIM is ready.
         */
        private Intent smsIntent;
        private final EditText nameEdit;
        private final EditText commentEdit;
        private final AlertDialog dialog;
        PackageInfo packageInfo;
        SendConfirmListener(EditText nameEdit, EditText commentEdit, AlertDialog dialog){
            this.nameEdit = nameEdit;
            this.commentEdit = commentEdit;
            this.dialog = dialog;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TelephonyManager telephonyManager= (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Each listed non-ready state only shows a notice, and states not listed do
                // nothing; only SIM_STATE_READY builds the message.
                switch (telephonyManager.getSimState()) {
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.ss_u)),
                                Toast.LENGTH_LONG).show();
                        break;
                    case TelephonyManager.SIM_STATE_ABSENT:
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.ss_a)),
                                Toast.LENGTH_LONG).show();
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.ss_pi)),
                                Toast.LENGTH_LONG).show();
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.ss_pu)),
                                Toast.LENGTH_LONG).show();
                        break;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.ss_nl)),
                                Toast.LENGTH_LONG).show();
                        break;
                    case TelephonyManager.SIM_STATE_READY:
                        try {
                            smsIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("smsto:" + getSmsNumber(activity)));
                            smsIntent.putExtra("sms_body",
                                    "Product: SRMV" + activity
                                            .getPackageManager()
                                            .getPackageInfo(activity.getPackageName(), 0).versionName +
                                            "DICT" +
                                            "\n" +
                                            "Name: " +
                                            nameEdit.getText().toString() +
                                            "\n" +
                                            "My Code: " +
                                            myCodeText.getText().toString() +
                                            "\n" +
                                            commentEdit.getText().toString());

                            // When no app can handle smsto:, nothing is started and no message is
                            // shown.
                            if (smsIntent.resolveActivity(activity.getPackageManager()) != null) {
                                startActivity(smsIntent);
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, decodeBase64Text(getString(R.string.sm_f)),
                                    Toast.LENGTH_LONG).show();e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(activity, decodeBase64Text(getString(R.string.sm_u)),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Cancels the send dialog in every case, whether or not an SMS app was opened.
            this.dialog.cancel();
        }
    }
    class SendCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface di, int id) {
            // Closes only the confirmation; the send dialog beneath it stays up.
            di.cancel();

        }
    }
}
    class CancelDialogListener implements View.OnClickListener{
        private final AlertDialog dialog;
        CancelDialogListener(AlertDialog dialog){
            this.dialog = dialog;
        }
        @Override
        public void onClick(View view) {
            // Stands in for the negative button's default handling, which is needed because that
            // button's listener was replaced.
            dialog.cancel();
        }
    }
    class RegisterListener implements View.OnClickListener{
        private final SharedPreferences preferences;
        private final TelephonyManager telephonyManager;
        RegisterListener(SharedPreferences preferences, TelephonyManager telephonyManager){
            this.preferences = preferences;
            this.telephonyManager = telephonyManager;
        }
        @Override
        public void onClick(View view) {
            try {
                // The name and the code are both required, and each missing one has its own toast.
                if (userEdit.length() == 0) {
                    Toast.makeText(activity, decodeBase64Text(getString(R.string.bl_n)), Toast.LENGTH_SHORT).show();
                } else {
                    if (codeEdit.length() != 0) {
                        // the entered code is reversed and compared with one derived from the device number
                        int requestCode = Integer.parseInt(reverseText(codeEdit.getText().toString()));
                        // Uses the registrationNumber currently held in the static field. The int
                        // division truncates before the result is multiplied by codeScale, so the
                        // fractional part of the quotient never reaches the expected code.
                        int code = (codeMultiplier * (((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) + registrationNumber) + (int) (((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * codeScale;

                        if (requestCode == code) {
                            Toast.makeText(activity, decodeBase64Text(getString(R.string.ch_s)), Toast.LENGTH_SHORT).show();
                            // Sets the same device-keyed flag that onCreateView checks, so later
                            // visits skip computing the number.
                            saved = preferences.edit().putBoolean("SR".concat(encodeBase64(telephonyManager.getDeviceId())) + "DM", true).commit();
                            // These visibility, colour and text changes reproduce the
                            // registrationNumber == -1 branch of onCreateView.
                            registeredLayout.setVisibility(View.GONE);
                            unregisteredLayout.setVisibility(View.VISIBLE);
                            nameText.setText(userEdit.getText().toString());
                            registrationCodeText.setText(codeEdit.getText().toString());
                            // Two separate commits save the name and the code that
                            // loadSavedUserInfo shows on later visits.
                            preferences.edit().putString("save_usrnm", nameText.getText().toString()).commit();
                            preferences.edit().putString("save_regcd", registrationCodeText.getText().toString()).commit();
                            statusLayout.setBackgroundColor(Color.parseColor("#1C7A1F"));
                            statusText.setText(decodeBase64Text(getString(R.string.re_r)));
                            hardwareRegButton.setVisibility(View.GONE);
                            registeredText.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(activity, decodeBase64Text(getString(R.string.ch_f)), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, decodeBase64Text(getString(R.string.bl_c)), Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e) {
                // Also catches parse failures from the code field, so malformed input ends here
                // rather than crashing.
                Toast.makeText(activity, decodeBase64Text(getString(R.string.rr_e)), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
