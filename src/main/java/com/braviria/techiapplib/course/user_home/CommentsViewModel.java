/*
 * Holds the pager for one video and asks it for each page's live data; getComments returns null
 * before initComments runs or after the last page.
 */
package com.braviria.techiapplib.course.user_home;

import androidx.lifecycle.ViewModel;

public class CommentsViewModel extends ViewModel {

     private LiveDataFactory factory;
    interface LiveDataFactory {
        CommentsLiveData createCommentsLiveData();
    }
    void initComments(String videoId) {
       factory = new CommentsPager(videoId);
    }
    CommentsLiveData getComments() {
        return factory != null ? factory.createCommentsLiveData() : null;
    }
}
