/*
 * Handles a login-check reply body by parsing its JSON and reading auth and status from the
 * user_info value. It records the check time and the outcome in the shared preferences held by
 * Methods. Auth "1" with status "Active" records success, and any JSON parse error records
 * failure.
 */
package app.renlalix.files;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import com.synolix.tvmaster.util.Methods;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckResponseListener implements Response.Listener
{
    @Override
    public void onResponse(Object response)
    {
        String body = (String) response;
        SharedPreferences.Editor editor;
        editor = Methods.sharedPreferences.edit();
        String status, auth;
        try
        {
            JSONObject json = new JSONObject(body);
            JSONObject userInfo = new JSONObject(json.getString("user_info"));
            auth = userInfo.getString("auth");
            status = userInfo.getString("status");
            // Any other auth or status writes nothing, so the earlier check time and result stay
            // as they were.
            if (auth.equals("1") && status.equals("Active"))
            {
                editor.putString("last_login_check", Methods.dateFormat.format(new Date()));
                editor.putString("is_last_login_success", "yes");
                editor.apply();
                editor.commit();
            }
        }
        catch (JSONException e)
        {
            editor.putString("last_login_check", Methods.dateFormat.format(new Date()));
            editor.putString("is_last_login_success", "no");
            editor.apply();
            editor.commit();
        }
        Log.d("XCIPTV_TAG", "Methods XC LoginCheck Ended........");
    }
}
