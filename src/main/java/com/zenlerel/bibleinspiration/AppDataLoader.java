/*
 * Loads the app's content and hands it to callbacks the caller supplies. Wallpaper photo lists and
 * a photo of the day come from a bundled raw JSON resource, parsed on a background task. The
 * language list and translated title text come from other raw resources, read on the calling
 * thread. App status and related apps come from remote JSON fetched through JsonRequester, and
 * each loader builds model objects and reports either them or a RequestError through its callback.
 * The translation resource is read once and kept in a static field, so later calls only parse it.
 */
package com.zenlerel.bibleinspiration;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataLoader {
	
	/**
	 * Raw text of the translate resource. It is filled on the first loadTranslation call and then
	 * reused by every later call for the life of the process, since nothing here clears it.
	 */
	private static String translationCache = null;
	
	public interface TranslationCallback {
		void onTranslationLoaded(String title, String subtitle);
	}
	
	public interface LanguagesCallback {
		void onLanguagesLoaded(ArrayList<LanguageEntry> languages, RequestError error);
	}
	
	public interface StatusCallback {
		void onStatusLoaded(AppStatus status, RequestError error);
	}
	
	public interface AppsCallback {
		void onAppsLoaded(ArrayList<AppEntry> apps, AppEntry featuredApp, RequestError error);
	}
	
	public interface WallpapersCallback {
		/**
		 * As delivered by WallpaperLoadTask, the error argument is null in every case. photo1 and
		 * photo2 are null when their list is empty.
		 */
		void onWallpapersLoaded(ArrayList<WallpaperPhoto> set1, ArrayList<WallpaperPhoto> set2, WallpaperPhoto photo1, WallpaperPhoto photo2, RequestError error);
	}

	/**
	 * Parses the wallpapers resource off the main thread and keeps the results in its fields.
	 * doInBackground fills the fields and onPostExecute reads them, so the callback sees them only
	 * after parsing ends. The execute arguments must be a Context and then a WallpapersCallback,
	 * in that order.
	 */
	static class WallpaperLoadTask extends AsyncTask<Object, String, Void>{
		private Context context;
		private WallpapersCallback callback;
		private ArrayList<WallpaperPhoto> set1Photos;
		private ArrayList<WallpaperPhoto> set2Photos;
		private WallpaperPhoto photo1;
		private WallpaperPhoto photo2;

		@Override
		protected Void doInBackground(Object... args) {
			context = (Context) args[0];
			callback = (WallpapersCallback) args[1];
			
			// The whole resource is copied into a string in chunks of 1024 characters. A read
			// error is only logged, so parsing then works on whatever text was read before it.
			int resource_id = AppUtils.getResourceId(context, "wallpapers", "raw");
			InputStream stream = context.getResources().openRawResource(resource_id);
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
			    Reader reader = new BufferedReader(
			            new InputStreamReader(stream, "UTF-8"));
			    int n;
			    while ((n = reader.read(buffer)) != -1) {
			        writer.write(buffer, 0, n);
			    }
			} catch(Exception e){
				e.printStackTrace();
			} finally {
			    try {
			        stream.close();
			    } catch (IOException e){
			    	e.printStackTrace();
			    }
			}

			String jsonString = writer.toString();
			
			try {
				JSONObject json = new JSONObject(jsonString);
				
				JSONArray jsonPhotos1;
				// A missing set1 key gives an empty list instead of a JSONException.
				if(json.has("set1")){
					jsonPhotos1 = json.getJSONArray("set1");
				} else {
					jsonPhotos1 = new JSONArray();
				}
				
				set1Photos = new ArrayList<WallpaperPhoto>();

				for (int i = 0; i < jsonPhotos1.length(); i++) {
					JSONObject jsonPhoto = jsonPhotos1.getJSONObject(i);
					String photoId = null;
					String owner = null;
					String server = null;
					String secret = null;
					int farm = 0;

					if(jsonPhoto.has("id"))
						photoId = jsonPhoto.getString("id");
					if(jsonPhoto.has("owner"))
						owner = jsonPhoto.getString("owner");
					if(jsonPhoto.has("server"))
						server = jsonPhoto.getString("server");
					if(jsonPhoto.has("secret"))
						secret = jsonPhoto.getString("secret");
					if(jsonPhoto.has("farm"))
						farm = jsonPhoto.getInt("farm");
					
					// An entry lacking any of the five fields, or with farm 0, is skipped rather
					// than failing the whole parse. For example, an entry without a secret adds
					// nothing to the list.
					if(photoId == null || owner == null || server == null || secret == null || farm == 0)
						continue;
					
					WallpaperPhoto photo = new WallpaperPhoto();
					
		            // Image URL: https://farmN.staticflickr.com/server/photoId_secret
		            String url = "https://farm" + farm + ".staticflickr.com/" + server + "/" + photoId + "_" + secret;
		            // The text field holds the image URL, and the source field holds the photo's
		            // page URL built from owner and id.
		            photo.setText(url);
					
					String page = "https://www.flickr.com/photos/" + owner + "/" + photoId;
					photo.setSource(page);
					
					set1Photos.add(photo);
				}
				
				JSONArray jsonPhotos2;
				if(json.has("set2")){
					jsonPhotos2 = json.getJSONArray("set2");
				} else {
					jsonPhotos2 = new JSONArray();
				}
				
				set2Photos = new ArrayList<WallpaperPhoto>();

				// Same parsing as for set1, applied to the set2 array.
				for (int i = 0; i < jsonPhotos2.length(); i++) {
					JSONObject jsonPhoto = jsonPhotos2.getJSONObject(i);
					String photoId = null;
					String owner = null;
					String server = null;
					String secret = null;
					int farm = 0;

					if(jsonPhoto.has("id"))
						photoId = jsonPhoto.getString("id");
					if(jsonPhoto.has("owner"))
						owner = jsonPhoto.getString("owner");
					if(jsonPhoto.has("server"))
						server = jsonPhoto.getString("server");
					if(jsonPhoto.has("secret"))
						secret = jsonPhoto.getString("secret");
					if(jsonPhoto.has("farm"))
						farm = jsonPhoto.getInt("farm");
					
					if(photoId == null || owner == null || server == null || secret == null || farm == 0)
						continue;
					
					WallpaperPhoto photo = new WallpaperPhoto();
					
		            // Image URL: https://farmN.staticflickr.com/server/photoId_secret
		            String url = "https://farm" + farm + ".staticflickr.com/" + server + "/" + photoId + "_" + secret;
		            photo.setText(url);
					
					String page = "https://www.flickr.com/photos/" + owner + "/" + photoId;
					photo.setSource(page);
					
					set2Photos.add(photo);
				}

            	AppPrefs prefs = new AppPrefs(context);
            	
            	ArrayList<WallpaperPhoto> set1Photos_copy;
            	ArrayList<WallpaperPhoto> set2Photos_copy;

            	// English, or no chosen language, keeps both sets as read. Any other language
            	// builds both lists from set2 alone by position, so set1 is dropped. Even indexes
            	// go to the first list and odd ones to the second: with 5 photos in set2 the lists
            	// get indexes 0, 2, 4 and 1, 3.
            	if(prefs.getAppLanguage() == null || prefs.getAppLanguage().equals("en")) {
            		set1Photos_copy = new ArrayList<WallpaperPhoto>(set1Photos);
            		set2Photos_copy = new ArrayList<WallpaperPhoto>(set2Photos);
            	} else {
            		set1Photos_copy = new ArrayList<WallpaperPhoto>();
            		set2Photos_copy = new ArrayList<WallpaperPhoto>();
            		for(int i=0; i<set2Photos.size(); i++){
            			if(i % 2 == 0)
            				set1Photos_copy.add(set2Photos.get(i));
            			else
            				set2Photos_copy.add(set2Photos.get(i));
            		}
            	}
            	
            	Calendar c = Calendar.getInstance();
                
                // Hours before 6:00 count as the previous day, so the photo of the day changes at
                // 6:00, the same cutoff getQuoteOfTheDay uses.
                if(c.get(Calendar.HOUR_OF_DAY) < 6) c.add(Calendar.DAY_OF_YEAR, -1);

                int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
                
                // An empty list gives index 0, so no photo of the day is picked from it. With 10
                // photos, day 45 picks index 5.
                int index1 = set1Photos_copy.isEmpty() ? 0 : dayOfYear % set1Photos_copy.size();
                int index2 = set2Photos_copy.isEmpty() ? 0 : dayOfYear % set2Photos_copy.size();
                
                photo1 = null;
                photo2 = null;
                
                // These checks are always true when the list is not empty, because the modulo
                // result is already less than the size; an empty list leaves its photo null.
                if(index1 < set1Photos_copy.size()) photo1 = set1Photos_copy.get(index1);
                if(index2 < set2Photos_copy.size()) photo2 = set2Photos_copy.get(index2);
                
                long seed = System.nanoTime();
                  
                // Using the same seed gives both lists the same permutation when they are the same
                // length. The lists handed on are the copies (for other languages both come from
                // set2), and photo1 and photo2 were chosen before the shuffle.
                set1Photos = set1Photos_copy;
                set2Photos = set2Photos_copy;
                Collections.shuffle(set1Photos, new Random(seed));
                Collections.shuffle(set2Photos, new Random(seed));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}
		
		/**
		 * Runs on the main thread after doInBackground has returned, so the callback is called
		 * there with the finished fields.
		 */
		@Override protected void onPostExecute(Void result) {
	        deliverResult(result);
	    }

	    /**
	     * Passes a null error in every case. When the JSON could not be parsed, the lists may be
	     * null or only partly built.
	     */
	    protected void deliverResult(Void result) {
	    	super.onPostExecute(result);
	    	callback.onWallpapersLoaded(set1Photos, set2Photos, photo1, photo2, null);
	    }
	}
	
	/**
	 * Returns at once, and the callback runs later on the main thread. A new task is made for each
	 * call because an AsyncTask can be executed only once.
	 */
	public static void loadWallpapers(final Context context, final WallpapersCallback callback){
		final WallpaperLoadTask task = new WallpaperLoadTask();
	    task.execute(context, callback);
	}
	
	/**
	 * Runs synchronously and calls the callback before returning. Parses lan_lw as a JSON array of
	 * language objects and drops Hebrew ("he") and Polish ("pl") entries whose boolean resource is
	 * false.
	 */
	public static void loadLanguages(final Context context, final LanguagesCallback callback){
		int resource_id = AppUtils.getResourceId(context, "lan_lw", "raw");
		InputStream stream = context.getResources().openRawResource(resource_id);
		Writer writer = new StringWriter();

		char[] buffer = new char[1024];
		try {
		    Reader reader = new BufferedReader(
		            new InputStreamReader(stream, "UTF-8"));
		    int n;
		    while ((n = reader.read(buffer)) != -1) {
		        writer.write(buffer, 0, n);
		    }
		} catch(Exception e){
			e.printStackTrace();
		} finally {
		    try {
		        stream.close();
		    } catch (IOException e){
		    	e.printStackTrace();
		    }
		}

		String jsonString = writer.toString();
		
		try {
			JSONArray jsonLanguages = new JSONArray(jsonString);
			ArrayList<LanguageEntry> newLanguages = new ArrayList<LanguageEntry>();
			
			for (int i = 0; i < jsonLanguages.length(); i++) {
				JSONObject jsonLanguage = jsonLanguages.getJSONObject(i);
				LanguageEntry language = new LanguageEntry(jsonLanguage);
				
				boolean exclude = false;
	
	            // The flags are read again for each entry; any other code is always kept.
	            if(!context.getResources().getBoolean(R.bool.hebrew_enabled) && language.getCode().equals("he"))
	            	exclude = true;
	            
	            if(language.getCode().equals("pl") && !context.getResources().getBoolean(R.bool.polish_enabled))
	            	exclude = true;
	            
	            if(!exclude)
	            	newLanguages.add(language);
			}
			
			callback.onLanguagesLoaded(newLanguages, null);
		} catch (final JSONException e) {
			// A malformed resource reports a null list together with a null error, so callers get
			// no error object for this case.
			callback.onLanguagesLoaded(null, null);
			e.printStackTrace();
		}
	}
	
	/**
	 * Reports a RequestError at once when there is no network, before any request is built.
	 */
	public static void loadAppStatus(final Context context, final StatusCallback callback){
		if(!AppUtils.isNetworkAvailable(context)) {
			final String errorMsg = "No internet connection";
			callback.onStatusLoaded(null, new RequestError(errorMsg, -1009));
			return;
		}
		
		final JsonRequester request = new JsonRequester();
		// Dots and hyphens are stripped from the package name before it is put into the
		// app_status_uri template. For example, "com.zenlerel.bibleinspiration" becomes
		// "comzenlerelbibleinspiration".
		String packageId = context.getPackageName().replaceAll("[.-]", "");
		String uri = String.format(context.getResources().getString(R.string.app_status_uri), packageId);
               
		request.request(null, uri, new JsonRequester.JsonCallback() {
            @Override
            public void onResult(JSONObject json, RequestError error) {
            	
            	// The requester's error is passed through as is. With a null json and a null
            	// error, the callback gets null for both.
            	if((error != null || json == null)) {
            		callback.onStatusLoaded(null, error);
            		return;
            	}
            	
            	AppStatus status = new AppStatus(json);
            	callback.onStatusLoaded(status, null);
            }
        });
	}
	
	/**
	 * Fetches the entries array and keeps only apps whose tags contain this app's app_tag string;
	 * a missing entries key gives an empty list.
	 */
	public static void loadApps(final Context context, final AppsCallback callback){
		if(!AppUtils.isNetworkAvailable(context)) {
			final String errorMsg = "No internet connection";
			callback.onAppsLoaded(null, null, new RequestError(errorMsg, -1009));
			return;
		}
		
		final JsonRequester request = new JsonRequester();

		String uri = context.getResources().getString(R.string.apps_uri);
               
		request.request(null, uri, new JsonRequester.JsonCallback() {
            @Override
            public void onResult(JSONObject json, RequestError error) {
            	
            	if((error != null || json == null)) {
            		callback.onAppsLoaded(null, null, error);
            		return;
            	}
            	
            	final ArrayList<AppEntry> newApps = new ArrayList<AppEntry>();
            	AppEntry newFeaturedApp = null;

            	JSONArray jsonApps;
            	try {
            		if(json.has("entries")){
						jsonApps = json.getJSONArray("entries");
					} else {
						jsonApps = new JSONArray();
					}

					for (int i = 0; i < jsonApps.length(); i++) {
						JSONObject jsonApp = jsonApps.getJSONObject(i);
						AppEntry app = new AppEntry(jsonApp);
						
						// One entry can be both listed and featured. When several entries carry
						// the tag in featTags, the last one in the array wins, because each match
						// overwrites newFeaturedApp.
						if(app.tags != null && app.tags.contains(context.getResources().getString(R.string.app_tag)))
							newApps.add(app);
						
						if(app.featTags != null && app.featTags.contains(context.getResources().getString(R.string.app_tag)))
	            			newFeaturedApp = app;
					}

					callback.onAppsLoaded(newApps, newFeaturedApp, null);
				} catch (final JSONException e) {
					// A parse failure becomes a RequestError built from the exception message,
					// unlike loadLanguages, which reports no error object.
					callback.onAppsLoaded(null, null, new RequestError(e.getLocalizedMessage(), -1008));
					e.printStackTrace();
				}
            }
        });
	}
	
	/**
	 * Synchronous. The result starts from the app_name and info_text strings, and APP_TITLE and
	 * NOTIFY_TEXT from the langCode object replace them where present. A null langCode, an unknown
	 * language, a missing key or a JSON error leaves the defaults in place, and the callback is
	 * still called.
	 */
	public static void loadTranslation(final Context context, final String langCode, final TranslationCallback callback){
		if(translationCache == null) {
			int resource_id = AppUtils.getResourceId(context, "translate", "raw");
			InputStream stream = context.getResources().openRawResource(resource_id);
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
			    Reader reader = new BufferedReader(
			            new InputStreamReader(stream, "UTF-8"));
			    int n;
			    while ((n = reader.read(buffer)) != -1) {
			        writer.write(buffer, 0, n);
			    }
			} catch(Exception e){
				e.printStackTrace();
			} finally {
			    try {
			        stream.close();
			    } catch (IOException e){
			    	e.printStackTrace();
			    }
			}

			if (writer != null)
				translationCache = writer.toString();
		}
		
		String translation = context.getResources().getString(R.string.app_name);
	    String subtitle = context.getResources().getString(R.string.info_text);

		try {
			JSONObject json = new JSONObject(translationCache);
			
			JSONObject data = null;
			if(json != null && langCode != null){
				if(json.has(langCode)){
					data = json.getJSONObject(langCode);
				}

				if(data != null){
					if(data.has("APP_TITLE"))
						translation = data.getString("APP_TITLE");
					
					if(data.has("NOTIFY_TEXT"))
						subtitle = data.getString("NOTIFY_TEXT");
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		
		callback.onTranslationLoaded(translation, subtitle);
	}
}
