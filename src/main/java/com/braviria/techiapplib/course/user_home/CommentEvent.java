/*
 * Pairs one comment with a change-type code so that a single LiveData value can describe each
 * update.
 */
package com.braviria.techiapplib.course.user_home;

import com.braviria.techiapplib.models.VideoCommentsModel;

public class CommentEvent {
    VideoCommentsModel comment;
    int changeType;

    CommentEvent(VideoCommentsModel comment,int changeType){
        this.comment = comment;
        this.changeType = changeType;
    }

}
