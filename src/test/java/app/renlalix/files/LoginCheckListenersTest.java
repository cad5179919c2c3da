/*
 * Robolectric tests of two of the daily account check's listeners, working on the app's own
 * preferences file (Config.BUNDLE_ID). One checks that an account whose status is Expired leaves
 * an earlier is_last_login_success value alone. The other checks that a Volley failure writes "no"
 * and a last_login_check time.
 */
package app.renlalix.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.synolix.tvmaster.util.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily account check's result listeners: an inactive account and a failed request (OTRServicesTest drives the rest). */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckListenersTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
    }

    @Test
    public void inactiveAccountLeavesTheLastResult() {
        prefs.edit().putString("is_last_login_success", "yes").commit();
        // auth is "1" but the status is "Expired", and the value of "yes" set just above must
        // still be there.
        new LoginCheckResponseListener().onResponse("{\"user_info\":{\"auth\":\"1\",\"status\":\"Expired\"}}");
        assertEquals("yes", prefs.getString("is_last_login_success", null));
    }

    @Test
    public void volleyErrorRecordsFailure() {
        // The listener is given an editor for the same file, so its writes can be read back
        // through prefs.
        new LoginErrorListener(prefs.edit()).onErrorResponse(new VolleyError("down"));
        assertEquals("no", prefs.getString("is_last_login_success", null));
        assertNotNull(prefs.getString("last_login_check", null));
    }
}
