/*
 * Lets the user add a word and its meaning to one of sixteen dictionary tables in a local SQLite
 * database. onCreateView inflates the layout, sets the title and wires the views. A text watcher
 * clears the source-word field once it reaches 35 characters. Tapping the button checks that both
 * trimmed fields are filled, then opens a confirmation dialog whose positive button passes the
 * trimmed pair to insertWord. insertWord picks the table from the spinner position, builds an
 * INSERT with single quotes doubled, runs it and closes the database, and the confirm handler
 * shows a success or error toast depending on whether an SQLException came back.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * The view fields and activity are only set once onCreateView has run, so every listener and
 * insertWord depend on that call having happened first.
 */
public class NewWordFragment extends Fragment {
	
	/**
	 * Package-private so the inner listener classes can read the fields' current contents at event
	 * time rather than copies taken at setup.
	 */
	EditText engWrdEd;
	EditText kurWrdEd;
	Spinner dictSpinner;
	Button newordBtn;
	
	View rootView;
	/**
	 * Cached in onCreateView and used by insertWord to build the database helper and by the save
	 * handler's catch block for its toast.
	 */
	private Activity activity;
	
	/**
	 * Passed unchanged to DatabaseHelper on each insertWord call.
	 */
	private static final String DATABASE_ASSET_NAME = "KurdiNaskhB.ttf";
	
    /**
     * Shared by every INSERT branch; only the spinner position 0 branch also fills the two IPA
     * columns.
     */
    private static final String WORD_COLUMN = "word";
	private static final String UK_IPA_COLUMN = "uk_ipa";
	private static final String US_IPA_COLUMN = "us_ipa";
	private static final String KURDISH_MEANING_COLUMN = "kurdish_meaning";
	
	/**
	 * Written into both IPA columns by the position 0 insert, which lists four columns while every
	 * other branch lists two.
	 */
	private static final String EMPTY_VALUE = "";
	
