package progress;

/**
 * Carries the AsyncTask that runs VideoTranscoder.transcode, so the transcode can publish its
 * percentage through that task.
 */
public final class ExportProgress {
    /** The running MergeVideoTask; VideoTranscoder casts it back before publishing. */
    public Object task;
}
