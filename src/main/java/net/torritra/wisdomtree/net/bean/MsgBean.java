package net.torritra.wisdomtree.net.bean;

/**
 * Local chat message model; status starts at 1, not sent, and flag starts at 0, plain text.
 */
public class MsgBean {
	public String action, icon, uid, nick, p_id, p_to,	p_from, p_subject,
			p_event, p_seq, sex, msgId, msg;
	public String p_time;
	public int status = 1;// 1:未发送 2：发送中 3：已发送
	public int flag = 0;// 0 正常的消息文字 1 其他用户的联系方式 2 正常的消息语音
}
