/*
 * Main screen of the app: a toolbar and navigation drawer whose items either swap a fragment in
 * the container_body frame or start another activity, plus an options menu for sharing, feedback,
 * a guide and two data dialogs. onCreate applies the saved language and full-screen settings,
 * shows the intro once on first launch (API 23 and up only), starts or stops two background
 * services from preferences, then builds the drawer and places the first fragment. Default shared
 * preferences are the shared state; the preferences field is refreshed by applyFullScreen and
 * handleExit, and later reads rely on that. Features that need runtime permissions check them on
 * every tap and request them when missing. Most dialog buttons are handled by small inner listener
 * classes that dismiss, finish the activity or open another screen.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two values must stay distinct so the callback can tell the camera request from the
     * phone-state request.
     */
    private static final int PERMISSION_REQUEST_CAMERA=1;                // Permission codes
    private static final int PERMISSION_REQUEST_PHONE_STATE =2;
    /**
     * Menu IDs 0 to 5 are used both when the items are added in onCreateOptionsMenu and in the
     * switch of onOptionsItemSelected, so a change must be made in both places.
     */
    private static final int MENU_ITEM_SHARE_TEXT = 0;                  // Options menu item ID's
    private static final int MENU_ITEM_EMAIL = 1;
    private static final int MENU_ITEM_SHARE_APP = 2;
    private static final int MENU_ITEM_GUIDE = 3;
    private static final int MENU_ITEM_DATA_INFO = 4;
    private static final int MENU_ITEM_DATA_MANAGE = 5;
    /**
     * Read once when the class is loaded, before applyLanguage calls Locale.setDefault, so it
     * keeps the device's language even after the app has replaced the default locale within the
     * same process.
     */
    static String defaultLanguage = Locale.getDefault().getLanguage();
    private DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    /**
     * Reassigned by applyFullScreen and handleExit on every call; prefsEditor is only created on
     * API 23 and up, so it must not be used outside that branch.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Reused by each drawer item that opens another activity; it holds only the last intent
     * started.
     */
    private Intent intent;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Copied from the "first_launch" preference, which defaults to true when the key has never
     * been written.
     */
    private boolean firstLaunch;
    /**
     * These views are looked up each time the matching dialog is built and point into that
     * dialog's inflated layout.
     */
    private TextView rateMessageView;
    private TextView dialogTextView;
    private TextView extMessageView;
    private TextView cssMessageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    ADRTLogCatReader.onContext(this, "com.aide.ui");
    // Runs before super.onCreate and setContentView so that the layout and strings loaded later
    // use the updated resource configuration.
    applyLanguage();
    super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            preferences= PreferenceManager.getDefaultSharedPreferences(this);
            prefsEditor= preferences.edit();
            // On the first launch the flag is written as false with a synchronous commit before
            // the intro starts, so the intro opens once and not on later launches.
            firstLaunch=preferences.getBoolean("first_launch",true);
            if (firstLaunch)
            {
                prefsEditor.putBoolean("first_launch",false);
                prefsEditor.commit();
                startActivity(new Intent(this, IntroActivity.class));
            }
        }
        // This must stay before the service-setting reads below. On devices below API 23 it is
        // what makes preferences non-null there.
        applyFullScreen();
