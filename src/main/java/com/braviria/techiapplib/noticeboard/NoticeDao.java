/*
 * Room data-access interface for the notice_board table, with a bulk insert that replaces rows of
 * the same id, a full listing, a lookup by id, a row count and a full delete.
 */
package com.braviria.techiapplib.noticeboard;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NoticeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Notice... notices);

    @Query("SELECT * FROM notice_board")
    List<Notice> getAll();

    @Query("DELETE FROM notice_board")
    void deleteAll();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM notice_board where id=:id")
    Notice findById(int id);

    @Query("SELECT COUNT(*) from notice_board")
    int count();
}
