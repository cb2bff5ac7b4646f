/*
 * Public-field holder for update details: target version, content text, download URL and mandatory
 * flag.
 */
package entity;

/**
 * 自动更新信息
 */
public class AutoUpdateInfo {
    public int updateToVersion;
    public String updateContent;
    public String downloadUrl;
    public int isMandatory;
    /**
     * Prints all four fields and quotes the strings; a null string prints as null.
     */
    @Override
    public String toString() {
        return "AutoUpdateInfo{" +
                "updateToVersion=" + updateToVersion +
                ", updateContent='" + updateContent + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isMandatory=" + isMandatory +
                '}';
    }
}
