package app.magic.editor;

import java.io.File;

/**
 * Background thread by case. Case 1: delete a file or folder (with everything in it) that a failed
 * download left behind.
 */
public final class DeleteTask extends Thread {
    public final int kind;
    public final String path;

    public DeleteTask(int kind, String path) {
        this.kind = kind;
        this.path = path;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
            default:
                delete(new File(this.path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
