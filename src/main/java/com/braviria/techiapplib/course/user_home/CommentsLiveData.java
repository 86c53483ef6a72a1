/*
 * Turns a Firestore query's snapshot updates into a stream of CommentEvent values: one for each
 * document change, plus an end marker. The Firestore listener is attached only while the LiveData
 * has active observers and is detached when it has none. After each snapshot it reports through
 * one of two callbacks. It passes the last document of a full page, so the owner can build the
 * next page's query, or it reports that the final page was reached.
 */
package com.braviria.techiapplib.course.user_home;

import androidx.lifecycle.LiveData;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.models.VideoCommentsModel;
import com.braviria.techiapplib.util.AppUtils;

public class CommentsLiveData extends LiveData<CommentEvent> implements EventListener<QuerySnapshot> {
    private CursorListener cursorListener;
    private EndListener endListener;

    private Query query;
    private ListenerRegistration registration;


    interface CursorListener {
        void setLastDocument(DocumentSnapshot snapshot);
    }

    interface EndListener {
        void setEndReached(boolean endReached);
    }


    CommentsLiveData(Query query, CursorListener cursorListener, EndListener endListener) {
        this.query = query;
        this.cursorListener = cursorListener;
        this.endListener = endListener;
    }

    @Override
    protected void onActive() {
        // Kept so onInactive can detach it; each reactivation attaches a fresh listener, whose
        // first snapshot lists the current documents again as additions.
        registration = query.addSnapshotListener(this);
    }

    @Override
    protected void onInactive() {
        registration.remove();
    }

    @Override
    public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
        // Errors are dropped: no event is emitted and neither callback is told anything.
        if (e != null) {
            return;
        }
        for (DocumentChange change : querySnapshot.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    // Each branch maps the document and copies its ID onto the model; the cases
                    // differ only in the change code attached.
                    VideoCommentsModel newObject = change.getDocument().toObject(VideoCommentsModel.class);
                    newObject.setDocumentId(change.getDocument().getId());
                    // setValue delivers each event to active observers at once, so every change in
                    // a multi-change snapshot reaches them in order.
                    setValue(new CommentEvent(newObject, StringIds.added));
                    break;
                case MODIFIED:
                    VideoCommentsModel changedObject = change.getDocument().toObject(VideoCommentsModel.class);
                    changedObject.setDocumentId(change.getDocument().getId());
                    setValue(new CommentEvent(changedObject, StringIds.modified));
                    break;
                case REMOVED:
                    VideoCommentsModel removedObject = change.getDocument().toObject(VideoCommentsModel.class);
                    removedObject.setDocumentId(change.getDocument().getId());
                    setValue(new CommentEvent(removedObject, StringIds.removed));
                    break;
            }
        }

        // For example, with a limit of 10, a snapshot of 7 documents ends paging, while one of 10
        // records its tenth document as the cursor.
        int size = querySnapshot.size();
        // A page smaller than the limit means there are no more comments
        if (size < AppUtils.defaultLimit) {
            endListener.setEndReached(true);
            setValue(new CommentEvent(null, StringIds.list_end));
        } else {
            // Announce the change to the last document in the snapshot
            DocumentSnapshot snapshot = querySnapshot.getDocuments().get(size-1);
            cursorListener.setLastDocument(snapshot);
        }

    }
}
