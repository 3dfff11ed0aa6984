package net.torritra.wisdomtree.net.bean;

/**
 * The empty constructor leaves user_id at 0 until a caller sets it.
 */
public class QiNiuTokenRequest extends BaseRequest {
    public int user_id;

    public QiNiuTokenRequest() {

    }
}
