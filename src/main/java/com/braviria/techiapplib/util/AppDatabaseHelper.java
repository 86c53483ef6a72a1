/*
 * Keeps a local SQLite cache of content categories, posts and favourite posts, and also creates
 * tables for notifications and quiz categories, questions and results. Saving categories and posts
 * is an upsert: the code looks up the id, then updates or inserts, storing a caller-supplied
 * counter that later orders categories. Favourites live in a separate table that is written,
 * checked, listed and deleted independently of the post cache. Every read maps cursor columns by
 * position, so it relies on the column order in onCreate. Any version change drops all seven
 * tables, favourites included, and recreates them empty.
 */
package com.braviria.techiapplib.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braviria.techiapplib.models.Categories;
import com.braviria.techiapplib.models.Posts;

import java.util.ArrayList;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        // Version 9 is compared with the installed database version, and raising it runs
        // onUpgrade, which wipes every table.
        super(context, "contactsManager", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _idCat holds the counter passed to saveCategory and is what getCategoriesByParent sorts
        // by. categoryId is the key used for the upsert.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE tableCategory(_idCat INTEGER," +
                "categoryId INTEGER PRIMARY KEY," +
                "parentCategoryId INTEGER," +
                "categoryTitle TEXT" +
                ")";
        db.execSQL(CREATE_CATEGORY_TABLE);

        // Columns are read by index 0 to 10 in getPostsByCategory. postCategoryId is TEXT, so the
        // filter compares it with the string argument.
        String CREATE_POST_TABLE = "CREATE TABLE tablePost(_idPost INTEGER," +
                "postId INTEGER PRIMARY KEY," +
                "postTitle TEXT," +
                "postContent TEXT," +
                "postDate TEXT," +
                "postImageUrl TEXT," +
                "postisFav INTEGER," +
                "postCategoryId TEXT," +
                "categoryPostName TEXT," +
                "postChildCategoryId TEXT," +
                "postCategorySlug TEXT" +
                ")";
        db.execSQL(CREATE_POST_TABLE);

        // No column is a primary key, so rows with the same notificationId can coexist.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE tableNotification(" +
                "notificationId INTEGER ," +
                "notificationDate TEXT," +
                "notificationTitle TEXT," +
                "notificationContent TEXT" +
                ")";
        db.execSQL(CREATE_NOTIFICATION_TABLE);

        // The favourite table stores only a subset of post fields. Its column order gives the
        // indexes 0 to 5 read in getFavoritePosts.
        String CREATE_FAVORITE_POST_TABLE = "CREATE TABLE tableFavPost(" +
                "postId INTEGER PRIMARY KEY ," +
                "postTitle TEXT ," +
                "postContent TEXT ," +
                "postDate TEXT ," +
                "postImageUrl TEXT ," +
                "postCategoryId TEXT" +
                ")";
        db.execSQL(CREATE_FAVORITE_POST_TABLE);

        String CREATE_QUIZ_CATEGORY_TABLE = "CREATE TABLE tableQuizCategory(quizCategoryid INTEGER PRIMARY KEY ," +
                "quizCategoryCatName INTEGER ," +
                "quizCategoryImageUrl TEXT ," +
                "quizCategoryDesc INTEGER ," +
                "quizCategoryTime TEXT ," +
                "quizTotal TEXT ," +
                "quizIndivisualMark TEXT ," +
                "quizIndivisualNegative TEXT" +
                ")";
        db.execSQL(CREATE_QUIZ_CATEGORY_TABLE);

        // _id is assigned by SQLite. The quiz question's own id goes in the separate quizQuestion
        // column.
        String CREATE_QUIZ_QUESTION_TABLE = "CREATE TABLE tableQuizQuestions(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "quizQuestion INTEGER,quizQuestionCatId INTEGER,quizQuestionText TEXT,quizQuestionImageurl TEXT," +
                "quizQuestionOption1 TEXT,quizQuestionOption2 TEXT,quizQuestionOption3 TEXT,quizQuestionOption4 TEXT,quizQuestionCorrectOption TEXT," +
                "quizIsAttempted INTEGER," +
                "quizSelectedOption INTEGER," +
                "quizSingleQuestionMark TEXT" +
                ")";
        db.execSQL(CREATE_QUIZ_QUESTION_TABLE);

        // One result row per quiz, keyed by the quiz id.
        String CREATE_QUIZ_RESULT_TABLE = "CREATE TABLE tableQuizResult(quizResultQuizId INTEGER PRIMARY KEY ," +
                "quizResultTotal INTEGER ," +
                "quizResultTimer TEXT ," +
                "quizResultCorrect INTEGER ," +
                "quizResultWrong INTEGER ," +
                "quizResultCurrent INTEGER ," +
                "quizResultPosstiveIndivisual INTEGER ," +
                "quizResultNegativeIndivisual INTEGER" +
                ")";

        db.execSQL(CREATE_QUIZ_RESULT_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS tableCategory");
        db.execSQL("DROP TABLE IF EXISTS tablePost");
        db.execSQL("DROP TABLE IF EXISTS tableNotification");
        db.execSQL("DROP TABLE IF EXISTS tableQuizCategory");
        db.execSQL("DROP TABLE IF EXISTS tableQuizQuestions");
        db.execSQL("DROP TABLE IF EXISTS tableQuizResult");
        // tableFavPost is dropped too, so an upgrade loses the user's saved favourites along with
        // the cached content.
        db.execSQL("DROP TABLE IF EXISTS tableFavPost");

        // Create tables again
        onCreate(db);
    }

    /**
     * counter is written on both insert and update, so re-saving a category also moves its
     * position. Saving three categories with counters 0, 1, 2 makes getCategoriesByParent return
     * them in that order.
     */
    public void saveCategory(Categories c, int counter) {
        Integer id = c.getId();

        SQLiteDatabase db = this.getWritableDatabase();


        // The id is quoted as text, for example categoryId='15', and the INTEGER column affinity
        // makes it match the stored number 15.
        String insertSync = "select * from tableCategory where categoryId=" + "'" + id + "'" + ";";
        Cursor cursorSync = db.rawQuery(insertSync, null);

        if (cursorSync != null && cursorSync.moveToFirst()) {
            //Update Scenario
            String selection = "categoryId" + "=" + id;
            ContentValues values = new ContentValues();
            values.put("_idCat", counter);
            values.put("categoryId", c.getId());
            values.put("parentCategoryId", c.getParent());
            values.put("categoryTitle", c.getTitle());

            db.update("tableCategory",
                    values,
                    selection,
                    null);
        } else {
            //New data insert scenario

            ContentValues values = new ContentValues();
            values.put("_idCat", counter);
            values.put("categoryId", c.getId());
            values.put("parentCategoryId", c.getParent());
            values.put("categoryTitle", c.getTitle());

            db.insert("tableCategory", null, values);
        }

        // The database is closed after each save, so callers can save in a loop, with each call
        // reopening it.
        db.close();
    }

    public void savePost(Posts p, int counter) {

        String postImageURL = "";
        String imageUrl = "";
        // A null at any link of the thumbnail chain throws, and the exception is swallowed,
        // leaving imageUrl as the empty string.
        try {
            imageUrl = p.getThumbnail_images().getMedium().getUrl();
        } catch (Exception ex) {
            //Do Nothing
        }

        // If the chain returns a null URL, postImageURL keeps its empty-string default, so
        // postImageUrl is always written as a non-null string.
        if (imageUrl != null) {
            postImageURL = imageUrl;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        String insertSync = "select * from tablePost where postId='" + p.getId() + "'";
        Cursor cursorSync = db.rawQuery(insertSync, null);

        if (cursorSync != null && cursorSync.moveToFirst()) {
            //Update Scenario
            String selection = "postId" + "=" + p.getId();
            ContentValues values = new ContentValues();
            values.put("_idPost", counter);
            values.put("postId", p.getId());
            values.put("postTitle", p.getTitle());
            values.put("postContent", p.getContent());
            values.put("postDate", p.getDate());
            values.put("postImageUrl", postImageURL);
            values.put("postisFav", p.getIsFav());
            // catID is stored as text, for example "12", which is the form getPostsByCategory's
            // string argument is compared against.
            values.put("postCategoryId", String.valueOf(p.getCatID()));
            values.put("categoryPostName", p.getCatName());
            // Only the first category's id and slug are kept. p.getCategories() must hold at least
            // one element, or get(0) throws before anything is written.
            values.put("postChildCategoryId", String.valueOf(p.getCategories().get(0).getId()));
            values.put("postCategorySlug", String.valueOf(p.getCategories().get(0).getSlug()));
            db.update("tablePost",
                    values,
                    selection,
                    null);
        } else {
            //New data insert scenario
            ContentValues values = new ContentValues();
            values.put("_idPost", counter);
            values.put("postId", p.getId());
            values.put("postTitle", p.getTitle());
            values.put("postContent", p.getContent());
            values.put("postDate", p.getDate());
            values.put("postImageUrl", postImageURL);
            values.put("postisFav", p.getIsFav());
            values.put("postCategoryId", String.valueOf(p.getCatID()));
            values.put("categoryPostName", p.getCatName());
            values.put("postChildCategoryId", String.valueOf(p.getCategories().get(0).getId()));
            values.put("postCategorySlug", String.valueOf(p.getCategories().get(0).getSlug()));

            db.insert("tablePost", null, values);
        }
        db.close();
    }

    /**
     * Returns every cached post whose postCategoryId text equals category_id, in SQLite's row
     * order, or an empty list when none match.
     */
    public ArrayList<Posts> getPostsByCategory(String category_id) {
        ArrayList<Posts> systemPostsList = new ArrayList<>();

        String selectQuery = "select * from tablePost where postCategoryId=?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(category_id)});

        if (cursor.moveToFirst()) {
            do {
                Posts aPost = new Posts();
                // Index 0 is _idPost, the counter, so the post id is read from index 1.
                aPost.setId(Integer.parseInt(cursor.getString(1)));
                aPost.setTitle(cursor.getString(2));
                aPost.setContent(cursor.getString(3));
                aPost.setDate(cursor.getString(4));
                aPost.setImageURL(cursor.getString(5));
                aPost.setIsFav(cursor.getInt(6));
                aPost.setCatID(cursor.getInt(7));
                aPost.setCatName(cursor.getString(8));
                // postChildCategoryId is TEXT. getInt has SQLite convert the stored digits back to
                // an int.
                aPost.setChildCatId(cursor.getInt(9));
                aPost.setSlug(cursor.getString(10));
                systemPostsList.add(aPost);
            } while (cursor.moveToNext());
        }
        return systemPostsList;
    }

    /**
     * Returns the categories with the given parent, sorted by the counter saved in _idCat, and
     * leaves out two titles.
     */
    public ArrayList<Categories> getCategoriesByParent(String parent) {

        ArrayList<Categories> categories = new ArrayList<Categories>();

        String selectQuery = "SELECT  * FROM tableCategory where parentCategoryId" +
                "=? ORDER BY _idCat";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parent)});

        if (cursor.moveToFirst()) {
            do {
                // The title test ignores case, so "chapters" or "ENGLISH VOCABULARY" is skipped as
                // well.
                if (!cursor.getString(3).equalsIgnoreCase("English Vocabulary") && !cursor.getString(3).equalsIgnoreCase("Chapters")) {
                    Categories cat = new Categories();

                    cat.setId(Integer.parseInt(cursor.getString(1)));
                    cat.setParent(Integer.parseInt(cursor.getString(2)));
                    cat.setTitle(cursor.getString(3));

                    categories.add(cat);
                }
            } while (cursor.moveToNext());
        }

        return categories;
    }

    /**
     * Returns true when at least one favourite row has this postId. The string argument is matched
     * against the INTEGER column through affinity.
     */
    public boolean isPostFavorite(String postId) {
        String selectQuery = "select * from tableFavPost where postId=?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(postId)});

        boolean isFavorite = cursor != null && cursor.getCount() > 0;
        if (cursor != null) cursor.close();
        return isFavorite;
    }

    /**
     * Deleting an id that is not a favourite removes nothing.
     */
    public void removeFavoritePost(String postId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tableFavPost",
                "postId" + " = ?",
                new String[]{postId});
        db.close();
    }

    /**
     * Adds or refreshes one favourite. The image fallback matches savePost, and the category falls
     * back to -1 when the first category or its id is missing.
     */
    public void saveFavoritePost(Posts p) {

        String postImageURL = "";
        String imageUrl = "";
        try {
            imageUrl = p.getThumbnail_images().getMedium().getUrl();
        } catch (Exception ex) {
            //Do Nothing
        }

        if (imageUrl != null) {
            postImageURL = imageUrl;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        String insertSync = "select * from tableFavPost where postId='" + p.getId() + "'";
        Cursor cursorSync = db.rawQuery(insertSync, null);

        if (cursorSync != null && cursorSync.moveToFirst()) {
            //Update Scenario
            String selection = "postId" + "=" + p.getId();
            ContentValues values = new ContentValues();
            values.put("postId", p.getId());
            values.put("postTitle", p.getTitle());
            values.put("postContent", p.getContent());
            values.put("postDate", p.getDate());
            values.put("postImageUrl", postImageURL);
            // -1 marks a favourite whose first category or its id is null. An empty, non-null
            // category list still reaches get(0) and throws.
            if (p.getCategories() != null && p.getCategories().get(0) != null && p.getCategories().get(0).getId() != null) {
                values.put("postCategoryId", p.getCategories().get(0).getId());
            } else {
                values.put("postCategoryId", -1);
            }
            db.update("tableFavPost",
                    values,
                    selection,
                    null);
        } else {
            //New data insert scenario
            ContentValues values = new ContentValues();
            values.put("postId", p.getId());
            values.put("postTitle", p.getTitle());
            values.put("postContent", p.getContent());
            values.put("postDate", p.getDate());
            values.put("postImageUrl", postImageURL);
            if (p.getCategories() != null && p.getCategories().get(0) != null && p.getCategories().get(0).getId() != null) {
                values.put("postCategoryId", p.getCategories().get(0).getId());
            } else {
                values.put("postCategoryId", -1);
            }
            // insertOrThrow raises an SQLException on failure, whereas savePost's insert returns
            // -1 and carries on.
            db.insertOrThrow("tableFavPost", null, values);
        }
        db.close();
    }

    /**
     * Returns every favourite in SQLite's row order. postCategoryId is TEXT, so an id stored as -1
     * is held as "-1" and getInt reads it back as -1.
     */
    public ArrayList<Posts> getFavoritePosts() {
        ArrayList<Posts> posts = new ArrayList<>();

        String selectQuery = "select * from tableFavPost;";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Posts p = new Posts();
                p.setId(Integer.parseInt(cursor.getString(0)));
                p.setTitle(cursor.getString(1));
                p.setContent(cursor.getString(2));
                p.setDate(cursor.getString(3));
                p.setImageURL(cursor.getString(4));
                p.setCatID(cursor.getInt(5));
                posts.add(p);
            } while (cursor.moveToNext());
        }

        return posts;
    }
}
