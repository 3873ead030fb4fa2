/*
 * Copies the content behind a Uri into a local file in 1 KB chunks, doing blocking I/O on the
 * calling thread, then runs the done callback.
 */
package app;

import android.net.Uri;
import android.util.Log;

import java.io.*;

public class FileCopyTask implements Runnable {
    PromptHandler promptHandler;
    Uri uri;
    File file;
    Runnable done;

    public FileCopyTask(PromptHandler promptHandler, Uri uri, File file, Runnable done) {
        this.promptHandler = promptHandler;
        this.uri = uri;
        this.file = file;
        this.done = done;
    }

    public void run() {
        try (InputStream in = promptHandler.context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream; only the bytes actually read are written, so a
            // short last chunk is not padded.
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        } catch (Exception e) {
            Log.e("FileCopyTask", "Copy failed: " + uri, e);
        }
        // done runs after both streams close, whether or not the copy failed, so it cannot assume
        // the file is complete.
        done.run();
    }
}
