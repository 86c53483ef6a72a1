/*
 * Stores test sets and their categories in a local SQLite database and reads them back as model
 * objects. Each save method first queries for a row with the same id, then either updates that row
 * or inserts a new one, so repeated saves keep one row per id. Each save and delete method opens
 * the writable database and closes it before returning. The read methods map cursor columns by
 * position, so they depend on the column order fixed in onCreate. A version change drops all three
 * tables and recreates them empty.
 */
package com.braviria.techiapplib.testBraviRia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.SetsDataTest;

import java.util.ArrayList;

public class TestDatabaseHelper extends SQLiteOpenHelper {

    public TestDatabaseHelper(Context context) {
        // The version number drives onUpgrade: raising it above the installed value drops and
        // recreates every table, discarding all stored sets, categories and questions.
        super(context, "DB_TEST_BRAVIRIA", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes 0 to 7 that getTestCategories reads, and
        // testSetId is the column that deleteTestCategories and getTestCategories filter on to tie
        // categories to a set.
        String CREATE_TEST_CATEGORY_TABLE = "CREATE TABLE tableTestCategory(testCatId INTEGER PRIMARY KEY ," +
                "testSetId INTEGER ," +
                "testCatPaidStatus INTEGER ," +
                "testCatTime TEXT ," +
                "testCatTitle TEXT ," +
                "testCatDesc TEXT ," +
                "testCatImage TEXT ," +
                "testCatMsgPopup TEXT" +
                ")";
        db.execSQL(CREATE_TEST_CATEGORY_TABLE);

        // Besides the question content, each row carries per-question answer state: selected
        // option, attempted flag and marked flag.
        String CREATE_TEST_QUESTION_TABLE = "CREATE TABLE tableTestQuestions(TestQueId INTEGER" +
                " PRIMARY KEY,TestQueCatID INTEGER,TestQueText TEXT,TestQueInst TEXT," +
                "TestQueOpt1 TEXT,TestQueOpt2 TEXT,TestQueOpt3 TEXT,TestQueOpt4 TEXT,TestQueCorrectOption INTEGER," +
                "TestQuePostiveMark TEXT,TestQueNegativeMark TEXT," +
                "TestQueSelectedOpt INTEGER," +
                "TestQueIsAttempted INTEGER," +
                "TestQueIsMarked INTEGER," +
                "TestQueSection TEXT," +
                "TestQueSolution TEXT" +
                ")";

        db.execSQL(CREATE_TEST_QUESTION_TABLE);

        // The order id, payment message, name matches the indexes 0, 1 and 2 read in getTestSets.
        String CREATE_TEST_SETS_TABLE = "CREATE TABLE tableTestSets(testSetId INTEGER PRIMARY KEY ," +
                "testSetPaymentMsg TEXT ," +
                "testSetName TEXT" +
                ")";
        db.execSQL(CREATE_TEST_SETS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data and ignores oldVersion: every table is dropped, and onCreate
        // then builds the current schema from scratch.
        db.execSQL("DROP TABLE IF EXISTS tableTestCategory");
        db.execSQL("DROP TABLE IF EXISTS tableTestQuestions");
        db.execSQL("DROP TABLE IF EXISTS tableTestSets");
        onCreate(db);
    }

    public void saveTestSet(SetsDataTest set) {
        int id = set.getId();

        SQLiteDatabase db = this.getWritableDatabase();

        // The int id is concatenated as quoted text, for example testSetId='7', and the INTEGER
        // affinity of the column lets SQLite compare it as the number 7.
        String insertSync = "select * from tableTestSets " +
                "where testSetId='" + id + "'";
        Cursor cursorSync = db.rawQuery(insertSync, null);

        // A row found means update every column keyed on the id; no row means insert. Either way
        // exactly one row with this id remains.
        if (cursorSync != null && cursorSync.moveToFirst()) {
            //Update Scenario
            String selection = "testSetId" + "=" + id;
            ContentValues values = new ContentValues();
            values.put("testSetId", id);
            values.put("testSetPaymentMsg", set.getMsgPayment());
            values.put("testSetName", set.getName());
            db.update("tableTestSets", values, selection, null);
        } else {
            //New data insert scenario
            ContentValues values = new ContentValues();
            values.put("testSetId", id);
            values.put("testSetPaymentMsg", set.getMsgPayment());
            values.put("testSetName", set.getName());
            db.insert("tableTestSets", null, values);
        }
        cursorSync.close();
        // Closing here means the next helper call reopens the database through
        // getWritableDatabase.
        db.close();
    }

    /**
     * Uses the same lookup-then-update-or-insert pattern as saveTestSet, keyed on testCatId, and
     * writes the category's set id into testSetId.
     */
    public void saveTestCategory(CatDataTest cat) {
        int catID = cat.getId();

        SQLiteDatabase db = this.getWritableDatabase();


        String insertSync = "select * from tableTestCategory " +
                "where testCatId" +
                "='" + catID + "'";
        Cursor cursorSync = db.rawQuery(insertSync, null);

        if (cursorSync != null && cursorSync.moveToFirst()) {
            //Update Scenario
            String selection = "testCatId" + "=" + catID;
            ContentValues values = new ContentValues();
            values.put("testCatId", cat.getId());
            values.put("testSetId", cat.getSetsId());
            values.put("testCatPaidStatus", cat.getPaid());
            values.put("testCatTime", cat.getTime());
            values.put("testCatTitle", cat.getTitle());
            values.put("testCatDesc", cat.getDescription());
            values.put("testCatImage", cat.getImage());
            values.put("testCatMsgPopup", cat.getMsgPopup());
            db.update("tableTestCategory", values, selection, null);
        } else {
            //New data insert scenario

            ContentValues values = new ContentValues();
            values.put("testCatId", cat.getId());
            values.put("testSetId", cat.getSetsId());
            values.put("testCatPaidStatus", cat.getPaid());
            values.put("testCatTime", cat.getTime());
            values.put("testCatTitle", cat.getTitle());
            values.put("testCatDesc", cat.getDescription());
            values.put("testCatImage", cat.getImage());
            values.put("testCatMsgPopup", cat.getMsgPopup());
            db.insert("tableTestCategory", null, values);


        }
        cursorSync.close();
        db.close();
    }

    public void clearTestSets() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only set rows are removed. Categories stay until deleteTestCategories is called for each
        // set id.
        db.execSQL("delete from tableTestSets");
        db.close();
    }

    public void deleteTestCategories(String setId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // setId is bound as a string argument, and the INTEGER column's affinity makes "3" match
        // rows stored with testSetId 3.
        db.delete("tableTestCategory",
                "testSetId" + "=?",
                new String[]{setId});
        db.close();
    }

    /**
     * Returns one SetsDataTest per row in the order SQLite returns them, or an empty list when the
     * table is empty.
     */
    public ArrayList<SetsDataTest> getTestSets() {
        ArrayList<SetsDataTest> testSets = new ArrayList<>();
        String selectQuery = "select * from tableTestSets";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SetsDataTest testSet = new SetsDataTest();
                // The primary key is INTEGER PRIMARY KEY, which aliases the rowid and is never
                // null, so parsing its text form always yields a valid int.
                testSet.setId(Integer.parseInt(cursor.getString(0)));
                testSet.setMsgPayment(cursor.getString(1));
                testSet.setName(cursor.getString(2));
                testSets.add(testSet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return testSets;
    }

    /**
     * Returns the categories whose testSetId equals setID. String.valueOf turns a null argument
     * into the text "null", which matches no row, so the result is then empty.
     */
    public ArrayList<CatDataTest> getTestCategories(String setID) {
        ArrayList<CatDataTest> testSets = new ArrayList<>();

        String selectQuery = "select * from tableTestCategory" +
                " where testSetId=?;";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(setID)});

        if (cursor.moveToFirst()) {
            do {
                CatDataTest aQuestion = new CatDataTest();
                aQuestion.setId(cursor.getInt(0));
                aQuestion.setSetsId(cursor.getInt(1));
                aQuestion.setPaid(cursor.getInt(2));
                // testCatTime is stored as TEXT. getInt has SQLite convert it, so "30" comes back
                // as 30.
                aQuestion.setTime(cursor.getInt(3));
                aQuestion.setTitle(cursor.getString(4));
                aQuestion.setDescription(cursor.getString(5));
                aQuestion.setImage(cursor.getString(6));
                aQuestion.setMsgPopup(cursor.getString(7));
                testSets.add(aQuestion);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return testSets;
    }

}
