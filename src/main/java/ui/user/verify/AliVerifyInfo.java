package ui.user.verify;

/**
 * A real-person verification request from a web page, and its answer.
 */
public class AliVerifyInfo {
    public String certifyId;
    public String cert_name;
    public String cert_no;
}
