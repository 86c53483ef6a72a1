/*
 * Room database over the Notice, QueDataQuiz and SetsDataTest entities, stored in one file named
 * app_database at schema version 1. getInstance lazily builds one instance for the whole process
 * with double-checked locking on the class. The quiz and sets DAOs are abstract, so Room generates
 * them, while the notice DAO is a hand-built NoticeDaoImpl created on first use and cached on the
 * instance.
 */
package com.braviria.techiapplib;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.braviria.techiapplib.models.testModel.SetsDao;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.noticeboard.Notice;
import com.braviria.techiapplib.noticeboard.NoticeDao;
import com.braviria.techiapplib.noticeboard.NoticeDaoImpl;
import com.braviria.techiapplib.quizBraviRia.activity.QueDataQuiz;
import com.braviria.techiapplib.quizBraviRia.activity.QuizDao;

@Database(entities = {Notice.class, QueDataQuiz.class, SetsDataTest.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile so a thread that skips the lock still sees a fully built database, not a
    // half-initialised one.
    private static volatile AppDatabase instance;
    private NoticeDao noticeDao;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return instance;
    }

    // synchronized so two threads asking at once get the same NoticeDaoImpl rather than two.
    public synchronized NoticeDao noticeDao() {
        if (noticeDao == null) noticeDao = new NoticeDaoImpl(this);
        return noticeDao;
    }

    public abstract QuizDao quizDao();

    public abstract SetsDao setsDao();
}
