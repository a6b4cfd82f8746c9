/*
 * Defines a SQLite file holding one "history" table, with an autoincrement _id and non-null text
 * columns date, equation and result. SQLiteOpenHelper calls onCreate when the file is first
 * created, and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package calculator.widget.various.themes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	  public static final String TABLE_NAME = "history";
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_DATE = "date";
	  public static final String COLUMN_EQUATION = "equation";
	  public static final String COLUMN_RESULT = "result";
	  

	  private static final String DATABASE_NAME = "history_items_db_small_co.db";
	  /**
	   * Raising this number makes onUpgrade run on existing installs, and that deletes all saved
	   * history.
	   */
	  private static final int DATABASE_VERSION = 1;

	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table "
	      + TABLE_NAME + "(" + COLUMN_ID
	      + " integer primary key autoincrement, " + COLUMN_DATE
	      + " text not null, " + COLUMN_EQUATION
	      + " text not null, " + COLUMN_RESULT
		  + " text not null);";

	  public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Upgrading drops the table and rebuilds it empty, so no rows survive a version change.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	    onCreate(db);
	  }

	}
