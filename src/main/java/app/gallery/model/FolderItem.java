package app.gallery.model;

/**
 * One album of the photo pickers: the bucket's display name and the path of its newest image,
 * shown as the cover.
 */
public final class FolderItem {
    public String bucketName;
    public String imagePath;

    public FolderItem(String bucketName, String imagePath) {
        this.bucketName = bucketName;
        this.imagePath = imagePath;
    }
}
