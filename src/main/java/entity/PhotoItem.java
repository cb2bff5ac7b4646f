/*
 * Photo entry built from a URL; file, URI and index start unset.
 */
package entity;

/**
 * 图片信息
 */
public class PhotoItem {
    public String imageUrl; // 图片网址
    public String imageFile;
    public String imageUri;
    public int index;

    public PhotoItem(String url) {
        imageUrl = url;
    }
}
