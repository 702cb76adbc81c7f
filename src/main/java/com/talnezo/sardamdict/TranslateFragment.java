/*
 * Runs a translation screen where two spinners pick the source and target languages. Input comes
 * from typing, speech recognition, the clipboard, or text recognition on a cropped camera or
 * gallery image. The output can be copied, shared, saved as a favorite or transliterated.
 * onCreateView binds the views, loads a favorite passed in the arguments if there is one, and
 * fills the spinners before it wires the listeners, because listener setup reads the spinner
 * selections and the `languages` list. The camera, gallery, crop and speech flows leave through
 * startActivityForResult and come back through onActivityResult, which dispatches on the request
 * code. Spinner positions persist in the default SharedPreferences, and favoriteSaved carries the
 * favorite toggle state between setup and the add-favorite listener.
 */
package com.talnezo.sardamdict;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.talnezo.sardamdict.history.HistoryDbHelper;
import com.talnezo.sardamdict.translate.FavoriteItem;
import com.talnezo.sardamdict.translate.Language;
import com.talnezo.sardamdict.translate.LanguageCodes;
import com.talnezo.sardamdict.translate.TranslateTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Fragment with the translation UI: language spinners, text input by keyboard, voice,
 * clipboard or image, and actions on the translated output.
 */

public class TranslateFragment extends Fragment {
    //region Activity Constants
    public static final int REQUEST_CAMERA_PERMISSION = 8;
    /**
     * Both permission codes (8 above and 9 here) go to ActivityCompat.requestPermissions with the
     * activity, so the grant result is delivered to the activity's permission callback, not to
     * this fragment's.
     */
    public static final int REQUEST_GALLERY_PERMISSION = 9;
    /**
     * onActivityResult picks its branch only by request code, so these codes must stay distinct
     * from each other, from speechRequestCode and from the crop library's request code.
     */
    public static final int REQUEST_CAMERA_CAPTURE = 10;
    public static final int REQUEST_GALLERY_PICK = 11;
    /**
     * Request code for the speech recognizer intent; onActivityResult reads the recognized text
     * only when this code comes back with RESULT_OK and non-null data.
     */
    private final int speechRequestCode = 100;
    //endregion
    //region Private Fields
    private AppCompatActivity activity;
    private ArrayList<Language> languages;
    /**
     * text, from and to are written only in translate() and hold the input text and language codes
     * of the most recent translation request.
     */
    private String text;
    private String from;
    private String to;
    /**
     * Each flag is set true just before the capture or pick call, and that call clears it again at
     * its first line; nothing else in this class reads them.
     */
    private boolean cameraPending = false;
    private boolean galleryPending = false;
    /**
     * Chooses which swap icon goes on next: true applies the flipped icon, false the plain one.
     * setupListeners toggles it once and each swap click toggles it again, so on first display the
     * flipped icon shows and the field is false.
     */
    private boolean swapFlipped = true;
    private Spinner inputSpinner;
    private ImageButton swapButton;
    private Spinner outputSpinner;
    private EditText inputText;
    private FloatingActionButton micButton;
    private FloatingActionButton clearButton;
    private FloatingActionButton pasteButton;
    private FloatingActionButton cameraButton;
    private FloatingActionButton galleryButton;
    private TextView outputText;
    private FloatingActionButton addFavoriteButton;
    /**
     * Meaning follows the add-favorite listener: true means the next click inserts a favorite,
     * false means the next click deletes it. setupListeners sets it to false when the entry passed
     * in from favorites is already stored.
     */
    private boolean favoriteSaved = true;
    private FloatingActionButton shareButton;
    private FloatingActionButton copyButton;
    private FloatingActionButton translateButton;
    private FloatingActionMenu inputMenu;
    private FloatingActionMenu imageMenu;
    private FloatingActionMenu outputMenu;
    private FloatingActionMenu translateMenu;
    /**
     * Output Uri for the camera capture, set in captureFromCamera before the camera starts and
     * read back in onActivityResult, so it must survive until the result arrives.
     */
    private Uri url;
    /**
     * Built in onCreateView and used for the isOperational check on crop results; recognizeText
     * replaces it with a new instance and releases that instance after each detection.
     */
    private TextRecognizer textRecognizer;
    //endregion
    //region Database Fields
    private HistoryDbHelper favoritesDatabase;
    private FavoriteItem favoriteItem;
    /**
     * These favorite fields are filled only from the arguments bundle; the database lookup in
     * setupListeners uses the input and both language codes.
     */
    private String favoriteFromLang;
    private String favoriteToLang;
    private int favoriteFromPos;
    private int favoriteToPos;
    private String favoriteInput;
    private String favoriteOutput;
    private SharedPreferences preferences;
    /**
     * Non-null only when arguments were supplied (the favorites path); restoreSelections uses it
     * to choose between the stored favorite positions and the saved preference positions.
     */
    private Bundle bundle;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        // The cast requires the host to be an AppCompatActivity, or it throws ClassCastException;
        // many later calls use this field for context, system services and dialogs.
        activity = (AppCompatActivity) getActivity();
        activity.setTitle(getString(R.string.frag_translate));

