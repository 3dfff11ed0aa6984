package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mail is Serializable so a message can be handed to another screen.
 */
public class SmMailBoxListResult extends BaseResult {
	public class Mail implements Serializable{

		public int id;

		public String content;

		public String title;

		public String datetime;

		/**
		 * The sender is a UserInfo object.
		 */
		public UserInfo user;

		public String class_name;

	}

	public ArrayList<Mail> mails;

	public int total_number;

}
