/*
 * Drives sign-in through the navigation header of MainActivity under Robolectric. The first test
 * taps the login view, answers the request it starts with account extras, and checks three things:
 * the header shows the login, Preferences holds it and LocalServer's lastLogin holds it. It then
 * checks that a new MainActivity shows the login again and that a tap on text2 signs out. The
 * second test calls onActivityResult directly, once with a cancelled result and once with an
 * unknown request code.
 */
package mzk.lyrc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import localserver.LocalServer;
import robust.dev.ui.MainActivity;
import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {
    /**
     * The login, text1 and text2 views sit in the drawer's first header view, not in the
     * activity's content, so every lookup goes through it.
     */
    private View header(MainActivity activity, int id) {
        return activity.navigationView.getHeaderView(0).findViewById(id);
    }

    @Test
    public void signInFillsThePanelSendsTheLoginIsRestoredAndSignOutClearsIt() throws Exception {
        // The test starts signed out whatever was stored before, so the login view is there to
        // tap.
        Preferences.INSTANCE.setLogin(null);
        MainActivity activity = startMain(new Intent(Intent.ACTION_MAIN));
        header(activity, R.id.login).performClick();
        // Robolectric records the intent instead of opening the sign-in screen, so the test hands
        // back the result itself with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-42").putExtra("displayName", "Ada Kaya").putExtra("email", "ada@example.com")
                .putExtra("photoUrl", "http://localhost:8731/photo/ada.png"));
        settle(1000);
        assertEquals("Ada Kaya", ((TextView) header(activity, R.id.text1)).getText().toString());
        assertEquals(activity.getString(R.string.logout), ((TextView) header(activity, R.id.text2)).getText().toString());
        assertEquals(View.GONE, header(activity, R.id.login).getVisibility());
        assertEquals("ada@example.com", Preferences.INSTANCE.getLogin().mail);
        // The backend keeps the posted JSON in lastLogin only when it has a googleId, which here
        // comes from the id extra.
        assertTrue(LocalServer.lastLogin.contains("\"googleId\":\"g-42\""));

        // This start gets no result, so the name can only come from the login kept in Preferences.
        MainActivity restarted = startMain(new Intent(Intent.ACTION_MAIN));
        assertEquals("Ada Kaya", ((TextView) header(restarted, R.id.text1)).getText().toString());

        header(restarted, R.id.text2).performClick();
        settle(300);
        assertEquals(View.VISIBLE, header(restarted, R.id.login).getVisibility());
        assertEquals(activity.getString(R.string.msgLogin), ((TextView) header(restarted, R.id.text2)).getText().toString());
        assertNull(Preferences.INSTANCE.getLogin());
    }

    @Test
    public void aFailedOrOtherResultShowsTheGenericError() throws Exception {
        MainActivity activity = startMain(new Intent(Intent.ACTION_MAIN));
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        settle(300);
        assertEquals(View.VISIBLE, header(activity, R.id.login).getVisibility());
        // An unknown request code with a null intent must still put msgGenErr somewhere in the
        // window.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        settle(300);
        assertTrue(Texts.shown(activity.getWindow().getDecorView(), activity.getString(R.string.msgGenErr)));
    }
}
