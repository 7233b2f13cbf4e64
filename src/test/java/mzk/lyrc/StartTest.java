/*
 * Checks the first screen of a plain launcher start. The application object must be App, and
 * MainActivity must stay open, titled Search, with a SearchFragment in R.id.content. The toolbar,
 * source1Rb to source3Rb, text and search views must all be visible.
 */
package mzk.lyrc;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import robust.dev.misc.App;
import robust.dev.ui.MainActivity;
import robust.dev.ui.SearchFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void appStartsOnTheSearchScreen() throws Exception {
        MainActivity activity = startMain(new Intent(Intent.ACTION_MAIN));

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertFalse(activity.isFinishing());
        assertEquals("Search", activity.getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SearchFragment);
        for (int id : new int[]{R.id.toolbar, R.id.source1Rb, R.id.source2Rb, R.id.source3Rb, R.id.text, R.id.search}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
