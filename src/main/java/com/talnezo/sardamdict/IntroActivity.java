/*
 * Runs a nine-page introduction built on a ViewPager, and asks for runtime and overlay permissions
 * before showing it. onCreate makes the window full screen, starts the permission prompts and
 * inflates the layout. It then wires the skip, next and done buttons and attaches a fragment
 * adapter, a page transformer and a page-change listener to the pager. The adapter turns each
 * index into a LayoutFragment. The transformer pins each page in place and slides or fades its
 * inner views as the pager scrolls. The listener updates the page markers, the buttons and the
 * pager background through the activity's view fields and the isOpaque flag. Skip, done, back and
 * reaching the ninth page all end in restartApp, which finishes this activity and relaunches the
 * package's launch intent.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

public class IntroActivity extends AppCompatActivity {
    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult only
     * handles results that carry this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Number of pages the adapter reports; the pager asks getItem only for indexes 0 to 8.
     */
    static final int PAGE_COUNT = 9;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    ImageButton next;
    Button skip;
    Button doneButton;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Tracks whether the pager currently has the opaque background, so onPageScrolled calls
     * setBackgroundColor only when the state flips rather than on every scroll frame.
     */
    boolean isOpaque = true;

    /**
     * One marker per page from index 0 to 7; onPageSelected makes exactly one of them visible for
     * those pages. Index 8 has no marker, and that branch hides all eight.
     */
    ImageView pageMarker1;
    ImageView pageMarker2;
    ImageView pageMarker3;
    ImageView pageMarker4;
    ImageView pageMarker5;
    ImageView pageMarker6;
    ImageView pageMarker7;
    ImageView pageMarker8;
    /**
     * Dots stay visible for pages 0 to 7 and are hidden together only when index 8 is selected.
     */
    ImageView pageDot1;
    ImageView pageDot2;
    ImageView pageDot3;
    ImageView pageDot4;
    ImageView pageDot5;
    ImageView pageDot6;
    ImageView pageDot7;
    ImageView pageDot8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		  // Hands this activity to ADRTLogCatReader with the given package string, before anything
		  // else in onCreate.
		  ADRTLogCatReader.onContext(this, "com.aide.ui");
		  super.onCreate(savedInstanceState);

		  // Applies only on API 12 and above. requestWindowFeature must run before setContentView,
		  // and it does so here; calling it after the content is set throws an
		  // AndroidRuntimeException.
		  if (android.os.Build.VERSION.SDK_INT > 11)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Below API 23 the permissions are granted at install, so the runtime request happens only
        // on 23 and above when any of the three is still missing. The request is asynchronous, so
        // onCreate keeps going and the answer arrives later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && !hasAppPermissions())
        {
            Toast.makeText(getApplicationContext(),
                    "\u067e\u06d5\u0646\u062c\u06d5 \u0628\u0646\u06ce \u0628\u06d5 \u062f\u0648\u06af\u0645\u06d5\u06cc Allow \u0628\u06c6 \u0626\u06d5\u0648\u06d5\u06cc \u0626\u06d5\u0645 \u0628\u06d5\u0634\u06d5 \u06a9\u0627\u0631 \u0628\u06a9\u0627\u062a"
                    , Toast.LENGTH_LONG).show();

            this.requestAppPermissions();
        }

        // hasOverlayPermission returns true below API 23, so this dialog can appear only on 23 and
        // above. It may be shown together with the runtime permission request above.
        if (!hasOverlayPermission())
        {
            this.showOverlayPermissionDialog();
        }

        // Every findViewById call below depends on this layout being set first. If any of those
        // ids were missing, the later setVisibility and setOnClickListener calls would throw
        // NullPointerException.
        setContentView(R.layout.a_sp);

        preferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor=preferences.edit();

        pageMarker1=(ImageView) this.findViewById(R.id.cw1);
        pageMarker2=(ImageView) this.findViewById(R.id.cw2);
        pageMarker3=(ImageView) this.findViewById(R.id.cw3);
        pageMarker4=(ImageView) this.findViewById(R.id.cw4);
        pageMarker5=(ImageView) this.findViewById(R.id.cw5);
        pageMarker6=(ImageView) this.findViewById(R.id.cw6);
        pageMarker7=(ImageView) this.findViewById(R.id.cw7);
        pageMarker8=(ImageView) this.findViewById(R.id.cw8);

        pageDot1=(ImageView) this.findViewById(R.id.cd1);
        pageDot2=(ImageView) this.findViewById(R.id.cd2);
        pageDot3=(ImageView) this.findViewById(R.id.cd3);
        pageDot4=(ImageView) this.findViewById(R.id.cd4);
        pageDot5=(ImageView) this.findViewById(R.id.cd5);
        pageDot6=(ImageView) this.findViewById(R.id.cd6);
        pageDot7=(ImageView) this.findViewById(R.id.cd7);
        pageDot8=(ImageView) this.findViewById(R.id.cd8);

        // Markers 2 to 8 start hidden, leaving marker 1 for the first page. onPageSelected is not
        // called for the initial page, so this line sets the starting state. INVISIBLE keeps each
        // marker's space, so the marker row does not shift as the markers change.
        pageMarker2.setVisibility(View.INVISIBLE);
        pageMarker3.setVisibility(View.INVISIBLE);
        pageMarker4.setVisibility(View.INVISIBLE);
        pageMarker5.setVisibility(View.INVISIBLE);
        pageMarker6.setVisibility(View.INVISIBLE);
        pageMarker7.setVisibility(View.INVISIBLE);
        pageMarker8.setVisibility(View.INVISIBLE);

        // The cast throws ClassCastException if the view with this id is not a Button. A missing
        // id passes null through, and the next line then throws NullPointerException.
        skip=(Button) this.findViewById(R.id.skip);
        // Skip, done and the back key all end the introduction the same way, through restartApp.
        skip.setOnClickListener(new SkipClickListener());

        next=(ImageButton) this.findViewById(R.id.next);
        next.setOnClickListener(new NextClickListener());

        doneButton=(Button) this.findViewById(R.id.done);
        doneButton.setOnClickListener(new DoneClickListener());

        pager = (ViewPager) findViewById(R.id.pager);
        // The support fragment manager is required because the adapter extends the support
        // FragmentStatePagerAdapter.
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // With true, the pager draws pages from last to first. The transformer pins every page
        // that is to the left of or on screen in place, so this order decides which of the
        // overlapping pages ends up on top.
        pager.setPageTransformer(true, new IntroPageTransformer());
        // Keeps the markers, buttons and background in step with the pager. It also triggers
        // restartApp when index 8 is selected.
        pager.addOnPageChangeListener(new IntroPageChangeListener());
    }

    /**
     * Supplies one LayoutFragment per index, from layout in_p1 for index 0 up to in_p9 for index
     * 8. FragmentStatePagerAdapter saves and removes fragments that are far from the current page,
     * so their views can be rebuilt later.
     */
    private class IntroPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Every inner class in this activity keeps the outer instance as activity and reaches the
         * pager, flags and methods through it.
         */
        private final IntroActivity activity = IntroActivity.this;

        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return LayoutFragment.newInstance(R.layout.in_p1);

                case 1:
                    return LayoutFragment.newInstance(R.layout.in_p2);

                case 2:
                    return LayoutFragment.newInstance(R.layout.in_p3);

                case 3:
                    return LayoutFragment.newInstance(R.layout.in_p4);

                case 4:
                    return LayoutFragment.newInstance(R.layout.in_p5);
				    case 5:
                    return LayoutFragment.newInstance(R.layout.in_p6);
				    case 6:
                    return LayoutFragment.newInstance(R.layout.in_p7);
                case 7:
                    return LayoutFragment.newInstance(R.layout.in_p8);
                case 8:
                    return LayoutFragment.newInstance(R.layout.in_p9);
            }
            // Reached only for an index outside 0 to 8. getCount keeps the pager from asking for
            // such an index.
            return null;

        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Lets the user leave the introduction from any of pages 0 to 6, the pages where the skip
     * button is shown.
     */
    class SkipClickListener implements View.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public SkipClickListener(){ }

        @Override
        public void onClick(View view)
        {
            activity.restartApp();
        }
    }

    class NextClickListener implements View.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public NextClickListener(){ }

        @Override
        public void onClick(View view)
        {
            // Advances one page with animation. ViewPager clamps the index to the last page, so
            // from index 7 this would land on 8 and restart the app, but the next button is hidden
            // on index 7. From index 6 it moves to 7, which shows the done button instead.
            activity.pager.setCurrentItem(activity.pager.getCurrentItem()+1, true);
        }
    }

    /**
     * The done button is visible only on index 7, so it ends the introduction one page before the
     * final page would.
     */
    class DoneClickListener implements View.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public DoneClickListener() { }

        @Override
        public void onClick(View view)
        {
            activity.restartApp();
        }
    }

    /**
     * Reacts to pager motion. onPageScrolled switches the pager background, and onPageSelected
     * sets the marker, dot and button visibility for each index.
     */
    class IntroPageChangeListener implements ViewPager.OnPageChangeListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public IntroPageChangeListener() { }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels)
        {
            // position is the left page of the pair being shown, and positionOffset is the
            // fraction scrolled toward the next page. The background turns transparent only while
            // page 7 is giving way to page 8. For example, at position 7 with offset 0.3 it goes
            // transparent. Dragging back so that position becomes 6, or settling exactly on 7 with
            // offset 0, restores the opaque colour.
            if (position == 7 && !(positionOffset <= 0.0f))
            {
                if (activity.isOpaque)
                {
                    activity.pager.setBackgroundColor(Color.TRANSPARENT);
                    activity.isOpaque = false;
                }
            }
            else
            {
                if (!activity.isOpaque)
                {
                    // Resources.getColor(int) is the single-argument form; it reads bgrd_opaque
                    // from the current theme-less resources.
                    activity.pager.setBackgroundColor(
                            activity.getResources().getColor(R.color.bgrd_opaque));
                    activity.isOpaque = true;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // restartApp runs first, but the method still falls through to the index 8 branch
            // below. That branch hides every marker, dot and button on the activity that is
            // finishing.
            if (position == 8)
            {
                activity.restartApp();
            }

            // For indexes 0 to 6 each branch shows only the matching marker, removes the done
            // button and shows skip and next. GONE frees the done button's space, while INVISIBLE
            // keeps the markers in place.
            if (position == 0)
            {
                pageMarker1.setVisibility(View.VISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
            else if (position == 1)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.VISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
            else if (position == 2)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.VISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
            else if (position == 3)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.VISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
            else if (position == 4)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.VISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
			      else if (position == 5)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.VISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
			      else if (position == 6)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.VISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
            }
            else if (position == 7)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.VISIBLE);

                doneButton.setVisibility(View.VISIBLE);
                skip.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
            }
            else if (position == 8)
            {
                pageMarker1.setVisibility(View.INVISIBLE);
                pageMarker2.setVisibility(View.INVISIBLE);
                pageMarker3.setVisibility(View.INVISIBLE);
                pageMarker4.setVisibility(View.INVISIBLE);
                pageMarker5.setVisibility(View.INVISIBLE);
                pageMarker6.setVisibility(View.INVISIBLE);
                pageMarker7.setVisibility(View.INVISIBLE);
                pageMarker8.setVisibility(View.INVISIBLE);

                pageDot1.setVisibility(View.INVISIBLE);
                pageDot2.setVisibility(View.INVISIBLE);
                pageDot3.setVisibility(View.INVISIBLE);
                pageDot4.setVisibility(View.INVISIBLE);
                pageDot5.setVisibility(View.INVISIBLE);
                pageDot6.setVisibility(View.INVISIBLE);
                pageDot7.setVisibility(View.INVISIBLE);
                pageDot8.setVisibility(View.INVISIBLE);

                doneButton.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Animates the contents of each page from its offset. position is 0 when a page fills the
     * screen, -1 when it is a full width to the left and 1 when it is a full width to the right.
     * Every child lookup may return null because each page layout holds only some of these ids;
     * each view is changed only when the current page contains it.
     */
    public class IntroPageTransformer implements ViewPager.PageTransformer
    {
        private final IntroActivity activity = IntroActivity.this;

        public IntroPageTransformer() { }

        @Override
        public void transformPage(View view, float position)
        {
            int pageWidth = view.getWidth();

            View bg1 = view.findViewById(R.id.bg1);
            View bg2 = view.findViewById(R.id.bg2);
            View bg3 = view.findViewById(R.id.bg3);
            View bg4 = view.findViewById(R.id.bg4);

            View tvd1 = view.findViewById(R.id.tvd1);
            View tvd2 = view.findViewById(R.id.tvd2);
            View tvd3 = view.findViewById(R.id.tvd3);
            View tvd4 = view.findViewById(R.id.tvd4);

            View tvHead1 = view.findViewById(R.id.tvHead1);
            View tvHead2 = view.findViewById(R.id.tvHead2);
            View tvHead3 = view.findViewById(R.id.tvHead3);
            View tvHead4 = view.findViewById(R.id.tvHead4);

            View mhp1_1 = view.findViewById(R.id.mhp1_1);
            View mhp1_2 = view.findViewById(R.id.mhp1_2);

            View mhp2_1 = view.findViewById(R.id.mhp2_1);
            View mhp2_2 = view.findViewById(R.id.mhp2_2);

            View mhp3_1 = view.findViewById(R.id.mhp3_1);
            View mhp3_2 = view.findViewById(R.id.mhp3_2);

            View mhp4_1 = view.findViewById(R.id.mhp4_1);
            View mhp4_2 = view.findViewById(R.id.mhp4_2);

            View mhp5_1 = view.findViewById(R.id.mhp5_1);
            View mhp5_2 = view.findViewById(R.id.mhp5_2);
			
			      View mhp6_1 = view.findViewById(R.id.mhp6_1);
            View mhp6_2 = view.findViewById(R.id.mhp6_2);
			
			      View mhp7_1 = view.findViewById(R.id.mhp7_1);
            View mhp7_2 = view.findViewById(R.id.mhp7_2);

            View appName = view.findViewById(R.id.ratingimg);

            // Shifting the page by pageWidth times minus position cancels the pager's own
            // horizontal scroll, so pages to the left and on screen stay in place while only their
            // contents move. For example, with a width of 1080 and a position of -0.5 the page
            // gets +540, offsetting the pager's -540. Pages beyond 1 keep their normal off-screen
            // slot.
            if (position <= 1)
            {
                view.setTranslationX(pageWidth * -position);
            }

            // Per-view changes apply only while the page is partly visible, strictly between -1
            // and 1. Values set on the last frame inside this range stay on the view after it
            // leaves.
            if (position > -1 && position < 1)
            {
                // The background views fade linearly with distance, with alpha equal to 1 minus
                // the absolute value of position. At 0.25 they are at 0.75 and at ±1 they would
                // reach 0.
                if (bg1 != null)
                {
                    bg1.setAlpha(1.0f - Math.abs(position));
                }

                if (bg2 != null)
                {
                    bg2.setAlpha(1.0f - Math.abs(position));
                }

                if (bg3 != null)
                {
                    bg3.setAlpha(1.0f - Math.abs(position));
                }

                if (bg4 != null)
                {
                    bg4.setAlpha(1.0f - Math.abs(position));
                }

                if (tvd1 != null)
                {
                    // Moves right and up as position grows. With a width of 1080 and a position of
                    // 0.5 the view is shifted by about 385.7 across and -135 down, and its alpha
                    // is 0.5.
                    tvd1.setTranslationX((float) (pageWidth / 1.4 * position));
                    tvd1.setTranslationY((float) (pageWidth / -4.0 * position));
                    tvd1.setAlpha(1.0f - Math.abs(position));
                }

                if (tvd2 != null)
                {
                    // Dividing by 1.0 and then by 1.4 gives the same horizontal shift as tvd1.
                    tvd2.setTranslationX((float) ((pageWidth / 1.0 * position) / 1.4));
                    tvd2.setTranslationY((float) (pageWidth / -4.0 * position));
                    tvd2.setAlpha(1.0f - Math.abs(position));
                }

                if (tvd3 != null)
                {
                    // tvd3 and tvd4 use the larger factor of width over 1.2, so at 0.5 with a
                    // width of 1080 they move 450 across, further than tvd1 and tvd2.
                    tvd3.setTranslationX((float) (pageWidth / 1.2 * position));
                    tvd3.setTranslationY((float) (pageWidth / -4.0 * position));
                    tvd3.setAlpha(1.0f - Math.abs(position));
                }

                if (tvd4 != null)
                {
                    tvd4.setTranslationX((float) (pageWidth / 1.2 * position));
                    tvd4.setTranslationY((float) (pageWidth / -4.0 * position));
                    tvd4.setAlpha(1.0f - Math.abs(position));
                }

                // Groups 1, 5, 6 and 7 slide left while their page leaves to the left and fade
                // while it comes in from the right. Slide sizes with a width of 1080 at -0.5 are
                // -300 for the _1 view, using width over 1.8, and -540 for the _2 view, using the
                // full width. The two speeds make the pair separate.
                if (mhp1_1 != null)
                {
                    if (position < 0)
                    {
                        mhp1_1.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                    else
                    {
                        mhp1_1.setAlpha(1.0f - Math.abs(position));
                    }
                }

                if (mhp1_2 != null)
                {
                    if (position < 0)
                    {
                        mhp1_2.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                    else
                    {
                        mhp1_2.setAlpha(1.0f - Math.abs(position));
                    }
                }

                // Groups 2, 3 and 4 do the opposite of group 1: they fade when position is
                // negative and slide right by width or width over 1.8 when it is positive. In each
                // of these pairs the _1 view moves faster.
                if (mhp2_1 != null)
                {
                    if (position < 0)
                    {
                        mhp2_1.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp2_1.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                }

                if (mhp2_2 != null)
                {
                    if (position < 0)
                    {
                        mhp2_2.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp2_2.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                }

                if (mhp3_1 != null)
                {
                    if (position < 0)
                    {
                        mhp3_1.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp3_1.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                }

                if (mhp3_2 != null)
                {
                    if (position < 0)
                    {
                        mhp3_2.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp3_2.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                }

                if (mhp4_1 != null)
                {
                    if (position < 0)
                    {
                        mhp4_1.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp4_1.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                }

                if (mhp4_2 != null)
                {
                    if (position < 0)
                    {
                        mhp4_2.setAlpha(1.0f - Math.abs(position));
                    }
                    else
                    {
                        mhp4_2.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                }

                if (mhp5_1 != null)
                {
                    if (position < 0)
                    {
                        mhp5_1.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                    else
                    {
                        mhp5_1.setAlpha(1.0f - Math.abs(position));
                    }
                }

                if (mhp5_2 != null)
                {
                    if (position < 0)
                    {
                        mhp5_2.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                    else
                    {
                        mhp5_2.setAlpha(1.0f - Math.abs(position));
                    }
                }
				
				       if (mhp6_1 != null)
                {
                    if (position < 0)
                    {
                        mhp6_1.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                    else
                    {
                        mhp6_1.setAlpha(1.0f - Math.abs(position));
                    }
                }

                if (mhp6_2 != null)
                {
                    if (position < 0)
                    {
                        mhp6_2.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                    else
                    {
                        mhp6_2.setAlpha(1.0f - Math.abs(position));
                    }
                }
				
				       if (mhp7_1 != null)
                {
                    if (position < 0)
                    {
                        mhp7_1.setTranslationX((float) (pageWidth / 1.8 * position));
                    }
                    else
                    {
                        mhp7_1.setAlpha(1.0f - Math.abs(position));
                    }
                }

                if (mhp7_2 != null)
                {
                    if (position < 0)
                    {
                        mhp7_2.setTranslationX((float) (pageWidth / 1.0 * position));
                    }
                    else
                    {
                        mhp7_2.setAlpha(1.0f - Math.abs(position));
                    }
                }
				
                // The ratingimg view both fades and slides, using width over 2.4; at 0.5 with a
                // width of 1080 it moves 225 and its alpha is 0.5.
                if (appName != null)
                {
                    appName.setAlpha(1.0f - Math.abs(position));

                    appName.setTranslationX((float) (pageWidth / 2.4 * position));
                }
				
                // The headings move diagonally with no fade, down and right for positive
                // positions. At 0.5 with a width of 1080, tvHead1 moves 225 across and 108 down,
                // while tvHead2 to tvHead4 move 450 across and the same 108 down.
                if (tvHead1 != null)
                {
                    tvHead1.setTranslationX((float) (pageWidth / 2.4 * position));
                    tvHead1.setTranslationY((float) (pageWidth / 5.0 * position));
                }

                if (tvHead2 != null)
                {
                    tvHead2.setTranslationX((float) (pageWidth / 1.2 * position));
                    tvHead2.setTranslationY((float) (pageWidth / 5.0 * position));
                }

                if (tvHead3 != null)
                {
                    tvHead3.setTranslationX((float) (pageWidth / 1.2 * position));
                    tvHead3.setTranslationY((float) (pageWidth / 5.0 * position));
                }

                if (tvHead4 != null)
                {
                    tvHead4.setTranslationX((float) (pageWidth / 1.2 * position));
                    tvHead4.setTranslationY((float) (pageWidth / 5.0 * position));
                }
            }
        }
    }

    /**
     * Handles the answer to requestAppPermissions. The result indexes follow the order of that
     * request: phone state, then storage, then camera. An empty result array is ignored, which is
     * what arrives when the request is interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CODE:
            {
                if (grantResults.length > 0)
                {
                    boolean readPhoneState = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean writeExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean camera = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                    // If any of the three was refused, a dialog that cannot be dismissed by
                    // touching outside it offers to ask again. Accepting sends a fresh request,
                    // whose answer comes back here, so the user is asked repeatedly until all
                    // three are granted or they pick the negative button.
                    if (!readPhoneState || !writeExternalStorage || !camera)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle("\u0645\u06c6\u06b5\u06d5\u062a\u0646\u0627\u0645\u06d5");
                        builder.setMessage("\u0628\u06c6 \u06a9\u0627\u0631\u067e\u06ce\u06a9\u0631\u062f\u0646\u06cc \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06d5\u06a9\u06d5 \u067e\u06ce\u0648\u06cc\u0633\u062a\u06d5 \u0626\u06d5\u0645 \u0645\u06c6\u06b5\u06d5\u062a\u0627\u0646\u06d5 \u0642\u0628\u0648\u0648\u0644 \u0628\u06a9\u06d5\u06cc\u062a\u060c \u0626\u06d5\u06af\u06d5\u0631\u0646\u0627 \u0641\u06d5\u0631\u0647\u06d5\u0646\u06d5\u06af\u06d5\u06af\u06d5 \u06a9\u0627\u0631 \u0646\u0627\u06a9\u0627\u062a. \u067e\u06d5\u0646\u062c\u06d5 \u0628\u0646\u06ce \u0628\u06d5 \u062f\u0648\u06af\u0645\u06d5\u06cc (Allow) \u06cc\u0627\u062e\u06c6\u062f \u0628\u06d5 \u0639\u06d5\u0631\u06d5\u0628\u06cc (\u0627\u0644\u0633\u0645\u0627\u062d)");
                        builder.setPositiveButton("\u0628\u0627\u0634\u06d5", new PermissionRequestPositiveListener());
                        builder.setNegativeButton("\u0646\u06d5\u062e\u06ce\u0631", new PermissionRequestNegativeListener());

                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Asks for the same three permissions again. The system may return a denial without showing a
     * prompt once the user has chosen not to be asked again.
     */
    class PermissionRequestPositiveListener implements DialogInterface.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public PermissionRequestPositiveListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.requestAppPermissions();
        }
    }

    /**
     * Closes the dialog and shows a long toast. Nothing else is retried from here, so the
     * introduction continues without the permissions.
     */
    class PermissionRequestNegativeListener implements DialogInterface.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public PermissionRequestNegativeListener() {}

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();

            Toast.makeText(activity.getApplicationContext(),
                    "\u067e\u06ce\u0648\u06cc\u0633\u062a\u06d5 \u0626\u06d5\u0648 \u0645\u06c6\u06b5\u06d5\u062a\u0627\u0646\u06d5 \u0642\u0628\u0648\u0648\u06b5 \u0628\u06a9\u06d5\u06cc\u062a \u0626\u06d5\u06af\u06d5\u0631\u0646\u0627 \u0626\u06d5\u0645 \u062a\u0627\u06cc\u0628\u06d5\u062a\u0645\u06d5\u0646\u062f\u06cc\u06d5 \u06a9\u0627\u0631 \u0646\u0627\u06a9\u0627\u062a",
                    Toast.LENGTH_LONG).show();
        }
    }

    class OverlayPermissionPositiveListener implements DialogInterface.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public OverlayPermissionPositiveListener() { }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The action string is the system overlay-permission settings screen, and the package
            // URI opens it at this app's entry. startActivity does not return a result, so nothing
            // here learns whether the user granted it.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            intent.setData(Uri.parse("package:"+activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * Declining only closes the dialog and shows a long toast; hasOverlayPermission is not checked
     * again in this activity.
     */
    class OverlayPermissionNegativeListener implements DialogInterface.OnClickListener
    {
        private final IntroActivity activity = IntroActivity.this;

        public OverlayPermissionNegativeListener() { }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();

            Toast.makeText(activity.getApplicationContext(),
                    "\u067e\u06ce\u0648\u06cc\u0633\u062a\u06d5 \u0626\u06d5\u0648 \u062a\u0627\u06cc\u0628\u06d5\u062a\u0645\u06d5\u0646\u062f\u06cc\u06cc\u06d5 \u0686\u0627\u0644\u0627\u06a9 \u0628\u06a9\u06d5\u06cc\u062a \u0626\u06d5\u06af\u06d5\u0631\u0646\u0627 \u0626\u06d5\u0645 \u0628\u06d5\u0634\u06cc (Floating dictionary) \u06a9\u0627\u0631 \u0646\u0627\u06a9\u0627\u062a",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The order of this array fixes the index of each result read in onRequestPermissionsResult.
     * Reordering it would mix up the three checks there.
     */
    private void requestAppPermissions()
    {
        ActivityCompat.requestPermissions(this,
                new String[]{ android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA }, PERMISSION_REQUEST_CODE);
    }

    /**
     * Returns true only if all three permissions are already granted; one missing permission makes
     * onCreate send the request for all three.
     */
    public boolean hasAppPermissions()
    {
        int phonePermission= ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);

        int storagePermission=ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int cameraPermission=ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);

        return (phonePermission == PackageManager.PERMISSION_GRANTED) &&
               (storagePermission == PackageManager.PERMISSION_GRANTED) &&
               (cameraPermission == PackageManager.PERMISSION_GRANTED);
    }

    public boolean hasOverlayPermission()
    {
        // Settings.canDrawOverlays exists only from API 23. Before that the overlay permission
        // comes with installation, so the method reports it as held.
        if (Build.VERSION.SDK_INT < 23)
        {
            return true;
        }
        else
        {
            return Settings.canDrawOverlays(this);
        }
    }

    public void showOverlayPermissionDialog()
    {
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // it closes only through one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("\u0686\u0627\u0644\u0627\u06a9\u06a9\u0631\u062f\u0646\u06cc \u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u0628\u06d5\u0631\u06d5\u06b5\u0627");
        builder.setMessage("\u0628\u06c6 \u06a9\u0627\u0631\u06a9\u0631\u062f\u0646\u06cc \u06a9\u0631\u062f\u0627\u0631\u06cc \u067e\u06ce\u0634\u0627\u0646\u062f\u0627\u0646\u06cc \u0645\u0627\u0646\u0627\u06cc \u0648\u0648\u0634\u06d5\u06a9\u0627\u0646 \u0628\u06d5 \u06a9\u06c6\u067e\u06cc \u06a9\u0631\u062f\u0646 \u06cc\u0627\u062e\u06c6\u062f \u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u0628\u06d5\u0695\u06d5\u06b5\u0627 " +
                           "(Floating dictionary) \u067e\u06ce\u0648\u06cc\u0633\u062a\u06d5 \u0628\u0695\u06c6\u06cc\u062a \u0628\u06c6 \u0695\u06ce\u06a9\u062e\u0633\u062a\u0646\u06cc \u0641\u06d5\u0631\u0647\u06d5\u0646\u06af\u06d5\u06a9\u06d5 \u0648 \u0626\u06d5\u0648 \u062a\u0627\u06cc\u0628\u06d5\u062a\u0645\u06d5\u0646\u062f\u06cc\u06cc\u06d5 \u0686\u0627\u0644\u0627\u06a9 \u0628\u06a9\u06d5\u06cc\u062a\u060c " +
                           "\u067e\u06d5\u0646\u062c\u06d5 \u0628\u0646\u06ce \u0628\u06d5 \u062f\u0648\u06af\u0645\u06d5\u06cc (\u0628\u0627\u0634\u06d5) \u0628\u06c6 \u06a9\u0631\u062f\u0646\u06d5\u0648\u06d5\u06cc \u0648 \u062a\u0627\u06cc\u0628\u06d5\u062a\u0645\u06d5\u0646\u062f\u06cc\u06cc\u06d5\u06a9\u06d5 \u0686\u0627\u0644\u0627\u06a9 \u0628\u06a9\u06d5.");
        builder.setPositiveButton("\u0628\u0627\u0634\u06d5", new OverlayPermissionPositiveListener());
        builder.setNegativeButton("\u0646\u06d5\u062e\u06ce\u0631", new OverlayPermissionNegativeListener());

        builder.create().show();
    }

    /**
     * Ends the introduction by finishing this activity and starting the package's launch intent as
     * a new task. CLEAR_TOP removes any copy of that activity's target left above it, and
     * NO_ANIMATION suppresses the start animation.
     */
    private void restartApp()
    {
        this.finish();
        // overridePendingTransition must follow finish to apply the fade pair to this activity's
        // exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // The launch intent comes from the package manager for this app's own package name, so the
        // started activity is whatever the manifest marks as the launcher entry.
        Intent intent = this.getBaseContext().getPackageManager()
                                             .getLaunchIntentForPackage(this.getBaseContext()
                                             .getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);
    }

    /**
     * Back does not simply close the introduction; it takes the same exit as skip and done, so the
     * app always relaunches through its launch intent.
     */
    @Override
    public void onBackPressed()
    {
        this.restartApp();
    }
}
