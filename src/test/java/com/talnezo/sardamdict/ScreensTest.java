package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 12 to 15 and the intro (first launch and the Guide item). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaving the intro finishes it and starts the launcher activity on a cleared task. */
    private void assertRestarted(IntroActivity intro) {
        assertTrue(intro.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void introPagesNextDoneAndSkip() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        idle();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.intro_head1),
                ((TextView) pager.findViewById(R.id.tvHead1)).getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.cw2).getVisibility());

        // Next steps one page at a time; the marker follows the page.
        for (int page = 1; page <= 7; page++) {
            intro.findViewById(R.id.next).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, intro.findViewById(R.id.cw8).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.cw7).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.skip).getVisibility());
        intro.findViewById(R.id.done).performClick();
        assertRestarted(intro);

        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertRestarted(skipped);

        IntroActivity back = Robolectric.buildActivity(IntroActivity.class).setup().get();
        back.onBackPressed();
        assertRestarted(back);

        // Swiping on to the last, empty page leaves as well.
        IntroActivity swiped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((ViewPager) swiped.findViewById(R.id.pager)).setCurrentItem(8, false);
        assertRestarted(swiped);
    }
}