// Failures in the rate reminder are swallowed so they cannot stop the rest of onCreate.
try {
        showRateReminder(3);
    } catch (Exception e) {
    }
    try {
            // Both service switches default to true, so each service is started until the user
            // turns it off; starting a service that is already running does not create a second
            // instance.
            if (preferences.getBoolean("notify_clip", true)) {
            startService(new Intent(getApplicationContext(), ClipboardWatchService.class));
            }else {
            stopService(new Intent(getApplicationContext(), ClipboardWatchService.class));
            }
    } catch (Exception e) {
    }
    try {
            if (preferences.getBoolean("toast_clip", true)) {
            startService(new Intent(getApplicationContext(), DictionaryService.class));
            }else {
            stopService(new Intent(getApplicationContext(), DictionaryService.class));
            }
    } catch (Exception e) {
    }
    // The toolbar, drawer and navigation view are looked up only after the layout is set; finding
    // them earlier would give null.
    setContentView(R.layout.activity_main);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // The toggle links the toolbar's home button to the drawer, and syncState draws the icon in
    // the state that matches the drawer.
    toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
    navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
        try {
            // The header text is built from two string resources around the installed versionName;
            // if anything fails the stack trace is printed and the header keeps its layout text.
            View _nav_view = navigationView.getHeaderView(0); TextView ver_txt = (TextView) _nav_view.findViewById(R.id.versionTxt);
            ver_txt.setText(getString(R.string.versionno)+" "+getPackageManager().getPackageInfo(getPackageName(),0).versionName+" "+getString(R.string.versionnop));
           } catch (Exception e) {
            e.printStackTrace();
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The dictionary fragment is the initial content. Drawer items later replace it rather than
    // add on top. A recreated activity gets its fragments back from the saved state.
    if (savedInstanceState == null) {
    fragmentTransaction.add(R.id.container_body, new DictionaryFragment());
    fragmentTransaction.commit();
    }
    // With readAgain false the XML defaults are written only the first time; the reads above run
    // earlier, so they depend on the defaults given in each getBoolean call.
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    }//onCreate End

    /**
     * The builder's three buttons get null listeners here. The builder is handed to
     * RateDialogBuilder with zero days, the given launch count (onCreate passes 3) and debug mode
     * off.
     */
    protected void showRateReminder(int launches_until_reminder) {
        AlertDialog.Builder dialog_rate_obj = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.app_rate_messg1)+getString(R.string.app_rate_messg2))
                .setPositiveButton(getString(R.string.app_rate_now), null)
                .setNegativeButton(getString(R.string.app_rate_nothanks), null)
                .setNeutralButton(getString(R.string.app_rate_remindlater), null);
        new RateDialogBuilder(this).setDaysUntilPrompt(0).setLaunchesUntilPrompt(launches_until_reminder).setDialogBuilder(dialog_rate_obj).setDebugMode(false).init();
    }

    @Override
    protected void onResume() {
        // Settings are changed in another activity opened from the drawer, so reapplying on resume
        // makes a changed full-screen choice take effect when the user returns.
        applyFullScreen(); // apply full screen setting when resume
        super.onResume();
    }

    /**
     * Each branch clears the opposite window flag before adding its own, so the two flags are
     * never left set together and the last saved choice wins.
     */
    public void applyFullScreen() // apply full screen setting
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("full_Screen", false)) {
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * The preference defaults to "en", and "en" is replaced by the device language held in
     * defaultLanguage. For example, with the preference at "en" and a device language of "ar",
     * lang becomes "ar"; it is not "en", so on API 17 and up the layout direction is set to right
     * to left. Only a final value of "en" keeps the default direction.
     */
    private void applyLanguage() // apply app language setting at start and restart
    {
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("languagePref", "en");
        if (lang.equals("en")) {lang = defaultLanguage;}
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (!lang.equals("en"))) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // A fresh Configuration that carries only the locale is pushed to the activity's
        // resources, so strings loaded after this call use that locale.
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, null);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id = item.getItemId();
        if (id == R.id.SearchId) {
            try {
                fragmentTransaction.replace(R.id.container_body, new DictionaryFragment());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        }
        else if (id == R.id.IrregurVerbId) {
            try {
                fragmentTransaction.replace(R.id.container_body, new VerbListFragment ());
                fragmentTransaction.commitAllowingStateLoss();
    } catch (Exception e) {}
        }
        else if (id == R.id.SettingId) {
            intent = new Intent(this, SettingsActivity3.class);
            startActivity(intent);
        } else if (id == R.id.FavoriteId) {
            intent = new Intent(this, FavoritesActivity.class);
            startActivity(intent);
        } else if (id == R.id.OnlineTransId) {
            intent = new Intent(this, TranslateActivity.class);
            startActivity(intent);
        } else if (id == R.id.TextToSpeechId) {
            try {
                fragmentTransaction.replace(R.id.container_body, new SpeechFragment());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        } else if (id == R.id.AddWordId) {
            try {
                fragmentTransaction.replace(R.id.container_body, new NewWordFragment());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        }
        else if (id == R.id.RegistId) {
        // When READ_PHONE_STATE is missing, a toast is shown and the permission is requested, but
        // the fragment is not opened; once it is granted, the user must tap the item again.
        if (hasPhoneStatePermission()) {
            try {
                fragmentTransaction.replace(R.id.container_body, new LicenseCodec());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        } else {
            Toast.makeText(MainActivity.this, "پەنجە بنێ بە دوگمەی Allow بۆ ئەوەی ئەم بەشە کار بکات", Toast.LENGTH_LONG).show();
            requestPhoneStatePermission() ;
            }
        }
        else if (id == R.id.RateId) {
            showRateDialog();
        }
        else if (id == R.id.SardamDictExtraId) {
            showCameraHelpDialog();
        }
        else if (id == R.id.AboutId)  {
            try {
                fragmentTransaction.replace(R.id.container_body, new AboutFragment());
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {}
        }
        else if (id == R.id.CameraDictId)  {
            // Both storage write and camera must be granted; otherwise it requests both and the
            // camera activity is not started on this tap.
            if (checkPermission()) {
                intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "پەنجە بنێ بە دوگمەی Allow بۆ ئەوەی ئەم بەشە کار بکات", Toast.LENGTH_LONG).show();
                requestStoragePermissions();
            }
        }else if (id == R.id.HistoryId)  {
            intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.ExitId) {
                handleExit();
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true only when getPackageInfo finds the package name; a NameNotFoundException gives
     * false.
     */
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The order of this array sets the order of grantResults in onRequestPermissionsResult: index
     * 0 is storage write and index 1 is camera.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
    }

    /**
     * True only when both permissions are granted; one alone gives false.
     */
    public boolean checkPermission() {
        int writeResult = ContextCompat.checkSelfPermission(MainActivity.this, WRITE_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(MainActivity.this, CAMERA);
        if (writeResult == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPhoneStatePermission() {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE_STATE);
    }

    public boolean hasPhoneStatePermission() {
        int phonePermission = ContextCompat.checkSelfPermission(MainActivity.this, READ_PHONE_STATE);
        return phonePermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                if (grantResults.length > 0) {
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (writeAccepted && cameraAccepted) {
                        break;
                    } else {
                        Toast.makeText(MainActivity.this, "پێویستە ئەوە مۆڵەتانە قبووڵ بکەیت ئەگەرنا ئەم تایبەتمەندیە کار ناکات" , 4501).show();}
                }
                break;
            case PERMISSION_REQUEST_PHONE_STATE:
                if (grantResults.length > 0) {
                boolean phonePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!phonePermission) {
                    Toast.makeText(MainActivity.this, "پێویستە ئەوە مۆڵەتانە قبووڵ بکەیت ئەگەرنا ئەم تایبەتمەندیە کار ناکات" , 4501).show();}
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it go to the exit
        // path, which may ask for confirmation.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            handleExit();
        }
    }

    /**
     * The message and both button labels come from string resources passed through
     * DecodeUtils.decodeBase64Twice; confirming finishes the activity and cancelling just
     * dismisses the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialogObj = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.ex_l, null);
        dialogObj.setCancelable(true);
        extMessageView=(TextView) dialogView.findViewById(R.id.extMessge);
        extMessageView.setText(DecodeUtils.decodeBase64Twice(getString(R.string.xt_cnm)));
        dialogObj.setView(dialogView);
        dialogObj.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_y)), new ExitConfirmListener());
        dialogObj.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_n)), new ExitCancelListener());
        dialogObj.create().show();
    }

    /**
     * A single-button dialog built from the cs_l layout; its button only dismisses it.
     */
    public void showCameraHelpDialog() {
        AlertDialog.Builder dialogObj = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.cs_l, null);
        dialogObj.setCancelable(true);
        cssMessageView=(TextView) dialogView.findViewById(R.id.cssMessge);
        cssMessageView.setText(getString(R.string.csmessage));
        dialogObj.setView(dialogView);
        dialogObj.setPositiveButton(getString(R.string.camhlpbt), new CameraHelpListener());
        dialogObj.create().show();
    }

    /**
     * The "daxistin" preference defaults to true, so the confirmation dialog is shown unless the
     * user has turned it off, in which case the activity finishes at once.
     */
    public void handleExit() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("daxistin", true))
        {
            showExitDialog();
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added with order Menu.NONE, so they appear in the order they are added here, ahead of
        // the items inflated from main_menu; titles are resource strings passed through
        // DecodeUtils.decodeBase64Copy.
        menu.add(Menu.NONE, MENU_ITEM_DATA_INFO, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_dfo)));
        menu.add(Menu.NONE, MENU_ITEM_GUIDE, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_in)));
        menu.add(Menu.NONE, MENU_ITEM_DATA_MANAGE, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_rp)));
        menu.add(Menu.NONE, MENU_ITEM_SHARE_TEXT, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_sr)));
        menu.add(Menu.NONE, MENU_ITEM_EMAIL, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_fk)));
        menu.add(Menu.NONE, MENU_ITEM_SHARE_APP, Menu.NONE, DecodeUtils.decodeBase64Copy(getString(R.string.mu_sa)));
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void showDataInfoDialog() {
        AlertDialog.Builder dialogObj = new AlertDialog.Builder(this);
        dialogObj.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.amr_ttl)));
        dialogObj.setMessage(R.string.str_datainfo);
        dialogObj.setCancelable(true);
        dialogObj.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_cl)), new DataInfoListener());
        dialogObj.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // The drawer toggle gets the first look so the home button opens and closes the drawer;
        // only items it does not take reach the switch, and any other ID goes to the superclass.
        if (toggle.onOptionsItemSelected(item)) {
            res = true;
        }
        else {
            switch (item.getItemId()) {
                case MENU_ITEM_SHARE_TEXT:
                    shareAppText();
                    break;
                case MENU_ITEM_SHARE_APP:
                    try {
                        shareApp();
                    } catch (Exception e) {
                    }
                    break;
                case MENU_ITEM_EMAIL:
                    sendEmail();
                    break;
                case MENU_ITEM_GUIDE:
                    // The guide opens the same intro activity shown on first launch, and only on
                    // API 23 and up; older devices get a short toast instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        startActivity(new Intent(this, IntroActivity.class));
                    } else {
                        Toast.makeText(getApplicationContext(), "ببورە ڤێرژنی مۆبایلەکەت کەمترە لە 6 بۆیە ئەمە کار ناکات", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MENU_ITEM_DATA_INFO:
                    showDataInfoDialog();
                    break;
                case MENU_ITEM_DATA_MANAGE:
                    showDataManageDialog();
                    break;
                default:
                    res = super.onOptionsItemSelected(item);
            }
        }
        return res;
    }

    /**
     * Shares the installed package file found at sourceDir. From Android N on, file URIs given to
     * other apps throw, so a content URI from FileProvider with the authority packageName +
     * ".provider" is used, plus a read grant. That needs a matching provider whose paths cover the
     * file, or getUriForFile throws. The caller swallows any exception.
     */
    private void shareApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String shareAppName = getApplicationContext().getApplicationInfo().sourceDir;
        File file = new File(shareAppName);
        Intent intentShareApp = new Intent(Intent.ACTION_SEND);
        Uri contentUri = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName() + ".provider", file);
        intentShareApp.setType("text/plain");
        intentShareApp.putExtra(Intent.EXTRA_STREAM, contentUri);
        intentShareApp.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intentShareApp);
        } else {
        // Before Android N a plain file URI is allowed, and the send goes through a chooser with a
        // wildcard MIME type.
        String shareAppName = getApplicationContext().getApplicationInfo().sourceDir;
        Intent intentShareApp = new Intent(Intent.ACTION_SEND);
        intentShareApp.setType("*/*");
        intentShareApp.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareAppName)));
        startActivity(Intent.createChooser(intentShareApp, DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
        }
    }

    /**
     * Sends a subject and body taken from string resources through a chooser; if starting it
     * fails, an error toast is shown.
     */
    private void shareAppText() {
        try {
            Intent intentSharText = new Intent(Intent.ACTION_SEND);
            intentSharText.setType("text/plain");
            intentSharText.putExtra(Intent.EXTRA_SUBJECT,  DecodeUtils.decodeBase64Twice(getString(R.string.dlg_sbjt)));
            intentSharText.putExtra(Intent.EXTRA_TEXT, DecodeUtils.decodeBase64Twice(getString(R.string.dlg_dc)));
            startActivity(Intent.createChooser(intentSharText, DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendEmail() {
        try {
            // ACTION_SENDTO with mailto data limits the handlers to email apps; the recipient and
            // subject are passed as extras, and failure shows the same error toast as text
            // sharing.
            Intent intentSendEmail = new Intent(Intent.ACTION_SENDTO);
            intentSendEmail.setType("text/html")
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"})
                    .putExtra(Intent.EXTRA_SUBJECT, DecodeUtils.decodeBase64Twice(getString(R.string.impt)));
            startActivity(Intent.createChooser(intentSendEmail, DecodeUtils.decodeBase64Twice(getString(R.string.sd_el))));
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market scheme first; only when no activity handles it does it fall
     * back to the store's web page in a browser.
     */
    public void openPlayStore() {
    try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    } catch (android.content.ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }
    }

    /**
     * The custom layout carries two buttons with their own click listeners, one for speech data
     * install and one for the app's system settings page; the negative button only dismisses.
     */
    public void showDataManageDialog() {
    AlertDialog.Builder dialogObj = new AlertDialog.Builder(this);
    final View dialogView = LayoutInflater.from(this).inflate(R.layout.p_l, null);
    dialogObj.setView(dialogView);
    Button tts_Install = (Button) dialogView.findViewById(R.id.ttsBtn);
    Button clearData = (Button) dialogView.findViewById(R.id.cleardataBtn);
    tts_Install.setOnClickListener(new TtsInstallListener());
    clearData.setOnClickListener(new AppSettingsListener());
    dialogObj.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_ok)), new DataManageCloseListener());
    dialogObj.create().show();
    }

    /**
     * The positive button sends the user to the store listing through openPlayStore, and the
     * negative one only dismisses.
     */
    public void showRateDialog() {
        AlertDialog.Builder dialogObj = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.rt_dlg, null);
        dialogObj.setView(dialogView);
        rateMessageView=(TextView) dialogView.findViewById(R.id.rtdMessge);
        rateMessageView.setText(getString(R.string.ratetitle)) ;
        dialogObj.setPositiveButton(R.string.rateyes, new RateYesListener());
        dialogObj.setNegativeButton(R.string.rateno, new RateNoListener());
        dialogObj.create().show();
    }

    /**
     * Each listener below is an inner class, so it can call the activity's methods directly; its
     * activity field is the same outer instance.
     */
    class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity = MainActivity.this;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    activity.finish();
    }
}

class ExitCancelListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
}

class CameraHelpListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
}

class DataInfoListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
}

/**
 * Shows a long toast first, then starts the speech engine's install-data screen.
 */
class TtsInstallListener implements View.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(View v) {
        // This starts the speech engine's install screen. Where no app handles the action, the
        // error toast shows instead.
        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_il)), Toast.LENGTH_LONG).show();
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        try {
        startActivity(checkIntent);
        } catch (android.content.ActivityNotFoundException e) {
        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)), Toast.LENGTH_SHORT).show();
        }
        }
}

/**
 * Opens this app's system details page, where the user can clear data or change permissions.
 * resolveActivity is checked first, so when nothing handles the intent the tap does nothing rather
 * than throw ActivityNotFoundException.
 */
class AppSettingsListener implements View.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        }
}

class DataManageCloseListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        }
}

/**
 * Opens the store listing and does not dismiss the dialog itself.
 */
class RateYesListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
        activity.openPlayStore();
        }
}

class RateNoListener implements DialogInterface.OnClickListener {
        private final MainActivity activity = MainActivity.this;

        @Override
        public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        }
}
}
