package model;

/**
 * One image in the gallery grid: its file path and whether it is picked.
 */
public class GalleryImage {
    public String path;
    public boolean isSelected;
}
