// Stand-in for Firebase Storage's StorageReference (not served here): a path in the local folder that
// stands in for the bucket; its download URL is the file: URI of the stored file.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder();
        for (String part : (path + "/" + pathString).split("/")) {
            if (part.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return new StorageReference(storage, joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        byte[] copy = bytes.clone();
        return new UploadTask(file(), () -> copy);
    }

    /** Reads a file: URI directly, any other through the app's ContentResolver. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(file(), () -> {
            try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? new FileInputStream(uri.getPath())
                    : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
                if (in == null) throw new IOException("Cannot read " + uri);
                return in.readAllBytes();
            }
        });
    }

    public Task<Uri> getDownloadUrl() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            File file = file();
            if (!file.isFile()) throw new StorageException("Object does not exist at location.", null);
            return Uri.fromFile(file);
        });
    }

    private File file() {
        return new File(storage.root, path);
    }
}
