/*
 * Stores saved login accounts in one SQLite table, one row per username and password pair with two
 * extra text fields. addAccount scans every row through queryAll and inserts only when no row has
 * the same pair, and deleteById removes a row by its auto-increment id. Any schema version change
 * drops and recreates the table, discarding stored accounts.
 */
package com.rentano.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    private String tableName = "account_table";
    private String idColumn = "account_id";
    private String userNameColumn = "account_username";
    private String userPwdColumn = "account_userpwd";
    private String loginlyColumn = "account_loginly";
    private String faceColumn = "account_face";

    /**
     * 构造函数
     */
    public AccountDbHelper(Context context) {
        // The database file is ACCOUNT.db at version 1; raising this number makes onUpgrade wipe
        // the table.
        super(context, "ACCOUNT.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here fixes the cursor indexes read in addAccount: 0 is the id, 1 the
        // username, 2 the password.
        String sqlStr = "CREATE TABLE " + tableName + " (" + idColumn
                + " INTEGER primary key autoincrement, " + userNameColumn
                + " text, " + userPwdColumn + " text, " + loginlyColumn
                + " text, " + faceColumn + " text" + ");";
        sqLiteDatabase.execSQL(sqlStr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sqlStr = "DROP TABLE IF EXISTS " + tableName;
        sqLiteDatabase.execSQL(sqlStr);
        onCreate(sqLiteDatabase);
    }

    public Cursor queryAll() {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(tableName, null, null, null, null, null, null);
    }

    //添加一个记录
    public void addAccount(String userName,String userPwd,String loginly,String face) {
        // The duplicate check is a full scan in Java, not a WHERE query. A row counts as present
        // only when both username and password match exactly, so the same username with a
        // different password gets a second row.
        Cursor cs = queryAll();
        boolean exist = false;
        cs.moveToFirst();
        while (!cs.isAfterLast()) {
            String username = cs.getString(1);
            String userpwd = cs.getString(2);

            if(userName.equals(username)&&userPwd.equals(userpwd))
            {
                exist = true;
                break;
            }
            cs.moveToNext();
        }
        if (!cs.isClosed()) cs.close();

        if (!exist) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(userNameColumn, userName);
            values.put(userPwdColumn, userPwd);
            values.put(loginlyColumn, loginly);
            values.put(faceColumn, face);
            db.insert(tableName, null, values);
        }
    }

    //删除一条记录
    public void deleteById(int id){
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound as an argument, not concatenated; an id with no row deletes nothing.
        String whereClause = idColumn + " = ?";
        String whereArgs[] = {Integer.toString(id)};
        db.delete(tableName, whereClause, whereArgs);
    }
}
