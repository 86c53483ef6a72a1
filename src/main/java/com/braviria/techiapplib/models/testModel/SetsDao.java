/*
 * Room DAO over the SetsDataTest table for counting, reading all rows and clearing them. The
 * varargs insert takes any number of rows, zero included, and replaces a row whose primary key
 * already exists.
 */
package com.braviria.techiapplib.models.testModel;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SetsDao {
    @Query("SELECT COUNT(*) FROM SetsDataTest")
    int count();

    @Query("SELECT * FROM SetsDataTest")
    List<SetsDataTest> getAll();

    @Query("DELETE FROM SetsDataTest")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(SetsDataTest... sets);
}
