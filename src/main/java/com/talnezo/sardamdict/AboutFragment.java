/*
 * Builds an about screen whose text views and four image buttons each hand off to another app: a
 * Facebook page, an email composer, the phone dialer, a Twitter profile or a share chooser.
 * onCreateView inflates the layout, stores the hosting activity and then calls initViews.
 * initViews looks up the views, linkifies four text views and attaches one listener object per
 * clickable view. The email and share actions are shared helpers called from listeners. Each click
 * handler catches at least ActivityNotFoundException and shows a short toast built from
 * DecodeUtils.decodeBase64Twice output instead of letting it escape.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * An about page whose views open external apps. Each action catches exceptions and shows a toast
 * rather than crashing.
 */
public class AboutFragment extends Fragment {

    /**
     * Set in onCreateView before initViews attaches any listener, so every toast in the click
     * handlers has a context to use.
     */
    private Activity activity;

    private ScrollView aboutScrollView;
    private TextView suggestAsiaView;
    TextView contributorFacebookView , emailView , homeLinkView , facebookView ,
            facebookTextView, extraTextView ;
    ImageButton linkButton1 , linkButton2 , linkButton3 , linkButton4 ;
    View rootView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.a_l, container, false);


        activity = getActivity();//get main activity instance
        // The title resource goes through DecodeUtils.decodeBase64Twice before display, as do the
        // subject, chooser and error strings used below.
        activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_at)));//set page title

        initViews();//initialize the fragment's views

        return rootView;
    }




    //initialize all views
    private void initViews(){
        // All lookups go through rootView, so initViews must run after the inflate in
        // onCreateView.
        emailView = (TextView) rootView.findViewById(R.id.myemail);
        facebookTextView = (TextView) rootView.findViewById(R.id.myfacebooktxt);
        facebookView = (TextView) rootView.findViewById(R.id.myface);
        contributorFacebookView = (TextView) rootView.findViewById(R.id.sarbastface);
        suggestAsiaView= (TextView) rootView.findViewById(R.id.suggstAsia);
        homeLinkView = (TextView) rootView.findViewById(R.id.home4tlink);
        aboutScrollView = (ScrollView) rootView.findViewById(R.id.aboutScrollView);




        // A failure here only shows a toast; the setup of links and listeners below still
        // continues.
        try{
            // View.LAYOUT_DIRECTION_LTR keeps this content left-to-right even under a
            // right-to-left locale.
            aboutScrollView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }catch(Exception e){//layout direction not supported, inform the user

            Toast.makeText( getActivity() , "Layout setting error occured." , Toast.LENGTH_LONG ).show();
        }




        // Linkify.ALL turns any web address, email address, phone number or map address found in
        // the text into clickable spans.
        Linkify.addLinks( facebookTextView , Linkify.ALL);
        Linkify.addLinks( contributorFacebookView , Linkify.ALL);
        Linkify.addLinks( facebookView , Linkify.ALL);
        Linkify.addLinks( homeLinkView , Linkify.ALL);



        linkButton1 = (ImageButton) rootView.findViewById(R.id.linki1);
        linkButton2= (ImageButton) rootView.findViewById(R.id.linki2);
        linkButton3= (ImageButton) rootView.findViewById(R.id.linki3);
        linkButton4= (ImageButton) rootView.findViewById(R.id.linki4);



        // Each clickable view gets its own listener instance; emailView and linkButton2 both end
        // in sendEmail, and linkButton4 ends in shareApp.
        facebookView.setOnClickListener(new OpenAuthorFacebookListener());




        contributorFacebookView.setOnClickListener(new OpenContributorFacebookListener());


        emailView.setOnClickListener(new EmailClickListener());


        suggestAsiaView.setOnClickListener(new DialPhoneListener());



        linkButton1.setOnClickListener(new OpenPublisherFacebookListener());

        linkButton2.setOnClickListener(new EmailLinkClickListener());


        linkButton3.setOnClickListener(new OpenTwitterListener());


        linkButton4.setOnClickListener(new ShareClickListener());

    }




    //compose Email Intent with stored email and subject values
    private void sendEmail(){
        try {
            // ACTION_SENDTO with a mailto: URI limits the candidates to apps that handle mailto
            // links, and EXTRA_EMAIL takes a String array, hence the one-element array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/html")
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"})
                    .putExtra(Intent.EXTRA_SUBJECT, DecodeUtils.decodeBase64Twice(getString(R.string.impt)));
            // createChooser makes the system show the app picker under the decoded title rather
            // than going straight to a default app.
            startActivity(
                    Intent.createChooser(
                            emailIntent, DecodeUtils.decodeBase64Twice(getString(R.string.sd_el))
                    )
            );
        }catch(Exception e){
            Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
        }
    }






    //compose invitation Intent with stored subject and descriptions values
    private void shareApp(){
        try {
            // ACTION_SEND with text/plain reaches any app that accepts shared text; EXTRA_SUBJECT
            // and EXTRA_TEXT carry the decoded invitation strings.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, DecodeUtils.decodeBase64Twice(getString(R.string.dlg_sbjt)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, DecodeUtils.decodeBase64Twice(getString(R.string.dlg_dc)));
            startActivity(
                    Intent.createChooser(
                            shareIntent, DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))
                    )
            );
        }catch(Exception e){
            Toast.makeText( activity , DecodeUtils.decodeBase64Twice( getString(R.string.cn_err) ) , Toast.LENGTH_SHORT).show();
        }
    }




    //the email listener ( on click )
    class EmailClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            sendEmail();
        }
    }







    //the Facebook link listener ( on click )
    class OpenAuthorFacebookListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            try {
                try {
                    //open with Facebook app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.author")));
                }catch(ActivityNotFoundException e){
                    //in case Facebook app not installed
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.author")));
                }
            }catch(Exception e){
                Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
            }
        }
    }






    //the Facebook link listener ( on click )
    class OpenContributorFacebookListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Same app-then-web fallback as OpenAuthorFacebookListener, for a different page.
            try {
                try {
                    //open with Facebook app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.contributor")));
                }catch(ActivityNotFoundException e){
                    //in case Facebook app not installed
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.contributor")));
                }
            }catch(Exception e){
                Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
            }
        }
    }






    class DialPhoneListener implements View.OnClickListener {

        private String dialedNumber;

        @Override
        public void onClick( View view ) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is involved.
            Intent intentPhone = new Intent(Intent.ACTION_DIAL);
            dialedNumber = suggestAsiaView.getText().toString();//get text from TextView


            //set data to phone number
            intentPhone.setData(Uri.parse("tel:+15550100000" ));

            // Only ActivityNotFoundException is caught here, which covers devices with no dialer
            // app.
            try {
                startActivity(intentPhone);
            }catch(ActivityNotFoundException e){
                Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
            }
        }
    }






    class OpenPublisherFacebookListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Same app-then-web fallback as the other Facebook listeners, used by the first image
            // button.
            try {
                try {
                    //open with Facebook app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.publisher")));
                }catch(ActivityNotFoundException e){
                    //in case Facebook app not installed
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.publisher")));
                }
            }catch(Exception e){
                Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
            }
        }
    }






    class EmailLinkClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            sendEmail();
        }
    }







    class OpenTwitterListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // The second address is tried only when no app handles the first https link; any other
            // failure reaches the outer catch and the error toast.
            try{
                try{
                    startActivity( new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.twitter.com/ExampleAuthor") ) );
                }catch(ActivityNotFoundException e){
                    startActivity( new Intent( Intent.ACTION_VIEW , Uri.parse("https://mobile.twitter.com/ExampleAuthor") ) );
                }
            }catch (Exception e){
                Toast.makeText( activity , DecodeUtils.decodeBase64Twice(getString(R.string.cn_err)) , Toast.LENGTH_SHORT).show();
            }
        }
    }






    /**
     * Thin wrapper so the fourth image button reaches shareApp, whose own catch handles failures.
     */
    class ShareClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            shareApp();
        }
    }

}
