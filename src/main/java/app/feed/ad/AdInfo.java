package app.feed.ad;

/**
 * An ad slot: its scene, ad id and key, the category that it shows in, its width and offset.
 */
public class AdInfo {
    public final String scene;
    public String adId;
    public int key;
    public String category;
    public int width;
    public int offset;

    public AdInfo(String scene) {
        this.scene = scene;
    }
}