	/**
	 * Fragment subclasses need a public no-argument constructor so the framework can re-create
	 * them, for example after a configuration change.
	 */
	public NewWordFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.n_l, container, false);
		activity = getActivity();
		// The title comes from a string resource run through DecodeUtils.decodeBase64Twice before
		// display, the same path every toast and dialog label below takes.
		activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_nd)));
		// Must run after rootView is inflated, since initViews looks every widget up inside it.
		initViews();
		return rootView;
	}
	
	private void initViews() {
		   engWrdEd = (EditText) rootView.findViewById(R.id.engWrdEd);
		   kurWrdEd = (EditText) rootView.findViewById(R.id.kurWrdEd);
		   dictSpinner = (Spinner) rootView.findViewById(R.id.dictSpinner);
		   newordBtn = (Button) rootView.findViewById(R.id.newordBtn);
		   
		   // The order of this array is the contract with insertWord: entry i of the spinner is
		   // written to the table chosen by the branch for position i, so reordering or inserting
		   // entries changes which table receives a word.
		   String[] items = getResources().getStringArray(R.array.dictionary_names);
		   
		   ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, items);

		   // Uses the standard platform layouts, one for the closed spinner and one for its
		   // dropdown rows.
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

           dictSpinner.setAdapter(adapter);
		   
		   // Starting at position 0 means an untouched form targets the entoku table, the
		   // four-column insert.
		   dictSpinner.setSelection(0);
		   // Only the source-word field is length-limited; the meaning field has no watcher.
		   engWrdEd.addTextChangedListener(new wrdLengthCheck());
		   newordBtn.setOnClickListener(new SaveClickListener());
		}
		
		/*
         * Validates that entered word is not too long
         */
        class wrdLengthCheck implements TextWatcher {

            @Override
            public void afterTextChanged(Editable text) {		
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start,
                    int before, int count) {
                // Any change that brings the length to 35 or more, whether the 35th typed
                // character or a long paste, triggers the clear, so the field keeps at most 34
                // characters and a longer paste is discarded as a whole.
                if (engWrdEd.getText().length() >= 35) {
    				//Tell the user that the entered word is too long and clear it.
    				Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.wd_lim)), Toast.LENGTH_SHORT).show();
                    // setText calls this watcher again with an empty field, which is below the
                    // limit, so the clear stops after that one extra call.
                    engWrdEd.setText("");
                }
            }
        }
        
        
        /*
         * Handles the save button.
         */
        class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
				try {
					// The trimmed copies drive both the emptiness checks and the values saved, so
					// a field holding only spaces counts as empty.
					String wrdEdTxt = engWrdEd.getText().toString().trim();
					String kurWrdEdTxt = kurWrdEd.getText().toString().trim();
					
					// Checks run in order: both empty gives the nw_bl0 toast, only the source word
					// empty gives nw_bl1, only the meaning empty gives nw_bl2, and just when both
					// are filled does the dialog open.
					if(wrdEdTxt.equals("") && kurWrdEdTxt.equals("")){
						Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.nw_bl0)), Toast.LENGTH_SHORT).show();
					}
					else{
						if(wrdEdTxt.equals("")){
							Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.nw_bl1)), Toast.LENGTH_SHORT).show();
						}
						else{
							if(kurWrdEdTxt.equals("")){
								Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.nw_bl2)), Toast.LENGTH_SHORT).show();
							}
							else{
									// Nothing is written here; the save waits until the user
									// confirms in this dialog.
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									
									builder.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_c1)));
									
									// The message joins dlg_c2, the raw untrimmed source-word
									// text, dlg_c3, the spinner's selected label and dlg_c4 in
									// that order. The saved pair is the trimmed copies, so
									// surrounding spaces can show here but are not stored.
									builder.setMessage(
											new StringBuffer()
												.append(
														new StringBuffer()
														   .append(
																new StringBuffer()
																   .append(
																		new StringBuffer()
																		   .append(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_c2)))
																		   .append(engWrdEd.getText().toString())
																		   .toString()
																   )
																   .append(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_c3)))
																   .toString()
														   )
														   .append(dictSpinner.getSelectedItem().toString())
														   .toString()
												)
												.append(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_c4)))
												.toString());
									
									// The listener captures the trimmed strings at this moment, so
									// later edits to the fields do not change what is saved. The
									// spinner position is still read later, inside insertWord,
									// when the user confirms.
									builder.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_y)), new ConfirmClickListener(wrdEdTxt, kurWrdEdTxt));
										
									// Cancelling only dismisses the dialog; both fields keep their
									// text so the user can edit and save again.
									builder.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_n)), new CancelClickListener());

									AlertDialog alertDialog = builder.create();

									alertDialog.show();
									return;		
							}
						}
					}
				}
				catch(Exception e) {
					// Catches any exception thrown while reading the fields or building and
					// showing the dialog, for example a null selected spinner item, and reports it
					// with the generic rr_e toast instead of crashing.
					Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.rr_e)), Toast.LENGTH_SHORT).show();
				}
        }

        }
        
        /**
         * Holds the word pair for the positive dialog button until the user confirms.
         */
        class ConfirmClickListener	implements android.content.DialogInterface.OnClickListener {

        	/**
        	 * Both values are trimmed but not yet quote-escaped; the doubling happens inside
        	 * insertWord.
        	 */
        	String engWord;
        	String kurWord;
        	
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// insertWord runs before the toast. If it rethrows an SQLException, the error toast
            	// is shown instead of the success toast.
            	try {
            		// Returns normally even when the spinner position matches no branch, in which
            		// case nothing is inserted but the success toast still follows.
            		insertWord(engWord, kurWord);
					Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.nw_ad)), Toast.LENGTH_SHORT).show();
            	} catch (SQLException e) {
					Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.rr_e)), Toast.LENGTH_SHORT).show();
            	}
            }
            
            /**
             * Called by the save handler with the trimmed source word and meaning, in that order.
             */
            ConfirmClickListener(String engW, String kurW){
            	engWord = engW;
            	kurWord = kurW;
            }

        }
        
        class CancelClickListener implements android.content.DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
        		// No other state changes, so a cancel leaves the database untouched.
        		dialog.dismiss();	
            }

        }
        
        /**
         * Writes one row for the pair into the table matching the current spinner position,
         * opening a fresh database through DatabaseHelper and closing it before returning. The
         * statement is built by string concatenation after single quotes are doubled. On an
         * SQLException the database is closed and the exception is rethrown to the caller, which
         * ConfirmClickListener turns into the error toast. A position outside 0 to 15 runs no
         * statement and returns normally.
         */
        public void insertWord(String wrdEdTxt, String kurWrdEdTxt){
        	// Each call builds its own helper and database handle, so no connection is kept
        	// between saves.
        	DatabaseHelper databaseHelper = new DatabaseHelper(activity,DATABASE_ASSET_NAME);
            
			SQLiteDatabase sqLiteDatabase = databaseHelper.openDatabase();

			// Double single quotes so the entered text stays inside its SQL string literal.
			if (wrdEdTxt != null) {
				// For example the entry it's becomes it''s, which SQLite reads back as it's inside
				// the quoted literal.
				wrdEdTxt = wrdEdTxt.replace("'", "''");
			}
			if (kurWrdEdTxt != null) {
				kurWrdEdTxt = kurWrdEdTxt.replace("'", "''");
			}

			// The try starts after escaping, so only failures from the branch statements and the
			// close call below reach the catch.
			try{
				//When the en-ku dictionary is selected.
				if(dictSpinner.getSelectedItemPosition() == 0){
					// Position 0 inserts four columns, word, kurdish_meaning, uk_ipa and us_ipa,
					// with EMPTY_VALUE for both IPA columns. For the pair it's and x this builds
					// INSERT INTO entoku (word, kurdish_meaning, uk_ipa, us_ipa) VALUES ('it''s',
					// 'x', then EMPTY_VALUE quoted twice, then the closing parenthesis.
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(
					                new StringBuffer()
					                 .append(
					                  new StringBuffer()
					                   .append(
					                    new StringBuffer()
					                     .append(
					                      new StringBuffer()
					                       .append(
					                        new StringBuffer()
					                         .append(
					                          new StringBuffer()
					                           .append(
					                            new StringBuffer()
					                             .append(
					                              new StringBuffer()
					                               .append(new StringBuffer().append("INSERT INTO entoku (").append(WORD_COLUMN).toString())
					                               .append(", ")
					                               .toString()
					                             )
					                             .append(KURDISH_MEANING_COLUMN)
					                             .toString()
					                           )
					                           .append(", ")
					                           .toString()
					                         )
					                         .append(UK_IPA_COLUMN)
					                         .toString()
					                       )
					                       .append(", ")
					                       .toString()
					                     )
					                     .append(US_IPA_COLUMN)
					                     .toString()
					                   )
					                   .append(") VALUES ('")
					                   .toString()
					                 )
					                 .append(wrdEdTxt)
					                 .toString()
					               )
					               .append("', '")
					               .toString()
					             )
					             .append(kurWrdEdTxt)
					             .toString()
					           )
					           .append("', '")
					           .toString()
					         )
					         .append(EMPTY_VALUE)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(EMPTY_VALUE)
					     .toString()
					   )
					   .append("') ")
					   .toString()
					);
				}
				
				/*
				 * When the ku-en dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 1){
					// Positions 1 through 15 all build the same two-column statement and differ
					// only in table name. For the pair it's and x at position 1 the result is
					// INSERT INTO kutoen (word, kurdish_meaning) VALUES ('it''s', 'x'). Adding a
					// dictionary needs an array entry and a branch like this at the matching
					// position.
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO kutoen (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
				
				/*
				 * When the ar-ku dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 2){
					// Position 2 follows the two-column pattern, with artoku as the target table.
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO artoku (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
				
				/*
				 * When the ku-ar dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 3){
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO kutoar (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
				
				/*
				 * When the sv-ku dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 4){
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO svtoku (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
				
				/*
				 * When the ku-sv dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 5){
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO kutosv (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
				
				/*
				 * When the ru-ku dictionary is selected.
				 */
				else if(dictSpinner.getSelectedItemPosition() == 6){
					// Position 6 writes to rutoku; pairs alternate here, each even position
					// followed by an odd one naming the reverse table.
					sqLiteDatabase.execSQL(
					  new StringBuffer()
					   .append(
					    new StringBuffer()
					     .append(
					      new StringBuffer()
					       .append(
					        new StringBuffer()
					         .append(
					          new StringBuffer()
					           .append(
					            new StringBuffer()
					             .append(
					              new StringBuffer()
					               .append(new StringBuffer().append("INSERT INTO rutoku (").append(WORD_COLUMN).toString())
					               .append(", ")
					               .toString()
					             )
					             .append(KURDISH_MEANING_COLUMN)
					             .toString()
					           )
					           .append(") VALUES ('")
					           .toString()
					         )
					         .append(wrdEdTxt)
					         .toString()
					       )
					       .append("', '")
					       .toString()
					     )
					     .append(kurWrdEdTxt)
					     .toString()
					   )
					   .append("') ")
					   .toString());
				}
			
			/*
			 * When the ku-ru dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 7){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO kutoru (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the fa-ku dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 8){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO fatoku (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the ku-fa dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 9){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO kutofa (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the tr-ku dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 10){
				// Position 10 writes to trtoku, with the same two columns and quoting as every
				// other non-zero branch.
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO trtoku (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the ku-tr dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 11){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO kutotr (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the gr-ku dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 12){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO grtoku (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the ku-gr dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 13){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO kutogr (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the fr-ku dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 14){
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO frtoku (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			
			/*
			 * When the ku-fr dictionary is selected.
			 */
			else if(dictSpinner.getSelectedItemPosition() == 15){
				// Position 15 is the last one mapped; any later array entry, or no selection,
				// falls through to the close below without writing anything.
				sqLiteDatabase.execSQL(
				  new StringBuffer()
				   .append(
				    new StringBuffer()
				     .append(
				      new StringBuffer()
				       .append(
				        new StringBuffer()
				         .append(
				          new StringBuffer()
				           .append(
				            new StringBuffer()
				             .append(
				              new StringBuffer()
				               .append(new StringBuffer().append("INSERT INTO kutofr (").append(WORD_COLUMN).toString())
				               .append(", ")
				               .toString()
				             )
				             .append(KURDISH_MEANING_COLUMN)
				             .toString()
				           )
				           .append(") VALUES ('")
				           .toString()
				         )
				         .append(wrdEdTxt)
				         .toString()
				       )
				       .append("', '")
				       .toString()
				     )
				     .append(kurWrdEdTxt)
				     .toString()
				   )
				   .append("') ")
				   .toString());
			}
			// Reached after whichever branch ran, or after none matched. When execSQL throws, the
			// catch below closes the database instead.
			sqLiteDatabase.close();
			}
			catch (SQLException e) {
	         // Closed here because the normal close above is skipped when a statement throws.
	         sqLiteDatabase.close();
	         // Rethrown so ConfirmClickListener shows the error toast instead of the success
	         // toast.
	         throw e;
	         }
		}
	
}
