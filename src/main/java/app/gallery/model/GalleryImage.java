package app.gallery.model;

/**
 * One image of an album in the photo pickers: MediaStore id, display name, file path and whether
 * it is marked selected.
 */
public final class GalleryImage {
    public long imageId;
    public String name;
    public String imagePath;
    public boolean selected;

    public GalleryImage(long imageId, String name, String imagePath, boolean selected) {
        this.imageId = imageId;
        this.name = name;
        this.imagePath = imagePath;
        this.selected = selected;
    }
}
