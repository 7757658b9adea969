/*
 * Stores barcode history rows in one SQLite table, which this helper creates on first open and
 * drops and recreates on a schema version change. Rows are written with insertRecord and read back
 * by TrangThai through getCreatedRecords and getScannedRecords. Those readers map cursor columns
 * by position, so they depend on the column order in the create statement. Most methods open the
 * database, do their work and close it again, so callers hold no connection between calls.
 * updateRecord is the exception: it runs on a database the caller supplies.
 */
package app.barcode.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import app.history.BarcodeHistoryItem;

public class BarcodeDatabase extends SQLiteOpenHelper {
    /**
     * Column order here is a contract: insertRecord's positional VALUES list and the readers'
     * cursor indexes 0 to 9 both assume Id, HinhAnh, Format, Type, Origin, Date, Raw_Data, Data,
     * TrangThai, Favorite.
     */
    private String createTableSql = "CREATE TABLE IF NOT EXISTS Table_QR_Barcode("
            + "Id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "HinhAnh BLOB, "
            + "Format VARCHAR(200), "
            + "Type VARCHAR(250), "
            + "Origin VARCHAR(250), "
            + "Date VARCHAR(250) , "
            + "Raw_Data NTEXT, "
            + "Data NTEXT, "
            + " TrangThai INTEGER, "
            + "Favorite INTEGER)";

    /**
     * Version 1 is passed here, so raising it makes onUpgrade run, which deletes every stored row.
     */
    public BarcodeDatabase(Context context) {
        super(context, "data_qr_barcode.sql", null, 1);
    }

    /**
     * The parameters map, in order, to the nine non-Id columns. SQLiteStatement.bindString and
     * bindBlob reject null, so every argument must be non-null.
     */
    public void insertRecord(byte[] image, String format, String type, String origin, String date, String rawData, String data, Integer status, Integer favorite) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // The leading null lets AUTOINCREMENT assign Id, so a repeated call with the same data
        // adds a second row rather than replacing one.
        SQLiteStatement statement = writableDatabase.compileStatement("INSERT INTO Table_QR_Barcode VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        statement.clearBindings();
        statement.bindBlob(1, image);
        statement.bindString(2, format);
        statement.bindString(3, type);
        statement.bindString(4, origin);
        statement.bindString(5, date);
        statement.bindString(6, rawData);
        statement.bindString(7, data);
        statement.bindDouble(8, status);
        statement.bindDouble(9, favorite);
        statement.executeInsert();
        statement.close();
        writableDatabase.close();
    }

    /**
     * Returns true when at least one row matches. A null selection matches every row, so
     * exists(null, null) reports whether the table has any row at all.
     */
    public boolean exists(String selection, String[] selectionArgs) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query("Table_QR_Barcode", null, selection, selectionArgs, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        readableDatabase.close();
        return count > 0;
    }

    /**
     * Runs any SQL statement that returns no rows, such as a DELETE built by the caller; its text
     * is passed through unchanged.
     */
    public void execute(String sql) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.execSQL(sql);
        writableDatabase.close();
    }

    /**
     * Created codes: TrangThai = 1.
     */
    public ArrayList<BarcodeHistoryItem> getCreatedRecords() {
        // Cursor index 0 is Id and index 9 is Favorite, matching the create statement, because the
        // query asks for all columns.
        ArrayList<BarcodeHistoryItem> items = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query("Table_QR_Barcode", null, "TrangThai = ?", new String[]{"1"}, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new BarcodeHistoryItem(cursor.getInt(0), cursor.getBlob(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9)));
            }
            cursor.close();
            readableDatabase.close();
        }
        return items;
    }

    /**
     * Scanned codes: TrangThai = 0. A row with any other TrangThai value is returned by neither
     * this method nor getCreatedRecords.
     */
    public ArrayList<BarcodeHistoryItem> getScannedRecords() {
        // Built the same way as getCreatedRecords; only the TrangThai argument differs.
        ArrayList<BarcodeHistoryItem> items = new ArrayList<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.query("Table_QR_Barcode", null, "TrangThai = ?", new String[]{"0"}, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(new BarcodeHistoryItem(cursor.getInt(0), cursor.getBlob(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9)));
            }
            cursor.close();
            readableDatabase.close();
        }
        return items;
    }

    /**
     * Writes only the item's Favorite value to the row whose Id equals the item's id. It returns
     * the number of rows changed, so 0 means either that no row had that Id or that an exception
     * was caught.
     */
    public int updateFavorite(BarcodeHistoryItem barcodeItem) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Favorite", barcodeItem.getFavorite());
            int updatedRows = writableDatabase.update("Table_QR_Barcode", contentValues, "Id = ?", new String[]{String.valueOf(barcodeItem.getId())});
            // A failure while closing is caught on its own, so the update that already ran is
            // still reported by its row count.
            try {
                writableDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return updatedRows;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Overwrites all nine data columns of row id with the item's values. The database belongs to
     * the caller and stays open, which lets several updates share one connection or transaction.
     */
    public void updateRecord(SQLiteDatabase writableDatabase, int id, BarcodeHistoryItem barcodeItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("HinhAnh", barcodeItem.getImage());
        contentValues.put("Format", barcodeItem.getFormat());
        contentValues.put("Type", barcodeItem.getType());
        contentValues.put("Origin", barcodeItem.getOrigin());
        contentValues.put("Date", barcodeItem.getDate());
        contentValues.put("Raw_Data", barcodeItem.getRawData());
        contentValues.put("Data", barcodeItem.getData());
        contentValues.put("TrangThai", barcodeItem.getStatus());
        contentValues.put("Favorite", barcodeItem.getFavorite());
        writableDatabase.update("Table_QR_Barcode", contentValues, "Id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops the table with all its data before recreating it, so an upgrade loses every stored
        // row.
        database.execSQL("DROP TABLE IF EXISTS Table_QR_Barcode");
        onCreate(database);
    }

    /**
     * Changes only rows whose Favorite is currently 1. For example, updateAllFavorite(0) clears
     * every favorite, while updateAllFavorite(1) changes nothing.
     */
    public void updateAllFavorite(int favorite) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Favorite", favorite);
            writableDatabase.update("Table_QR_Barcode", contentValues, "Favorite = ?", new String[]{String.valueOf(1)});
            try {
                writableDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Favorite on every row with the given TrangThai, whatever its current value. For
     * example, (0, 1) clears favorites on all created codes and leaves scanned ones as they are.
     */
    public void updateFavoriteByStatus(int favorite, int status) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Favorite", favorite);
            writableDatabase.update("Table_QR_Barcode", contentValues, "TrangThai = ?", new String[]{String.valueOf(status)});
            try {
                writableDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Date is matched as an exact string, so the value must be formatted exactly as it was when
     * inserted.
     */
    public void updateFavoriteByDate(int favorite, String date) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Favorite", favorite);
            writableDatabase.update("Table_QR_Barcode", contentValues, "Date = ?", new String[]{date});
            try {
                writableDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
