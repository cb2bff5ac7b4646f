package entity;

/**
 * 可以赠送的数量
 */
public class GiftSendItem {
    /**
     * Plain holder: send and sort default to 0 and summary to null.
     */
    public int send; // 数量
    public int sort; // 排序
    public String summary; // 描述
}
