/*
 * A JobService whose onStartJob hands the work to an EpgJobTask on a new thread. The six request
 * methods each build one player_api.php GET for the stored portal account. Their actions cover
 * live streams and categories, VOD streams and categories, and series and categories, and each
 * request goes on a new Volley queue with listeners that receive this service. Only
 * tvGetChannelsList resolves portalCredentials from the profile settings. The other five read that
 * field without a null check, so they need tvGetChannelsList to have set it first. Each JSONArray
 * field is reset to empty before its request is queued.
 */
package com.synolix.tvmaster.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.listeners.database.DatabaseHelper;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.player.app.tasks.EpgJobTask;
import com.player.app.tasks.LiveCategoriesErrorListener;
import com.player.app.tasks.LiveCategoriesResponseListener;
import com.player.app.tasks.LiveStreamsErrorListener;
import com.player.app.tasks.LiveStreamsResponseListener;
import com.player.app.tasks.SeriesCategoriesErrorListener;
import com.player.app.tasks.SeriesCategoriesResponseListener;
import com.player.app.tasks.SeriesErrorListener;
import com.player.app.tasks.SeriesResponseListener;
import com.player.app.tasks.VodCategoriesErrorListener;
import com.player.app.tasks.VodCategoriesResponseListener;
import com.player.app.tasks.VodStreamsErrorListener;
import com.player.app.tasks.VodStreamsResponseListener;
import app.core.SettingsLocator;

import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

@SuppressWarnings("ALL")
public class  XCEPGJobService extends JobService {
	public Context context;
	public final static int idleState = 0;
	public SharedPreferences prefs;
	public PortalDatabase portalDatabase;
	public PortalLogin portalCredentials  = null;
	public DatabaseHelper databaseHelper;
	/**
	 * Public flags shared with the background task and with onStopJob. jobCancelled is set only
	 * when the scheduler stops the job.
	 */
	public boolean jobCancelled = false;
	public boolean jobRunning = false;


	public XCEPGJobService() {
		context = this;
		// Both databases are opened once per service instance, with the service itself as the
		// context.
		portalDatabase = new PortalDatabase(this);
		databaseHelper = new DatabaseHelper(this);
	}


	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job started");
		// jobRunning is set before the thread starts. Returning true tells JobScheduler the work
		// continues after this method returns, so the job stays open until jobFinished is called.
		jobRunning = true;
		Thread thread = new Thread(new EpgJobTask(this, jobParameters));
		thread.start();
		return jobRunning;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job cancelled before completion");
		jobCancelled = true;
		// The reschedule request mirrors jobRunning, so a job still marked running when it is
		// stopped is asked to run again.
		boolean needsReschedule = jobRunning;
		jobFinished(job, needsReschedule);
		return needsReschedule;
	}

	public JSONArray liveStreams;
	public JSONArray liveCategories;
	public JSONArray vodStreams;
	public JSONArray vodCategories;
	public JSONArray seriesList;
	public JSONArray seriesCategories;
	public String baseUrl;


	public final void tvGetChannelsList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService =-=-=-=-=-=Scuedule Job Started=-=-=-=-=-=");
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job TvGetChannelsList Started");
		// A legacy xciptv_profile value replaces ORT_PROFILE first. In that branch credentials
		// load only when profileExists returns yes; otherwise portalCredentials keeps whatever
		// value it already held.
		if(prefs.contains("xciptv_profile")) {
			SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE", prefs.getString("xciptv_profile", null)).apply();
			if (portalDatabase.profileExists(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")).equals("yes"))
				portalCredentials = portalDatabase.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
		}
		else portalCredentials = portalDatabase.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
		new ArrayList<>();
		// Reset to empty before the request, so earlier results are not carried over.
		liveStreams = new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// If the profile's portal is not stored, portalCredentials is still null: there is
		// nothing to refresh, and EpgJobTask ends the job.
		if (portalCredentials == null) return;
		domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			// URLEncoder turns reserved characters into escapes; for example, p@ss word becomes
			// p%40ss+word.
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_live_streams";
		stringRequest = new StringRequest(Request.Method.GET, url, new LiveStreamsResponseListener(this), new LiveStreamsErrorListener(this));
		// A new request queue is created for every call rather than shared across the six
		// requests.
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}
	public final void tvGetCategoriesList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job TvGetCategoriesList Started");
		new ArrayList<>();
		liveCategories = new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// No null check here: this needs tvGetChannelsList to have set portalCredentials on this
		// instance.
		domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_live_categories";
		stringRequest = new StringRequest(Request.Method.GET, url, new LiveCategoriesResponseListener(this), new LiveCategoriesErrorListener(this));
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}

	public final void vodGetList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job VodGetList Started");
		new ArrayList<>();
		vodStreams = new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// A portal_vod value other than no replaces the portal domain; with no, the decrypted
		// portal URL is used. The key is read with a null default, so it has to be present.
		if (!prefs.getString("portal_vod", null).equals("no"))
			domain = prefs.getString("portal_vod", null);
		else
			domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_vod_streams";
		stringRequest = new StringRequest(Request.Method.GET, url, new VodStreamsResponseListener(this), new VodStreamsErrorListener(this));
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}
	public final void vodGetCategoriesList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job VODGetCategoriesList Started");
		new ArrayList<>();
		vodCategories =  new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// Domain selection works the same as in vodGetList, through the portal_vod setting.
		if (!prefs.getString("portal_vod", null).equals("no"))
			domain = prefs.getString("portal_vod", null);
		else
			domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_vod_categories";
		stringRequest = new StringRequest(Request.Method.GET, url, new VodCategoriesResponseListener(this), new VodCategoriesErrorListener(this));
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}

	public final void seriesGetList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job SeriesGetList Started");
		new ArrayList<>();
		seriesList = new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// portal_series overrides the portal domain in the same way portal_vod does for VOD, with
		// no falling back to the decrypted portal URL.
		if (!prefs.getString("portal_series", null).equals("no"))
			domain = prefs.getString("portal_series", null);
		else
			domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_series";
		stringRequest = new StringRequest(Request.Method.GET, url, new SeriesResponseListener(this), new SeriesErrorListener(this));
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}
	public final void seriesGetCategoriesList() {
		Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job SeriesGetCategoriesList Started");
		new ArrayList<>();
		seriesCategories = new JSONArray();

		StringRequest stringRequest;
		String url, username, password, domain;
		// Domain selection works the same as in seriesGetList, through the portal_series setting.
		if (!prefs.getString("portal_series", null).equals("no"))
			domain = prefs.getString("portal_series", null);
		else
			domain = Encrypt.decrypt(portalCredentials.url);
		username = Encrypt.decrypt(portalCredentials.username);
		password = Encrypt.decrypt(portalCredentials.password);
		try {
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		url = domain + "/player_api.php?username=" + username + "&password=" + password + "&action=get_series_categories";
		// Unlike the other five methods, the error listener here is the shared
		// SeriesCategoriesErrorListener.INSTANCE, which is not given this service.
		stringRequest = new StringRequest(Request.Method.GET, url, new SeriesCategoriesResponseListener(this), SeriesCategoriesErrorListener.INSTANCE);
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(stringRequest);
	}
}
