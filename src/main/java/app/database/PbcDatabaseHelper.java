/*
 * Copies a prebuilt SQLite file from the app's assets into its databases directory when that file
 * is missing, then reads and updates one table of question and answer rows with favorite, locked
 * and used flags. getInstance keeps one shared helper. The constructor sets the static
 * databasePath, which the copy and existence checks read, so a helper must be built before
 * prepareDatabase runs. Because onCreate and onUpgrade are empty, the table exists only after the
 * asset copy. Each data method opens the database through the static instance, reads columns by
 * Column ordinals and closes the database before returning, so getInstance must have run first.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velvovan.premrajindagi.model.SQLiteDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PbcDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The asset file and the file under databases share this name, so the copied file is the one
     * the helper opens.
     */
    public static final String DATABASE_NAME = "pbc_app_database.db";
    public static final String TABLE_NAME = "pbc_app_database_table";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_FAVORITE = "favorite";
    public static final String COLUMN_LOCKED = "locked";
    public static final String COLUMN_USED = "used";

    /**
     * Set only by getInstance, and every data method opens the database through this field rather
     * than through this.
     */
    public static PbcDatabaseHelper instance;
    /**
     * Static and written again by each constructor call as dataDir plus "/databases/", and read by
     * the copy and existence checks.
     */
    public static String databasePath;

    public final Context context;

    // Column order of the table; ordinals are used as cursor indexes
    public enum Column
    {
        /**
         * SELECT * returns columns in the table's declared order, so this order must match the
         * asset table's: COL_FAVORITE has ordinal 5, so its value is read with cursor.getInt(5).
         */
        COL_ID,
        COL_UID,
        COL_QUESTION,
        COL_ANSWER,
        COL_DATE,
        COL_FAVORITE,
        COL_LOCKED,
        COL_USED
    }

    public PbcDatabaseHelper(Context context)
    {
        // Version 7 is paired with empty onCreate and onUpgrade, so opening the file never changes
        // its schema.
        super(context, DATABASE_NAME, null, 7);
        this.context = context;

        databasePath = context.getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * The method is synchronized, so two first calls at the same time still build a single helper,
     * and it keeps the context of whichever call built it.
     */
    public static synchronized PbcDatabaseHelper getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new PbcDatabaseHelper(context);
        }

        return instance;
    }

    private void copyDatabaseFromAssets() throws IOException
    {
        String outFileName = databasePath + DATABASE_NAME;
        //The streams are closed on leaving the try, also when a read or write fails
        try(InputStream myInput = context.getAssets().open(DATABASE_NAME);
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName))
        {
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, so the loop stops there: a 2500-byte asset
            // is written as 1024, 1024 and then 452 bytes.
            while((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            // Pushes any buffered bytes to the file before the try block closes the stream.
            myOutput.flush();
        }


    }

    private boolean databaseExists()
    {
        // Checks only that the file is present and does not look at its contents, so a file that
        // is present but partly written would not be copied again.
        File dbFile = new File(databasePath + DATABASE_NAME);
        return dbFile.exists();
    }

    public void prepareDatabase()
    {
        boolean dbExists = databaseExists();

        if(!dbExists)
        {
            //By calling this method we create an empty database inside the application
            //package so we can overwrite that database with our database
            this.getReadableDatabase();
            // Releases the connection opened on the empty file before the copy overwrites its
            // bytes.
            this.close();

            try
            {
                copyDatabaseFromAssets();
            } catch(IOException e)
            {
                // A failed copy is not kept, so the next start copies again
                new File(databasePath + DATABASE_NAME).delete();
                // The exception is unchecked, so the caller sees the failure instead of going on
                // to query a database that has no table.
                throw new IllegalStateException("Copying " + DATABASE_NAME + " failed", e);
            }
        }
    }

    /**
     * Left empty because the schema and rows come from the copied asset file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
    {

    }

    /**
     * All rows go in inside one transaction, and a single ContentValues is cleared and reused for
     * each row; id is not put, so its value comes from the table itself.
     */
    public void insertAll(List<SQLiteDataModel> sqLiteDataModelList)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();

        ContentValues contentValues = new ContentValues();

        for(SQLiteDataModel model : sqLiteDataModelList)
        {
            contentValues.clear();
            contentValues.put(COLUMN_UID, model.getUid());
            contentValues.put(COLUMN_QUESTION, model.getQuestion());
            contentValues.put(COLUMN_ANSWER, model.getAnswer());
            contentValues.put(COLUMN_DATE, model.getDate());
            // Flags are stored as 1 or 0, and the read methods turn them back into booleans with
            // == 1.
            contentValues.put(COLUMN_FAVORITE, model.isFavorite() ? 1 : 0);
            contentValues.put(COLUMN_LOCKED, model.isLocked() ? 1 : 0);
            contentValues.put(COLUMN_USED, model.isUsed() ? 1 : 0);
            db.insert(TABLE_NAME, null, contentValues);
        }

        // Marking the transaction successful before endTransaction commits the inserts; without
        // this call endTransaction would roll all of them back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Reads the favorite flag of the first row whose uid matches, and returns false when no row
     * matches.
     */
    public boolean isFavorite(String uid)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        // The uid is bound as a parameter, not joined into the SQL; String.valueOf turns a null
        // uid into the text "null".
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_UID + " = ?", new String[]{String.valueOf(uid)});

        boolean isFav = false;

        if(cursor.moveToFirst())
        {
            isFav = cursor.getInt(Column.COL_FAVORITE.ordinal()) == 1;
        }

        cursor.close();
        db.close();
        return isFav;
    }

    public boolean setFavorite(String uid, boolean isFavorite)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The Boolean is bound to SQLite as 1 or 0, matching what insertAll writes.
        values.put(COLUMN_FAVORITE, isFavorite);
        long result = db.update(TABLE_NAME, values, COLUMN_UID + " = ?", new String[]{String.valueOf(uid)});
        db.close();
        return result != -1;
    }

    /**
     * Rows come back ordered by date, oldest first, and an empty table gives an empty list rather
     * than null.
     */
    public List<SQLiteDataModel> getAllModels()
    {
        SQLiteDatabase db = instance.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_DATE + " ASC", null);
        List<SQLiteDataModel> sqLiteDataModels = new ArrayList<>();

        if(cursor.moveToFirst())
        {
            do
            {
                // Each field is read at its Column ordinal and the three flags are turned into
                // booleans with == 1.
                SQLiteDataModel question = new SQLiteDataModel(cursor.getInt(Column.COL_ID.ordinal()),
                        cursor.getString(Column.COL_UID.ordinal()),
                        cursor.getString(Column.COL_QUESTION.ordinal()),
                        cursor.getString(Column.COL_ANSWER.ordinal()),
                        cursor.getLong(Column.COL_DATE.ordinal()),
                        cursor.getInt(Column.COL_FAVORITE.ordinal()) == 1,
                        cursor.getInt(Column.COL_LOCKED.ordinal()) == 1,
                        cursor.getInt(Column.COL_USED.ordinal()) == 1);

                sqLiteDataModels.add(question);
            } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return sqLiteDataModels;
    }

    public boolean isUsed(String uid)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_UID + " = ?", new String[]{String.valueOf(uid)});

        boolean isUsed = false;

        if(cursor.moveToFirst())
        {
            isUsed = cursor.getInt(Column.COL_USED.ordinal()) == 1;
        }

        cursor.close();
        db.close();
        return isUsed;
    }

    public boolean setLocked(String uid, boolean isLocked)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_LOCKED, isLocked);
        long result = db.update(TABLE_NAME, values, COLUMN_UID + " = ?", new String[]{String.valueOf(uid)});
        db.close();
        return result != -1;
    }

    /**
     * Returns only rows whose favorite column is 1. There is no ORDER BY, so the order is whatever
     * SQLite returns.
     */
    public List<SQLiteDataModel> getFavorites()
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        List<SQLiteDataModel> sqLiteDataModels = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_FAVORITE + " = 1", null);

        if(cursor.moveToFirst())
        {
            do
            {
                SQLiteDataModel question = new SQLiteDataModel(cursor.getInt(Column.COL_ID.ordinal()),
                        cursor.getString(Column.COL_UID.ordinal()),
                        cursor.getString(Column.COL_QUESTION.ordinal()),
                        cursor.getString(Column.COL_ANSWER.ordinal()),
                        cursor.getLong(Column.COL_DATE.ordinal()),
                        cursor.getInt(Column.COL_FAVORITE.ordinal()) == 1,
                        cursor.getInt(Column.COL_LOCKED.ordinal()) == 1,
                        cursor.getInt(Column.COL_USED.ordinal()) == 1);

                sqLiteDataModels.add(question);
            } while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return sqLiteDataModels;
    }

    public boolean setUsed(String uid, boolean isUsed)
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USED, isUsed);
        long result = db.update(TABLE_NAME, values, COLUMN_UID + " = ?", new String[]{String.valueOf(uid)});
        db.close();
        return result != -1;
    }

    public void logTableInfo()
    {
        SQLiteDatabase db = instance.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT type, name, sql, tbl_name FROM sqlite_master", new String[]{});

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run.
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            // For each schema row from sqlite_master, logs the count of the four selected columns
            // and their names, then each column's name and its value.
            int columns = cursor.getColumnCount();
            Log.d(PbcDatabaseHelper.class.getSimpleName(), Integer.toString(columns));
            Log.d(PbcDatabaseHelper.class.getSimpleName(), Arrays.toString(cursor.getColumnNames()));
            for(int i = 0; i < columns; i++)
            {
                Log.d(PbcDatabaseHelper.class.getSimpleName(), cursor.getColumnName(i));
                Log.d(PbcDatabaseHelper.class.getSimpleName(), cursor.getString(i));
            }

            cursor.moveToNext();
        }

        cursor.close();
        db.close();
    }
}
