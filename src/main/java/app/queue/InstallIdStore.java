package app.queue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.UUID;

import javax.annotation.Nullable;

import io.ImageLoader;

public final class InstallIdStore {
    public final File file;

    /**
     * Create a new store backed by {@code file}.
     *
     * @param file where the per-install UUID lives
     */
    public InstallIdStore(File file) {
        this.file = file;
    }

    /**
     * Create (and save) a fresh install-ID if none exists.
     *
     * @return true only when a **new** ID was just written;
     * false if one already existed or IO failed.
     */
    public synchronized boolean createId() {
        // if already exists, bail out
        if (readId() != null) return false;

        try {
            String uuid = UUID.randomUUID().toString();
            FileOutputStream out = new FileOutputStream(file);
            try {
                OutputStreamWriter writer = new OutputStreamWriter(out, Charsets.UTF_8);
                writer.write(uuid);
                writer.flush();
            } finally {
                IoUtils.closeQuietly(out);
            }
        } catch (IOException e) {
            // clean up on failure
            file.delete();
            return false;
        }
        // confirm it really got written
        return readId() != null;
    }

    /**
     * Read back the saved ID, if any.
     *
     * @return the UUID string, or null if no valid ID file
     */
    @Nullable
    public final String readId() {
        if (!file.exists()) return null;
        try {
            String id = ImageLoader.readFile(file, Charsets.UTF_8);
            return id.length() > 0 ? id : null;
        } catch (IOException e) {
            return null;
        }
    }
}
