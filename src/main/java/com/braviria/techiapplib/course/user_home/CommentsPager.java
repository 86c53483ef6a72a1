/*
 * Builds the paged comment query for one video and hands out a CommentsLiveData for each page.
 * Each page reports back through the two listener methods. The next call to createCommentsLiveData
 * then resumes after the final document of the last full page, or returns null once a short page
 * has marked the end.
 */
package com.braviria.techiapplib.course.user_home;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.braviria.techiapplib.util.AppUtils;

public class CommentsPager  implements CommentsViewModel.LiveDataFactory,
                                        CommentsLiveData.CursorListener,
                                        CommentsLiveData.EndListener{


    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private Query query;
    private DocumentSnapshot lastSnapshot;
    private CollectionReference videoCommentsRef;
    private boolean endReached;

    CommentsPager(String videoId){
        videoCommentsRef = firestore.collection("comments").document(videoId).collection("video_comments");
        // Newest comments come first, capped at the shared page size that CommentsLiveData also
        // compares against to detect the end.
        query = videoCommentsRef.orderBy("addedDateTimeStamp", Query.Direction.DESCENDING).limit(AppUtils.defaultLimit);
    }

    @Override
    public CommentsLiveData createCommentsLiveData() {
        // After a short page has arrived, no further live data is created.
        if (endReached) return null;
        // Continue the query from the last document of the previous page
        if (lastSnapshot != null){
            query = query.startAfter(lastSnapshot);
        }
        return new CommentsLiveData(query, this, this);
    }

    @Override
    public void setLastDocument(DocumentSnapshot lastDocument) {
        // A null document is ignored, so the previous cursor stays in place.
        if (lastDocument != null){
            this.lastSnapshot= lastDocument;
        }
    }

    @Override
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }
}
