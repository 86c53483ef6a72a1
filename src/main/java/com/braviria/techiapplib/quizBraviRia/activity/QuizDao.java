/*
 * Room access to the QueDataQuiz table, where cat_id groups questions by category: it inserts,
 * deletes, counts and reads a category's questions, and stores a chosen answer.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QuizDao {
    /**
     * REPLACE overwrites a row that has the same primary key, including any answer updateAnswer
     * had saved there.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestions(QueDataQuiz... questions);

    @Query("DELETE FROM QueDataQuiz WHERE cat_id = :catId")
    void deleteQuestions(int catId);

    @Query("SELECT COUNT(*) FROM QueDataQuiz WHERE cat_id = :catId")
    int getQuestionCount(int catId);

    @Query("SELECT * FROM QueDataQuiz WHERE cat_id = :catId")
    List<QueDataQuiz> getQuestions(int catId);

    @Query("SELECT * FROM QueDataQuiz WHERE cat_id = :catId")
    List<QueDataQuiz> getQuestionsForResult(int catId);

    @Query("UPDATE QueDataQuiz SET SelectedOption = :option, AttemptedStatus = 1 WHERE id = :id")
    void updateAnswer(int id, int option);
}
