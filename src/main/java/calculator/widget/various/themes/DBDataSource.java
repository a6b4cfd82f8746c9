/*
 * Wraps a SQLite table named history that stores calculation entries as date, equation and result
 * text. Callers must call open() before any other method, because each query uses the database
 * field that open() sets, and they must call close() afterwards. History creates, opens and closes
 * a new instance around every operation. Rows come back as DBHistoryItem objects filled column by
 * column.
 */
package calculator.widget.various.themes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * cursorToHistoryItem reads these columns by index 0 to 3, so keep this order.
	   */
	  private String[] allColumns = {  "_id","date","equation","result"};

	  public DBDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  public void insertHistoryItem(DBHistoryItem history) 
	  {   
	      ContentValues values = new ContentValues();
	      values.put("date",history.getDate());
	      values.put("equation",history.getEquation());
	      values.put("result",history.getResult());

	      database.insert("history", null,
	    	      values);
	  }
	  
	  /**
	   * Deletes the first row the query returns, one row per pass, as many times as the table
	   * held rows beyond 50 when the method started.
	   */
	  public void ograniczenie() {
		  String[] allColumn = {  "_id","date","equation","result"};
		  int og=50; int j;
		   Cursor cursor;
		  cursor = database.query("history",allColumn, null, null,
				  null, null, null);
		  j=cursor.getCount();	  
		  cursor.close();
		  
		  
		  // n is the excess over 50 and is counted once, before the loop. For 53 rows n is 3 and
		  // three rows are deleted; for 50 or fewer the loop does not run.
		  for(int i=0, n=j-og ; i<n ;i++)
		  {
			  
			  
			  // The query has no ORDER BY, so each pass takes the _id of whatever row SQLite
			  // returns first and deletes that row by id.
			  cursor = database.query("history",allColumn, null, null,
					  null, null, null);
			  j=cursor.getCount();	
			  cursor.moveToFirst();
			  long id = cursor.getLong(0);
			  cursor.close();
			  deleteHistoryItem(id);
		  }		  
	  }
	  
	  
	  public void deleteAll() {
		  database.delete("history", null, null);
	  }
  
	  public void deleteHistoryItem(long id) 
	  {
	    // The id is a long joined into the WHERE clause, so the clause is always _id = <number>.
	    database.delete("history", "_id"
	        + " = " + id, null);
	  }

	  public List<DBHistoryItem> getAllItems() {
	    List<DBHistoryItem> items = new ArrayList<DBHistoryItem>();

	    Cursor cursor = database.query("history",
	        allColumns, null, null, null, null, null);

	    // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
	    // skipped and an empty list is returned.
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      DBHistoryItem item = cursorToHistoryItem(cursor);
	      items.add(item);
	      cursor.moveToNext();
	    }
	    // Make sure to close the cursor
	    cursor.close();
	    return items;
	  }

	  private DBHistoryItem cursorToHistoryItem(Cursor cursor) {
	    DBHistoryItem item = new DBHistoryItem();
	    item.setId(cursor.getLong(0));
	    item.setDate(cursor.getString(1));
	    item.setEquation(cursor.getString(2));
	    item.setResult(cursor.getString(3));
	    return item;
	  }
	}
