/*
 * On a Volley request error, logs the error and records the current time as the last login check
 * with a failed outcome. It writes through the editor given at construction, using the same keys
 * the response listener writes.
 */
package app.renlalix.files;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.util.Methods;

import java.util.Date;

public final class LoginErrorListener implements Response.ErrorListener {
    public final SharedPreferences.Editor editor;

    @Override
    public final void onErrorResponse(VolleyError error) {
        SharedPreferences.Editor editor = this.editor;
        Log.d("XCIPTV_TAG", "Method LoginCheckXC  - VolleyError error" + error);
        editor.putString("last_login_check", Methods.dateFormat.format(new Date()));
        editor.putString("is_last_login_success", "no");
        editor.apply();
        editor.commit();
    }

    public LoginErrorListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }
}