        // This recognizer only serves the isOperational check when a crop result arrives; the
        // actual detection uses a fresh one in recognizeText.
        textRecognizer = new TextRecognizer.Builder(activity).build();
        bindViews(view);

        bundle = getArguments();
        //region If Returned From Favorites Fragment
        if (bundle != null) {
            // Keys must match those written by the favorites screen; a missing int key returns 0,
            // which selects the first language in either spinner.
            favoriteInput = bundle.getString("FIELD_favorite_inputtxt");
            favoriteOutput = bundle.getString("FIELD_favorite_outputtxt");
            favoriteFromLang = bundle.getString("FIELD_favorite_fromlang");
            favoriteToLang = bundle.getString("FIELD_favorite_tolang");
            favoriteFromPos = bundle.getInt("FIELD_favorite_fromlangPos");
            favoriteToPos = bundle.getInt("FIELD_favorite_tolangPos");
            // The favorite's stored output is shown right away, so no translation request is
            // needed to display it.
            inputText.setText(String.valueOf(favoriteInput));
            outputText.setText(String.valueOf(favoriteOutput));
        }
        //endregion
        setupSpinners();
        setupListeners();
        return view;
    }

    /**
     * Every lookup casts to the type in R.layout.fragment_translate; changing a view's type in the
     * layout without changing its cast here throws ClassCastException when the fragment is
     * created.
     */
    private void bindViews(View view) {
        inputSpinner = (Spinner) view.findViewById(R.id.frgTinputSpinner);
        swapButton = (ImageButton) view.findViewById(R.id.frgTbtnSwap);
        outputSpinner = (Spinner) view.findViewById(R.id.frgToutputSpinner);
        inputText = (EditText) view.findViewById(R.id.frgTinputTxt);
        micButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnMic);
        clearButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnClear);
        pasteButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnPaste);
        cameraButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnCamera);
        galleryButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnGallery);
        outputText = (TextView) view.findViewById(R.id.frgToutputTxt);
        addFavoriteButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnAddFavorite);
        shareButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnShare);
        copyButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnCopy);
        translateButton = (FloatingActionButton) view.findViewById(R.id.frgTbtnTranslate);
        inputMenu = (FloatingActionMenu) view.findViewById(R.id.frgTmenu1);
        imageMenu = (FloatingActionMenu) view.findViewById(R.id.frgTmenu2);
        outputMenu = (FloatingActionMenu) view.findViewById(R.id.frgTmenu3);
        translateMenu = (FloatingActionMenu) view.findViewById(R.id.frgTmenu4);

    }

    /**
     * Both spinners are filled from separate getAllLanguages calls, and then the saved or favorite
     * positions are applied to them.
     */
    public void setupSpinners() {
        //region Fills Language Spinners
        fillLanguages(inputSpinner);
        fillLanguages(outputSpinner);
        //endregion
        restoreSelections();
    }


    //region Custom Translation Spinner
    public void restoreSelections() {

        // Assigned here and used by both spinner listeners, so they are attached only after this
        // line runs, further down.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //region Restore selections of Translation Spinners
        if (bundle == null) {
            // Positions 22 and 52 are used only when no selection has been saved. They must remain
            // valid indexes into Language.getAllLanguages().
            inputSpinner.setSelection(preferences.getInt("Leftposition",22));
            // The keys "Leftposition" and "Rightposition" must match the keys the two spinner
            // listeners write.
            outputSpinner.setSelection(preferences.getInt("Rightposition",52));
        } else {
            //region Restore selections of Translation Spinners from Favorites
            inputSpinner.setSelection(favoriteFromPos);
            outputSpinner.setSelection(favoriteToPos);
            //endregion
        }
        // The listeners are attached after setSelection, so each one saves its position and
        // refreshes the transliteration menu on every later selection change.
        inputSpinner.setOnItemSelectedListener(new LeftSpinnerListener());
        outputSpinner.setOnItemSelectedListener(new RightSpinnerListener());

        //endregion
    }
    //endregion

    //region Spinner Listeners
    /**
     * Spinner listener for the left spinner.
     */
    class LeftSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // apply() writes the position asynchronously, so the next creation of the fragment
            // sees the most recent choice of the left spinner.
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putInt("Leftposition", position);
            prefsEditor.apply();
            // Called on each selection so the transliteration menu tracks the current target
            // language.
            updateTranslateMenu();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Spinner listener for the right spinner.
     */
    class RightSpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same persistence as the left listener but under "Rightposition"; a change here
            // alters the target code that updateTranslateMenu checks.
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putInt("Rightposition", position);
            prefsEditor.apply();
            updateTranslateMenu();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    //endregion


    public void fillLanguages(Spinner spinner) {
        // Each call replaces `languages` with a fresh list. Positions from either spinner index
        // into it, which relies on every getAllLanguages call returning the same order.
        languages = Language.getAllLanguages();

        // The adapter gets the same list instance that `languages` now points to.
        LanguageAdapter adapter = new LanguageAdapter(activity, R.layout.row_language, languages);
        spinner.setAdapter(adapter);
    }

    /**
     * Spinner adapter that shows each language with its flag.
     */
    public class LanguageAdapter extends ArrayAdapter<Language> {
        Context context;
        ArrayList<Language> list;

        /**
         * The list is kept in its own field so getItem can read it directly.
         */
        public LanguageAdapter(Context context, int resource, ArrayList<Language> list) {
            super(context, resource, list);
            this.list = list;
        }

        @Override
        public Language getItem(int position) {
            // Reads the kept list by position, and an out-of-range position throws
            // IndexOutOfBoundsException.
            return list.get(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Serves both the closed spinner and its drop-down. Each call inflates a new row and
         * ignores convertView, tags the row with its Language, and shows that language's flag
         * bitmap and name.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            Language item = getItem(position);
            View row = activity.getLayoutInflater().inflate(R.layout.row_language, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.flag = (ImageView) row.findViewById(R.id.imgFlag);
            holder.name = (TextView) row.findViewById(R.id.languageName);
            row.setTag(item);
            holder.flag.setImageBitmap(item.getIcon(getActivity()));
            holder.name.setText(item.getName());
            return row;
        }

        class ViewHolder {
            ImageView flag;
            TextView name;
        }
    }

    /**
     * Return whether internet is accessible.
     *
     * @param context A context that allows permission checking.
     * @return True of false.
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no active network and true only when the active network
        // reports isConnected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }



    public void translate() {
        // The list is fetched again so that the spinner positions index a current copy with the
        // same order the adapters display.
        languages = Language.getAllLanguages();

        // Both names are converted to codes by LanguageCodes.toCode, so the spinner names must be
        // names that table knows.
        String languageFrom = languages.get(inputSpinner.getSelectedItemPosition())
                .getName();
        String languageTo = languages.get(outputSpinner.getSelectedItemPosition())
                .getName();
        text = inputText.getText().toString();
        from = LanguageCodes.toCode(languageFrom);
        to = LanguageCodes.toCode(languageTo);


        // The text, codes, output view, translate button and both spinner positions are handed to
        // TranslateTask, and execute() starts it; this method does not wait for the result.
        new TranslateTask(text, from, to, getActivity(), outputText,
                translateButton,
                inputSpinner.getSelectedItemPosition(),
                outputSpinner.getSelectedItemPosition()).execute();
    }

    /**
     * Visibility of the transliteration menu follows the target spinner: the code of the selected
     * target language is compared with "ku", and the menu is shown on a match and hidden
     * otherwise.
     */
    public void updateTranslateMenu() {
        String languageTo = languages.get(outputSpinner.getSelectedItemPosition()).getName();
        String to = LanguageCodes.toCode(languageTo);
        if (to == "ku") {
            translateMenu.setVisibility(View.VISIBLE);
        } else {
            translateMenu.setVisibility(View.GONE);
        }
    }


    private void setupListeners() {
        //region Listeners for Top Menu Button
        favoritesDatabase = new HistoryDbHelper(getActivity());
        favoriteItem = new FavoriteItem();
        // The favorite listener starts with these codes and takes the spinner selection again at
        // each click.
        String favFromLang = LanguageCodes.toCode(languages.get(inputSpinner.getSelectedItemPosition()).getName());
        String favToLang = LanguageCodes.toCode(languages.get(outputSpinner.getSelectedItemPosition()).getName());
        // The check uses the fields loaded from the bundle; when the screen was not opened from
        // favorites they are null. If the lookup throws, the exception is swallowed and
        // favoriteSaved keeps its current value, which starts as true.
        try {
            Boolean favoriteChecked = false;
            final Boolean alreadySaved = favoritesDatabase.hasHistoryEntry(favoriteInput, 2, favoriteFromLang, favoriteToLang);
            // An entry already stored with type 2 makes the first click of the favorite button
            // delete it rather than insert it.
            if (alreadySaved) {
                favoriteSaved = false;
            } else {
                favoriteSaved = true;
            }

        } catch (Exception e) {
        }

        // This first call sets the transliteration menu visibility for the restored target
        // language before any listener fires.
        updateTranslateMenu();

        micButton.setOnClickListener(new MicClickListener());
        clearButton.setOnClickListener(new ClearClickListener());
        pasteButton.setOnClickListener(new PasteClickListener());

        //region Camera Button onClickListener
        cameraButton.setOnClickListener(new CameraClickListener());
        //endregion

        //region Gallery Button onClickListener
        galleryButton.setOnClickListener(new GalleryClickListener());
        //endregion

        addFavoriteButton.setOnClickListener(new AddFavoriteClickListener(favFromLang, favToLang));
        shareButton.setOnClickListener(new ShareClickListener());
        copyButton.setOnClickListener(new CopyClickListener());

        //region Translate Button onClickListener
        translateButton.setOnClickListener(new TranslateClickListener());
        //endregion

        if (swapFlipped) {
            // Runs once per setupListeners call, so the icon and flag flip here as well as on each
            // swap click.
            swapButton.setBackgroundResource(R.drawable.ic_swap_flip);
            swapFlipped = false;
        } else {
            swapButton.setBackgroundResource(R.drawable.ic_swap);
            swapFlipped = true;
        }
        // The swap listener exchanges the two spinner positions; their listeners then persist both
        // positions.
        swapButton.setOnClickListener(new SwapClickListener());
        //region Kurdish Translate Menu Listeners
        translateMenu.setOnMenuToggleListener(new MenuToggleListener());
        //endregion
        //endregion
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked gallery image goes straight to the crop screen, and null data means nothing
        // usable was returned.
        if (requestCode == REQUEST_GALLERY_PICK && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                startImageCrop(data.getData());
            } else {
                showToast(getString(R.string.loadimgfailed));
            }
        }
        // The camera returns no Uri in its result, so the Uri stored in `url` before launch is
        // used instead.
        if (requestCode == REQUEST_CAMERA_CAPTURE && resultCode == Activity.RESULT_OK) {
            final Uri imageUri = url;
            if (imageUri != null) {
                startImageCrop(imageUri);
            } else {
                showToast(getString(R.string.loadimgfailed));
            }
        }
        // The crop flow has two outcomes: success decodes a scaled bitmap and runs text
        // recognition, and the crop library's error code only shows a toast.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Decoding goes through decodeSampledBitmap, so the bitmap is scaled down by a
                    // power of two before recognition.
                    Bitmap bitmap = decodeSampledBitmap(activity, result.getUri());

                    // Without a working recognizer or a decoded bitmap there is no recognition.
                    // When the recognizer is not operational a dialog explains it, and a
                    // low-storage toast is added if the storage-low broadcast is present.
                    if (!textRecognizer.isOperational() || bitmap == null) {
                        if (!textRecognizer.isOperational()) {
                            new AlertDialog.Builder(activity)
                                    .setMessage(getString(R.string.txtrecnotset))
                                    .show();
                        }

                        IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                        // Registering a null receiver returns the current sticky
                        // ACTION_DEVICE_STORAGE_LOW intent, or null when storage is not low,
                        // without registering anything.
                        Intent hasLowStorage = activity.registerReceiver(null, lowstorageFilter);

                        if (hasLowStorage != null) {
                            Toast.makeText(activity, getString(R.string.txttctnotdown), Toast.LENGTH_LONG).show();
                        }
                        return;
                    } else {
                        // start recognize text
                        recognizeText(bitmap);
                    }
                } catch (Throwable e) {
                    // Any failure while decoding or recognizing, including Errors caught as
                    // Throwable, ends in the same load-failed toast.
                    showToast(getString(R.string.loadimgfailed));
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showToast(getString(R.string.loadimgfailed));
            }
        }

        // Receive voice recognition result
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK
                && data != null) {
            try {
                List<String> results = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first entry of the recognizer's result list replaces the whole input text.
                String spokenText = results.get(0);

                inputText.setText(spokenText);

            } catch (Exception ex) {
                // On an exception each result is written in turn, so the input ends up holding the
                // last one.
                for (String spokenText : data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)) {
                    inputText.setText(spokenText);
                }
            }
        }
        // The super call runs after every branch, including the crop branch that returns early
        // only when recognition cannot run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void recognizeText(Bitmap bitmap) {
        // A new recognizer is built for each call because it is released at the end of this
        // method.
        textRecognizer = new TextRecognizer.Builder(activity).build();
        try {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            // detect returns blocks keyed by an id whose order does not follow their position on
            // the page, so they are copied into a list for sorting.
            SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);

            List<TextBlock> blocks = new ArrayList<>();
            for (int index = 0; index < textBlocks.size(); index++) {
                //extract scanned text blocks here
                TextBlock tBlock = textBlocks.valueAt(index);
                blocks.add(tBlock);
            }
            // Sorted top to bottom and then left to right, so the joined text follows the reading
            // order of the layout.
            Collections.sort(blocks, new TextBlockComparator());
            StringBuilder detectedText = new StringBuilder();
            // Each non-null block value becomes one line; blocks with no value add nothing.
            for (TextBlock textBlock : blocks) {
                if (textBlock != null && textBlock.getValue() != null) {
                    detectedText.append(textBlock.getValue());
                    detectedText.append("\n");
                }
            }
            // The input is replaced only when at least one block was found; otherwise the input
            // keeps its text and a toast reports the failed scan.
            if (blocks.size() == 0) {
                showToast(getString(R.string.scanfailed));
            } else {
                inputText.setText(detectedText.toString());
            }
            // Released on both the success and failure paths so the native detector does not stay
            // allocated.
            textRecognizer.release();
        } catch (Throwable e) {
            textRecognizer.release();
        }
    }

    /**
     * Two passes over the same Uri are needed: the first reads only the dimensions, and the second
     * decodes a downsampled bitmap.
     */
    private Bitmap decodeSampledBitmap(Context context, Uri uri) throws FileNotFoundException {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

        // Integer division per side against 600. For a 1800x1200 image the scale is min(3, 2) = 2;
        // for an image under 600 px on either side it is 0, which BitmapFactory treats as 1.
        int scale = Math.min(options.outWidth / 600, options.outHeight / 600);
        // Calculate inSampleSize
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        // The stream from the first pass has been consumed, so a new one is opened for the real
        // decode.
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
    }

    private void captureFromCamera() {
        // Camera output always goes to the same file name, so each capture overwrites the previous
        // one.
        cameraPending = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File image = new File(imagesFolder, "mypicture.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            url = FileProvider.getUriForFile(getActivity(), "com.talnezo.sardamdict.provider", image);
        } else {
            url = Uri.fromFile(image);
        }
        // EXTRA_OUTPUT makes the camera write the full image to `url` instead of returning a
        // thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
    }

    private void startImageCrop(Uri imageUri) {
        // Opens the crop library's screen with guidelines shown and the crop button relabeled as
        // translate; start(activity) delivers its result through the activity.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON).setCropMenuCropButtonIcon(R.drawable.abc_translate).setCropMenuCropButtonTitle("Translate")
                .start(activity);
    }

    public void showToast(String toastMessage) {
        // Toast Message
        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    private void showPlayServicesError() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        // The dialog message depends on the current Play services status; any status not listed
        // below leaves the message empty.
        final int service = googleApi.isGooglePlayServicesAvailable(getActivity());
        String errorMsg = "";
        switch (service) {
            case ConnectionResult.SERVICE_MISSING:
                errorMsg = getString(R.string.gps_ins);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                errorMsg = getString(R.string.gps_watupd);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorMsg = getString(R.string.gps_upd);
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorMsg = getString(R.string.gps_enbl);
                break;
            case ConnectionResult.SERVICE_INVALID:
                errorMsg = getString(R.string.gps_notauth);
                break;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(errorMsg);
        // The positive button's action depends on the same status code, which is passed to the
        // listener.
        alert.setPositiveButton(getString(R.string.histclearok), new GpsErrorDialogListener(service));
        alert.setNegativeButton(getString(R.string.histclearno), new DismissDialogListener());
        View dialogLayout = buildGpsDialogView(errorMsg);
        alert.setView(dialogLayout);
        alert.create().show();
    }

    private View buildGpsDialogView(String errorMsg) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The dialog body is inflated with a null parent because AlertDialog supplies its own
        // container.
        View dialogLayout = inflater.inflate(R.layout.gps_dlg, null);
        TextView messageLabel = (TextView) dialogLayout.findViewById(R.id
                .txt_gps_message);
        messageLabel.setText(errorMsg);
        return dialogLayout;
    }

    /**
     * Returns true only when the permission is already granted to this app.
     */
    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(AppCompatActivity activity, String permission, int requestCode) {
        // Requests a single permission; the result goes to the activity under the given request
        // code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }


    private void pickFromGallery() {
        Intent galleryIntent;
        try {
            // The pending flag is cleared before launching; if no gallery app exists,
            // ActivityNotFoundException is caught and only printed.
            galleryPending = false;
            galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image's Uri comes back in the result data and is handled in the
            // REQUEST_GALLERY_PICK branch.
            startActivityForResult(galleryIntent, REQUEST_GALLERY_PICK);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, as onCreateView does. A failure such as calling
        // getString while detached throws IllegalStateException, which is caught and printed.
        try {
            getActivity().setTitle(getString(R.string.frag_translate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders blocks by the top edge of their bounding box first and the left edge second. Tops of
     * 5 and 10 put the top-5 block first whatever the lefts are; equal tops of 10 with lefts of 50
     * and 20 put the left-20 block first.
     */
    class TextBlockComparator implements Comparator<TextBlock> {
        @Override
        public int compare(TextBlock o1, TextBlock o2) {
            int diffOfTops = o1.getBoundingBox().top - o2.getBoundingBox().top;
            int diffOfLefts = o1.getBoundingBox().left - o2.getBoundingBox().left;
            if (diffOfTops != 0) {
                return diffOfTops;
            }
            return diffOfLefts;
        }
    }

    //region Event Listeners
    //region Left Panel Buttons (Input)
    class MicClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Voice Input Button onClickListener
            Intent intent = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Free-form model with the device's default locale, so recognition language follows
            // the system setting, not the selected source spinner.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            // Text Message when speaking
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    getString(R.string.saysomething));

            try {
                // The recognized text comes back in onActivityResult under speechRequestCode;
                // devices without a recognizer land in the catch and get a toast.
                startActivityForResult(intent, speechRequestCode);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, getString(R.string.sttnotsupport),
                        Toast.LENGTH_SHORT).show();
            }
            // The input menu closes after every attempt, whether the recognizer started or not.
            inputMenu.close(true);
            //endregion
        }
    }

    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Clear Input & Output Button onClickListener
            try {
                // Clears both panes together so no stale output remains for empty input.
                inputText.setText("");
                outputText.setText("");
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.unknowerror),
                        Toast.LENGTH_SHORT).show();
            }
            inputMenu.close(true);
            //endregion
        }
    }

    class PasteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Paste Clipboard CopiedText to Input Button onClickListener
            inputMenu.close(true);
            // From Honeycomb on, the content clipboard API is used and only plain-text clips are
            // read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(activity.CLIPBOARD_SERVICE);

                // Only the first clip item is read, and its text is appended to the current input
                // rather than replacing it.
                if (clipboard.hasPrimaryClip()) {
                    android.content.ClipDescription description = clipboard.getPrimaryClipDescription();
                    android.content.ClipData data = clipboard.getPrimaryClip();

                    if (data != null && description != null && description.hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN))
                        inputText.append(String.valueOf(data.getItemAt(0).getText()));
                }
            } else {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(activity.CLIPBOARD_SERVICE);
                // On older versions the legacy getText is used, and its text is appended the same
                // way.
                inputText.append(clipboard.getText().toString());
            }
            //endregion
        }
    }

    //region Input via ImageMenu Buttons (Sub Button for Left Panel)
    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Add Image by Camera Button onClickListener
            if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Without storage permission the click only requests it; the camera does not start
                // and the menu stays open until a later click.
                requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, TranslateFragment.REQUEST_CAMERA_PERMISSION);
            } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
                showPlayServicesError();
                imageMenu.close(true);
            } else {
                // Camera capture runs only when the storage permission is granted and Play
                // services report SUCCESS, since recognition of the result needs them.
                cameraPending = true;
                captureFromCamera();
                imageMenu.close(true);
            }
            //endregion
        }
    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Add Image by Gallery Button onClickListener
            if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Same permission gate as the camera, reported to the activity under the gallery
                // request code.
                requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, TranslateFragment.REQUEST_GALLERY_PERMISSION);
            } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
                showPlayServicesError();
                imageMenu.close(true);
            } else {
                // The gallery flow needs the same two conditions as the camera before the picker
                // opens.
                galleryPending = true;
                pickFromGallery();
                imageMenu.close(true);
            }
            //endregion
        }
    }
    //endregion
    //endregion

    //region Right Panel Buttons (Output)
    class AddFavoriteClickListener implements View.OnClickListener {

        /**
         * fromLang and toLang start with the codes given at setup, but each click replaces them
         * with the codes of the current selection.
         */
        private String fromLang;
        private String toLang;

        AddFavoriteClickListener(String fromLang, String toLang) {
            this.fromLang = fromLang;
            this.toLang = toLang;
        }

        @Override
        public void onClick(View v) {
            //region Add Or Remove From Favorites Button onClickListener
            fromLang = LanguageCodes.toCode(languages.get(inputSpinner.getSelectedItemPosition()).getName());
            toLang = LanguageCodes.toCode(languages.get(outputSpinner.getSelectedItemPosition()).getName());
            try {
                // Empty input changes nothing, including the toggle state.
                if (inputText.getText().toString().length() > 0) {
                    // Inserting and deleting alternate on each click, driven by favoriteSaved.
                    if (favoriteSaved == true) {
                        // The lookup and insert both use type value 2 and the language codes
                        // selected at this click. The insert only happens if the same input is not
                        // stored already.
                        final Boolean alreadySaved = favoritesDatabase.hasHistoryEntry(inputText
                                .getText().toString(), 2, fromLang, toLang);

                        // The lookup prevents a duplicate row for the same input, type and
                        // language pair; the toggle still flips when the row already existed.
                        if (!alreadySaved) {
                            // Stores input, output, both codes, the current time in milliseconds,
                            // type 2 and both spinner positions, which the favorites screen can
                            // pass back through the bundle.
                            favoritesDatabase.insertHistory(inputText.getText().toString(), outputText
                                            .getText().toString(),
                                    fromLang, toLang, System.currentTimeMillis(), 2,
                                    inputSpinner.getSelectedItemPosition(), outputSpinner.getSelectedItemPosition());
                        }
                        // After an insert the next click removes the entry.
                        favoriteSaved = false;
                    } else if (favoriteSaved == false) {

                        // Removal matches on input text and source code only, not on the target
                        // code.
                        favoritesDatabase
                                .deleteType2EntryByLanguage(inputText.getText().toString(),
                                        fromLang);
                        // Any exception from the database is swallowed without flipping the
                        // toggle, so favoriteSaved keeps its previous value.
                        favoriteSaved = true;
                    }
                }
            } catch (Exception e) {

            }

            outputMenu.close(true);
            //endregion
        }
    }

    class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region CopyText to Clipboard(Right Panel) Button onClickListener
            try {
                // Empty output gets a toast instead of copying; any exception gets the clipboard
                // toast from the catch.
                if (outputText.getText().toString().length() == 0) {
                    Toast.makeText(
                            activity,
                            getString(R.string.notxt),
                            Toast.LENGTH_SHORT).show();
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
                            .getSystemService(activity.CLIPBOARD_SERVICE);
                    // The legacy setText replaces the clipboard contents with the output text.
                    clipboard.setText(outputText.getText().toString());

                    // The confirmation names both selected languages, read as Language objects
                    // from the adapters.
                    Toast.makeText(
                            activity,
                            ((Language) inputSpinner.getSelectedItem()).getName() + " To "
                                    + ((Language) outputSpinner.getSelectedItem()).getName() +
                                    " Copied to clipboard!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.clipboardempty),
                        Toast.LENGTH_SHORT).show();
            }
            outputMenu.close(true);
            //endregion
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Share Output Text Button onClickListener
            try {
                // Nothing is shared when the output is empty.
                if (outputText.getText().toString().length() == 0) {
                    Toast.makeText(
                            activity,
                            getString(R.string.notxt),
                            Toast.LENGTH_SHORT).show();
                } else

                {
                    // The shared text is the output followed by a newline and a fixed credit line.
                    String txtToShare = outputText.getText().toString();
                    txtToShare = txtToShare + "\n";
                    txtToShare = txtToShare + "Translated by SardamDict Pro";

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, txtToShare);
                    // The chooser lists apps that accept plain-text ACTION_SEND and is titled with
                    // both language names.
                    startActivity(Intent
                            .createChooser(sendIntent,
                                    "Share "
                                            + ((Language) inputSpinner
                                            .getSelectedItem())
                                            .getName()
                                            + " To "
                                            + ((Language) outputSpinner
                                            .getSelectedItem())
                                            .getName()
                                            + " with..."));
                }
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.unknowerror), Toast.LENGTH_SHORT).show();
            }
            outputMenu.close(true);
            //endregion
        }
    }
    //endregion

    //region Translate Button
    class TranslateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Translation Button onClickListener
            if (inputText.getText().toString().length() <= 0) {
                // Input is accepted only from 1 to 4999 characters: an empty input gets a toast
                // here, and 5000 or more gets the length-limit toast.
                Toast.makeText(getActivity(),
                        getString(R.string.entertxt),
                        Toast.LENGTH_SHORT).show();
            } else if (inputText.getText().toString().length() >= 5000) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.txtlimited),
                        Toast.LENGTH_SHORT).show();
            } else if (isNetworkAvailable(getActivity())) {
                try {
                    // translate() starts the request before the keyboard is hidden, so an
                    // exception while hiding (for example when no view has focus) is caught and
                    // printed without affecting the request already started.
                    translate();

                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(), 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.cnn_err),
                        Toast.LENGTH_SHORT).show();
            }
            // The transliteration menu is closed when open, so its toggle listener sees a closed
            // state.
            if (translateMenu.isOpened()) {
                translateMenu.close(true);
            }
            //endregion
        }
    }
    //endregion

    //region Swap Both Panel Button
    class SwapClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //region Swap Language-Text Button onClickListener
            int leftPos = inputSpinner.getSelectedItemPosition();
            // Each swap exchanges only the spinner positions; the input and output texts stay
            // where they are.
            int rightPos = outputSpinner.getSelectedItemPosition();
            inputSpinner.setSelection(rightPos);
            outputSpinner.setSelection(leftPos);

            // Each swap toggles the icon state, so repeated swaps alternate the two drawables.
            if (swapFlipped) {
                swapButton.setBackgroundResource(R.drawable.ic_swap_flip);
                swapFlipped = false;
            } else {
                swapButton.setBackgroundResource(R.drawable.ic_swap);
                swapFlipped = true;
            }
            //endregion
        }
    }
    //endregion

    class MenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
        @Override
        public void onMenuToggle(boolean opened) {
            //region Kurdish Translate Menu Listeners
            if (opened) {
                // Opening the menu transliterates whatever the output pane holds and writes the
                // result back into it; empty output gets a toast.
                if (outputText.getText().length() != 0) {
                    String sourceString = outputText.getText().toString();
                    // The result replaces the translated text in place, so opening the menu again
                    // would transliterate text that has already been converted.
                    String transliterated = TranslateFragment.transliterate(sourceString);
                    outputText.setText(transliterated);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.notranstxt),
                            Toast.LENGTH_LONG).show();
                }
            } else if (inputText.getText().toString().length() <= 0) {
                // Closing the menu goes through the same input checks as the translate button and
                // translates again, which puts fresh output back in place of the transliterated
                // text.
                Toast.makeText(getActivity(),
                        getString(R.string.entertxt),
                        Toast.LENGTH_SHORT).show();
            } else if (inputText.getText().toString().length() >= 5000) {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.txtlimited),
                        Toast.LENGTH_SHORT).show();
            } else if (isNetworkAvailable(getActivity())) {
                try {
                    // The same order as the translate button applies: the request starts before
                    // the keyboard is hidden.
                    translate();
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.cnn_err),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    //endregion

    class GpsErrorDialogListener implements DialogInterface.OnClickListener {
        /**
         * The Play services status captured when the dialog was built, which decides what the
         * positive button does.
         */
        private final int service;

        GpsErrorDialogListener(int service) {
            this.service = service;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the missing and update-required statuses open the store page for Play services;
            // every other status makes the button just dismiss the dialog.
            switch (service) {
                case ConnectionResult.SERVICE_MISSING:
                    try {
                        // The market: scheme is tried first, and when no app handles it the web
                        // store URL is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    break;
            }
        }
    }

    /**
     * A no-op listener, so the negative button only dismisses the dialog.
     */
    class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }


    // Pairs of regex pattern and replacement for Latin to Arabic-script Kurdish transliteration
    private static final String[] REPLACEMENTS = {
            "(^|[^a-z\u00ea\u00ee\u00fb\u00e7\u015f0-9'\u2019])([aeiou\u00ea\u00ee\u00fb])", "$1\u0626$2",
            "(\u0626)([u\u00fb])([^\u00ea\u00ee\u00fb\u00e7\u015fa-z0-9])", "\u0648$3",
            "a", "\u0627",
            "b", "\u0628",
            "ch", "\u0686",
            "\u00e7", "\u0686",
            "c", "\u062c",
            "d", "\u062f",
            "ee", "\u06ce",
            "\u00ea", "\u06ce",
            "\u00e9", "\u06ce",
            "e", "\u06d5",
            "f", "\u0641",
            "gh", "\u063a",
            "g", "\u06af",
            "hh", "\u062d",
            "sh", "\u0634",
            "\u015f", "\u0634",
            "h", "\u06be",
            "\u00ee", "\u06cc",
            "y", "\u06cc",
            "\u00ed", "\u06cc",
            "j", "\u0698",
            "k", "\u06a9",
            "ll", "\u06b5",
            "l", "\u0644",
            "m", "\u0645",
            "n", "\u0646",
            "o", "\u06c6",
            "p", "\u067e",
            "q", "\u0642",
            "rr", "\u0695",
            "r", "\u0631",
            "s", "\u0633",
            "t", "\u062a",
            "uu", "\u0648\u0648",
            "\u00fb", "\u0648\u0648",
            "\u00fa", "\u0648\u0648",
            "u", "\u0648",
            "w", "\u0648",
            "v", "\u06a4",
            "x", "\u062e",
            "z", "\u0632",
            "'", "\u0639",
            "\u2019", "\u0639",
            "\\?", "\u061f",
            "\\,", "\u060c",
            "\\;", "\u061b",
            "i", ""
            ,
            "[ ]+()\u0626(\u0645|\u06cc|\u06d5|\u06cc\u0646|\u0646|\u0627|\u06ce|\u06ce\u0646)($|[^\u0621-\u064a\u0671-\u06d5])", "$1$2$3",
            "[ ]+()(\u06cc\u06cc|\u06cc\u06d5|\u06cc\u0627|\u06cc\u06ce|\u06cc\u06ce\u0646)($|[^\u0621-\u064a\u0671-\u06d5])", "$1$2$3",
            "([^\u0621-\u064a\u0671-\u06d5])\u0626(\u0645|\u06cc|\u06d5|\u06cc\u0646|\u0646|\u0627|\u06ce|\u06ce\u0646)($|[^\u0621-\u064a\u0671-\u06d5])", "$1$2$3",
            "0", "\u0660", "1", "\u0661", "2", "\u0662", "3", "\u0663", "4", "\u0664",
            "5", "\u0665", "6", "\u0666", "7", "\u0667", "8", "\u0668", "9", "\u0669",
    };

    /**
     * Applies every pattern and replacement pair of REPLACEMENTS as a regex, in array order, to
     * the lowercased source. Order is essential: digraphs such as "ch", "sh", "gh", "ll" and "rr"
     * come before their single letters, so "chaw" has its "ch" replaced before the "c" and "h"
     * rules run. The first two pairs run on Latin text to mark and handle word-initial vowels, "i"
     * is then deleted, the three suffix rules work on the converted script, and digits are
     * converted last.
     */
    public static String transliterate(String source) {
        String string = source;
        // Steps by two so REPLACEMENTS[i] is a pattern and REPLACEMENTS[i + 1] its replacement;
        // the bound i <= length - 2 keeps i + 1 in range, and a trailing unpaired entry would be
        // skipped.
        for (int i = 0; i <= REPLACEMENTS.length - 2; i += 2) {
            String from = REPLACEMENTS[i];
            String to = REPLACEMENTS[i + 1];
            // Lowercasing on every pass keeps uppercase Latin input matching the lowercase
            // patterns. Each pattern is a regex, which is why "?", "," and ";" are escaped in the
            // table, and a replacement's $n refers to that pattern's groups.
            string = string.toLowerCase().replaceAll(from, to);
        }
        // Text that no pattern matches passes through unchanged apart from lowercasing.
        return string;
    }


}
