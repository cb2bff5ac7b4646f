/*
 * Describes one SVG animation. It holds the path, an asset flag and oddsCount, plus optional
 * sender, receiver, text and audio details.
 */
package entity;

/**
 * SVG信息
 */
public class SVGInfo {
    public String path;
    public boolean isAsset;
    public int oddsCount;
    public boolean isBottom = false;
    public String fromName;
    public String fromHeadUrl;
    public String toName;
    public String toHeadUrl;
    public String content;
    public String audioPath;

    public SVGInfo(String s) {
        path = s;
    }

    /**
     * Also sets the asset flag and odds, which the single-argument constructor leaves as false and
     * 0.
     */
    public SVGInfo(String s, boolean assets, int odds) {
        path = s;
        isAsset = assets;
        oddsCount = odds;
    }
}
