/*
 * Manages a prebuilt SQLite quote database that is copied from the app's assets into the databases
 * directory and then opened directly by file path. The constructor compares a version stored in
 * default shared preferences with 3, and when they differ it deletes the file and copies it again.
 * Two day-based schemes use the Quotes table. updateDailyQuote moves a single shown=1 flag to the
 * next id once per day of the month. getQuoteOfTheDay picks a random unshown quote and stamps it
 * with the day's midnight timestamp, so repeat calls that day return the same row. Most operations
 * open the shared database field and close it before returning.
 */
package com.zenlerel.bibleinspiration;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class QuoteDatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Directory of the database file. It is static, so each constructor call sets it for all
	 * instances.
	 */
	private static String databasePath;
	private static String databaseName = "bbdb";
	
	public static String tableName = "Quotes";
	public static String columnId = "_id";
	public static String columnQuote = "quoteVal";
	public static String columnAuthor = "quoteAuth";
	public static String columnIndex = "ind";
	public static String columnText = "txt";
	public static String columnShown = "shown";
	public static String columnDate = "date";
	
	/**
	 * Connection opened most recently by openWritableDatabase or openReadOnlyDatabase; the private
	 * helpers of getQuoteOfTheDay use it while it is open.
	 */
	private SQLiteDatabase database; 
	
	private final Context context;
	
	public String title = null;
    public String subtitle = null;
    
    /**
     * Cached result of getShownQuoteId; it stays 0 until a read succeeds.
     */
    public int shownQuoteId;
    /**
     * Day of the month (1 to 31) read from the current quote's row by updateDailyQuote.
     */
    public int lastShownDay;
	
	 public QuoteDatabaseHelper(Context context) throws IOException {
		 // Version 3 is passed to SQLiteOpenHelper and the same number is stored as db_ver after a
		 // copy; the schema comes with the copied file.
		 super(context, databaseName, null, 3);
		 this.context = context;
		 
		    if(Build.VERSION.SDK_INT >= 4.2){
		    	databasePath = context.getApplicationInfo().dataDir + "/databases/";
		    }
		    else {
		    	databasePath = "/data/data/" + context.getPackageName() + "/databases/";
		    }
		    
		    // Runs the version check, and a possible copy, during construction, so creating the
		    // helper can do file I/O.
		    checkDatabaseVersion();
	 }	
	    
	 @Override
	 public void onCreate(SQLiteDatabase db) {
		
	 }
	 
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	 
	 /**
	  * Each of these single-row updates opens its own writable connection and closes it in
	  * finally, so updateDailyQuote can call them one after another. The int id is joined straight
	  * into the SQL.
	  */
	 public void markShown(int quoteId) {
		 openWritableDatabase();	
		 try{
			 database.execSQL("UPDATE " + tableName + " SET shown=1 WHERE _id=" + quoteId);
	         } catch(Exception ex) {
	   	  		Log.e("Error", "Error", ex); 
	         } finally{
	       	  if(database != null)
	       		  close();
		  }
	  }
	  
	  public void markNotShown(int quoteId) {
		openWritableDatabase();  
		try{
		   database.execSQL("UPDATE " + tableName + " SET shown=0 WHERE _id=" + quoteId);
	       } catch(Exception ex) {
	   	   Log.e("Error", "Error", ex); 
	       } finally{
	    	 if(database != null)
	    		 close();
		}
	  }
	    
		public void setDateAdded(int quoteId){
			openWritableDatabase();  

	       try{
			   database.execSQL("UPDATE " + tableName + " SET dateadd=datetime() " + "WHERE _id=" + quoteId);
	       } catch(Exception ex) {
	    	  Log.e("Error", "Error", ex); 
	       } finally{
	    	  if(database != null)
	    		  close();
	       	}
		}
		
		/**
		 * Stores only the day of the month, not a full date, in the date column; updateDailyQuote
		 * compares against that value.
		 */
		public void setLastDay(int quoteId){
			Calendar calendar = Calendar.getInstance();
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			
			openWritableDatabase();  

		    try{
				database.execSQL("UPDATE " + tableName + " SET date=" + dayOfMonth + " " + "WHERE _id=" + quoteId);
		    } catch(Exception ex) {
		      	Log.e("Error", "Error", ex); 
		    } finally{
		    	if(database != null)
		    		close();
		    }
		}
		
		/**
		 * Opens the file directly by path. SQLiteDatabase.openDatabase throws SQLiteException if
		 * the file cannot be opened.
		 */
		public void openWritableDatabase() {
			database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
		}
		
	    public void openReadOnlyDatabase() {
			database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
		}
	    
	    /**
	     * Closes the directly opened connection and any connection the base helper holds. The
	     * field still refers to the closed connection until the next open.
	     */
	    @Override
	    public synchronized void close() {
			if (database != null) {
				database.close();
			}
			super.close();
		}
	    
	    /**
	     * Returns the _id of the first row with shown=1. If no row matches, reading the empty
	     * cursor throws inside the try, the error is logged, and the earlier shownQuoteId (0 for a
	     * new helper) is returned.
	     */
	    public int getShownQuoteId() {      
			openReadOnlyDatabase();
			
			try{
				Cursor c = database.rawQuery("SELECT * FROM  " + tableName + " WHERE shown=1", null);
				int shown_id = c.getColumnIndex("_id");

				c.moveToFirst();

	           	if (c != null) {
	                this.shownQuoteId = c.getInt(shown_id);
	            }
	           	c.close();

			} catch(Exception ex) {
				Log.e("Error", "Error", ex); 
			} finally{
				if(database != null)
					close();
				}   		
			
			return this.shownQuoteId;
		}
	    
	    /**
	     * Reads the stored day for the current quote and advances to the next id once the day of
	     * the month differs and the hour is 6 or later. Ids wrap, so quote 60 is followed by 1 and
	     * quote 7 by 8.
	     */
	    private void updateDailyQuote(int quoteId){
	    	openWritableDatabase();
	    	
			try{
				Cursor c = database.rawQuery("SELECT * FROM  " + tableName + " WHERE _id=" + quoteId, null);
				int day_id = c.getColumnIndex("date");

				c.moveToFirst();

	           	if (c != null) {
                    lastShownDay = c.getInt(day_id);
	            }
	           	c.close();

			} catch(Exception ex) {
				Log.e("Error", "Error", ex); 
			} finally{
				if(database != null)
					close();
				}

			    // Example: last shown on the 14th and now the 15th at 07:00, so the quote
			    // advances; at 05:00 on the 15th it waits until 6:00.
			    Calendar c = Calendar.getInstance();
			    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			    int hour = c.get(Calendar.HOUR_OF_DAY);
			    
			    if(dayOfMonth != lastShownDay && hour >= 6) {
			    	int newId = 1;
			    	
			    	// The old flag is cleared before the new one is set, so shown=1 stays on one
			    	// row, which getShownQuoteId reads.
			    	markNotShown(quoteId);
			    	
			    	if(quoteId == 60)
			    		newId = 1;
			    	else
			    		newId = quoteId + 1;
			    	
			    	markShown(newId);
			    	setDateAdded(newId);
			    	setLastDay(newId);
			    }
	    }
	    
	    /**
	     * For an existing file this only advances the daily quote. Otherwise getReadableDatabase
	     * makes the base helper create its file and the databases directory, the asset is copied
	     * over it, and db_ver 3 is recorded so the next version check keeps the copy.
	     */
	    public void initialize() {
			boolean dbExists = databaseExists();
			
			if(dbExists) {
				updateDailyQuote(getShownQuoteId());
			} else {
				getReadableDatabase();
				try{
					copyDatabaseFromAssets();	
					
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	                editor.putInt("db_ver", 3);
	                editor.commit();
				} catch (IOException e) {
					// A copy failure becomes an unchecked Error, so construction fails instead of
					// going on with a missing file.
					throw new Error("Error copying database");
				}
			}	
			
		}
		
		/**
		 * A stored db_ver other than 3 (read as 1 when none was stored) deletes the file so it is
		 * copied again. If the delete fails, the old file stays and only a warning is logged. A
		 * file that is missing or was deleted is then copied by initialize.
		 */
		private void checkDatabaseVersion() {
			boolean dbExists = databaseExists();

			if (dbExists) {
				if (3 != PreferenceManager.getDefaultSharedPreferences(context).getInt("db_ver", 1)) {
					if (context.getDatabasePath(databaseName).delete()) {
						dbExists = databaseExists();
					} else { 
						Log.w("DataBaseHelper", "Unable to update database");
					}
				}
			}
			
			if(!dbExists) {
				initialize();
			}
		}
		
		/**
		 * Overwrites any file at the target path with the asset, copying 1024 bytes at a time.
		 */
		private void copyDatabaseFromAssets() throws IOException{
			InputStream ip = context.getAssets().open(databaseName);
			String op = databasePath + databaseName;

			OutputStream output = new FileOutputStream(op);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = ip.read(buffer))>0){
				output.write(buffer, 0, length);
			}
			output.flush();
			output.close();
			ip.close();
		}
		
		/**
		 * The file counts as present only if it can be opened read-only; any SQLiteException, a
		 * missing file among them, counts as absent.
		 */
		private boolean databaseExists() {
			SQLiteDatabase checkDB = null;
			try{
				String myPath = databasePath + databaseName;
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			}catch(SQLiteException e){
				//Database does not exist yet.
			}

			if(checkDB != null){
				checkDB.close();
			}
			return checkDB != null? true : false;
		}
		
		/**
		 * Hours before 6:00 count as the previous day, so the quote changes at 6:00 instead of
		 * midnight. The database stays open while the helpers below use the database field
		 * directly, and is closed before each return.
		 */
		public Quote getQuoteOfTheDay(){
			 openWritableDatabase();
			 
			 Calendar c = Calendar.getInstance();
			 if(c.get(Calendar.HOUR_OF_DAY) < 6) c.add(Calendar.DATE, -1);
			 
			 // The stamp is local midnight of the chosen day in milliseconds, so every call on
			 // that day gets the same value. For example, 02:00 on the 10th becomes 00:00 on the
			 // 9th.
			 Date datetime = truncateToDay(c.getTime());
			 long timestamp = datetime.getTime();
			 
			 // A row already stamped with today's value is returned as is, so the pick holds for
			 // the whole day.
			 Quote quote = getQuoteByDate(timestamp);
		     if(quote == null) {
		     	ArrayList<Quote> quotes = getUnshownQuotes();
		     		
		        if(quotes.size() == 0){
		    	    //All quotes shown, start again
		    	    resetShownFlags();
		    	    close();
		    	    return getQuoteOfTheDay();
		        } else {
		        	int rndIndex = new Random().nextInt(quotes.size());
		        	quote = quotes.get(rndIndex);
		        	// Marking the pick shown with today's stamp keeps it out of later random picks
		        	// and lets getQuoteByDate find it on later calls the same day.
		        	markShownOnDate(quote.getId(), timestamp);
		        	close();
		        	return quote;
		        }
		     } else {
		        close();
			    return quote;
		     }
		 }
		 
		 /**
		  * Reads through the database field, so the caller must have opened it first.
		  */
		 private ArrayList<Quote> getUnshownQuotes() {
			 ArrayList<Quote> unshownQuotes = new ArrayList<Quote>();
			 Cursor result = database.rawQuery("select * from " + tableName + " where " + columnShown + "=0", null);
		     
		     result.moveToFirst();
		        
		     while( !result.isAfterLast() ) {   
		       Quote quote = new Quote(); 
		       quote.setId(result.getInt(result.getColumnIndex(columnId)));
		       quote.setTitle(result.getString(result.getColumnIndex(columnQuote)));
		       quote.setDescription(result.getString(result.getColumnIndex(columnAuthor)));
		        	
		       AppPrefs prefs = new AppPrefs(context);
		       String langCode = prefs.getAppLanguage();
		        	
		       // Localized columns are named with the language code as a prefix, for example
		       // "de_ind" and "de_txt". If one is missing, getColumnIndex returns -1 and nothing
		       // is read, so the English quote and author set above are kept.
		       int authorColumn = result.getColumnIndex(langCode + "_" + columnIndex);
		       int textColumn = result.getColumnIndex(langCode + "_" + columnText);
		       String author = authorColumn < 0 ? null : result.getString(authorColumn);
		       String quoteText = textColumn < 0 ? null : result.getString(textColumn);
		        	
		       if(author != null && quoteText != null){
		        	quote.setTitle(quoteText);
		        	quote.setDescription(author);
		       }
		        	
		       unshownQuotes.add(quote);
		        	
		       result.moveToNext();
		     }
		     result.close();
		     
		    return unshownQuotes;
		}
		 
		/**
		 * Needs the writable connection opened by getQuoteOfTheDay. The date column here gets a
		 * millisecond timestamp.
		 */
		private void markShownOnDate(int id, long timestamp) {
	        ContentValues values = new ContentValues();
	        values.put(columnShown, 1);
	        values.put(columnDate, timestamp);
	        database.update(tableName, values, columnId + " = ?", new String[] { Integer.toString(id) });
		}
		 
		/**
		 * Clears shown on every row that has it set, starting a new cycle over all quotes.
		 */
		private void resetShownFlags() {
	        ContentValues values = new ContentValues();
	        values.put(columnShown, 0);
	        database.update(tableName, values, columnShown + " = ?", new String[] {"1"});
		}
		 
		/**
		 * Returns null when no row has this stamp. When several do, the last one read is returned,
		 * with the same language fallback as getUnshownQuotes.
		 */
		private Quote getQuoteByDate(long ts) {
		     Cursor result = database.rawQuery("select * from " + tableName + " where " + columnDate + "=" + ts, null);
		     Quote quote = null;
		     
		     result.moveToFirst();
		        
		     while( !result.isAfterLast() ) {   
		       quote = new Quote(); 
		       quote.setId(result.getInt(result.getColumnIndex(columnId)));
		       quote.setTitle(result.getString(result.getColumnIndex(columnQuote)));
		       quote.setDescription(result.getString(result.getColumnIndex(columnAuthor)));
		        	
		       AppPrefs prefs = new AppPrefs(context);
		       String langCode = prefs.getAppLanguage();
		        	
		       int authorColumn = result.getColumnIndex(langCode + "_" + columnIndex);
		       int textColumn = result.getColumnIndex(langCode + "_" + columnText);
		       String author = authorColumn < 0 ? null : result.getString(authorColumn);
		       String quoteText = textColumn < 0 ? null : result.getString(textColumn);
		        	
		       if(author != null && quoteText != null){
		        	quote.setTitle(quoteText);
		        	quote.setDescription(author);
		       }
		        	
		       result.moveToNext();
		     }
		     result.close();
		     
		    return quote;
		}
		 
		/**
		 * Removes the time of day by formatting to day-month-year and parsing back in the default
		 * time zone. If parsing fails, the original date, time included, is returned.
		 */
		private Date truncateToDay(Date date) {
		    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		    String dateString = sdf.format(date);
		    
		    try {
				date = sdf.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    
		    return date;
		}

}
