/*
 * Implements NoticeDao over a RoomDatabase by spelling out the SQL and the cursor-to-object
 * mapping for each method. The constructor builds one reusable insert adapter and one shared
 * delete statement, while each query method acquires a pooled RoomSQLiteQuery for the length of
 * the call. Writes run inside a transaction that is marked successful only after the statement
 * completes, and reads build new Notice objects field by field from cursor rows. Every method
 * closes or releases its cursor and statement in a finally block, so an exception does not leave
 * them open.
 */
package com.braviria.techiapplib.noticeboard;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class NoticeDaoImpl implements NoticeDao {
    /**
     * The database every statement runs against; the insert adapter and the shared delete
     * statement built in the constructor are bound to it too.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Notice> __insertionAdapterOfNotice;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NoticeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The column list in the INSERT and the bind positions below must stay in the same order:
        // position 1 is id, 2 is image_url, and so on up to 9 for read_status; adding a column to
        // Notice means extending both.
        this.__insertionAdapterOfNotice = new EntityInsertionAdapter<Notice>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notice_board` (`id`,`image_url`,`notice_date`,`created_at`,`title_eng`,`title_hindi`,`content_hindi`,`content_eng`,`read_status`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notice value) {
                // id is a primitive int, so it is bound directly without a null check.
                stmt.bindLong(1, value.getId());
                // Each string field is bound as SQL NULL when its getter returns null instead of
                // being passed to bindString, so a value missing from the JSON is stored as NULL.
                if (value.getImageUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImageUrl());
                }
                if (value.getNoticeDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNoticeDate());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreatedAt());
                }
                if (value.getTitleEng() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitleEng());
                }
                if (value.getTitleHindi() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitleHindi());
                }
                if (value.getContentHindi() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getContentHindi());
                }
                if (value.getContentEng() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getContentEng());
                }
                if (value.getReadStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getReadStatus());
                }
            }
        };
        // Compiles the DELETE once and hands the same statement out through acquire and release,
        // so repeated deleteAll calls reuse it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM notice_board";
            }
        };
    }

    @Override
    public void insertAll(Notice... notices) {
        // Checks the calling context before this blocking call opens a transaction of its own.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back, so either every notice is written or none is;
            // an empty array commits without changing any row.
            __insertionAdapterOfNotice.insert(notices);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Notice> getAll() {
        final String _sql = "SELECT * FROM notice_board";
        // Acquires a pooled query object with zero bind arguments, which must be handed back with
        // release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, and throw if a column is
            // absent, so a renamed column fails at once instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfNoticeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_date");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfTitleEng = CursorUtil.getColumnIndexOrThrow(_cursor, "title_eng");
            final int _cursorIndexOfTitleHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
            final int _cursorIndexOfContentHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hindi");
            final int _cursorIndexOfContentEng = CursorUtil.getColumnIndexOrThrow(_cursor, "content_eng");
            final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
            // Sized to the row count; an empty table yields an empty list, never null.
            final List<Notice> _result = new ArrayList<Notice>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Notice _item;
                _item = new Notice();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _item.setImageUrl(_tmpImageUrl);
                final String _tmpNoticeDate;
                _tmpNoticeDate = _cursor.getString(_cursorIndexOfNoticeDate);
                _item.setNoticeDate(_tmpNoticeDate);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final String _tmpTitleEng;
                _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
                _item.setTitleEng(_tmpTitleEng);
                final String _tmpTitleHindi;
                _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
                _item.setTitleHindi(_tmpTitleHindi);
                final String _tmpContentHindi;
                _tmpContentHindi = _cursor.getString(_cursorIndexOfContentHindi);
                _item.setContentHindi(_tmpContentHindi);
                final String _tmpContentEng;
                _tmpContentEng = _cursor.getString(_cursorIndexOfContentEng);
                _item.setContentEng(_tmpContentEng);
                final String _tmpReadStatus;
                _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                _item.setReadStatus(_tmpReadStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the statement frees both even when mapping
            // throws, and returns the query object to the pool for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released only after
        // endTransaction, so it is held for the whole delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row in one statement; on an empty table it affects zero rows and still
            // commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Notice findById(int id) {
        final String _sql = "SELECT * FROM notice_board where id=?";
        // One bind slot for the id; SQL argument positions start at 1, which is why _argIndex
        // starts at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfNoticeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_date");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfTitleEng = CursorUtil.getColumnIndexOrThrow(_cursor, "title_eng");
            final int _cursorIndexOfTitleHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
            final int _cursorIndexOfContentHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hindi");
            final int _cursorIndexOfContentEng = CursorUtil.getColumnIndexOrThrow(_cursor, "content_eng");
            final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
            final Notice _result;
            // Only the first row is read; because id is the primary key at most one row can match,
            // and when none matches the method returns null instead of throwing.
            if (_cursor.moveToFirst()) {
                _result = new Notice();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                _result.setImageUrl(_tmpImageUrl);
                final String _tmpNoticeDate;
                _tmpNoticeDate = _cursor.getString(_cursorIndexOfNoticeDate);
                _result.setNoticeDate(_tmpNoticeDate);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _result.setCreatedAt(_tmpCreatedAt);
                final String _tmpTitleEng;
                _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
                _result.setTitleEng(_tmpTitleEng);
                final String _tmpTitleHindi;
                _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
                _result.setTitleHindi(_tmpTitleHindi);
                final String _tmpContentHindi;
                _tmpContentHindi = _cursor.getString(_cursorIndexOfContentHindi);
                _result.setContentHindi(_tmpContentHindi);
                final String _tmpContentEng;
                _tmpContentEng = _cursor.getString(_cursorIndexOfContentEng);
                _result.setContentEng(_tmpContentEng);
                final String _tmpReadStatus;
                _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
                _result.setReadStatus(_tmpReadStatus);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) from notice_board";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns exactly one row, so the else branch is a fallback; an empty table
            // still reaches getInt(0) and yields 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
