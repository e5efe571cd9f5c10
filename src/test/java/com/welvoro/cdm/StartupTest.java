/*
 * Checks that the main activity opens on the home tab, whose label is drawn in the primary color.
 * It then checks that tapping the mine tab colors that label and swaps which tab fragment is
 * visible.
 */
package com.welvoro.cdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvoro.cdm.Home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartupTest extends AppTest {

    @Test
    public void mainActivityShowsTabBarAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView home = main.findViewById(R.id.tv_tab_home);
        TextView mine = main.findViewById(R.id.tv_tab_mine);
        assertEquals("首页", home.getText().toString());
        // The selected color is read from resources rather than fixed, so the check follows a
        // change of the theme color.
        int selected = ContextCompat.getColor(main, R.color.colorPrimary);
        assertEquals(selected, home.getCurrentTextColor());

        click(main, R.id.tv_tab_mine);
        assertEquals(selected, mine.getCurrentTextColor());
        // Fragments are looked up by the tags tab0 and tab4; the mine one must be added and
        // visible, while the home one stays added but hidden rather than removed.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab4").isAdded() && !main.getSupportFragmentManager().findFragmentByTag("tab4").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }
}
