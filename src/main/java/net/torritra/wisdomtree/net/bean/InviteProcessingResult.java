package net.torritra.wisdomtree.net.bean;

import com.c.a.a.c;

import java.util.ArrayList;

public class InviteProcessingResult extends BaseResultV2 {


	public Data data;

	public class Data {
		public ArrayList<DataInfo> children;
	}

	public class DataInfo {

		/**
		 * The annotated names differ from the field names, so renaming a field does not change
		 * which key fills it.
		 */
		@c(a = "id")
		public int invite_id;
		@c(a = "userRole")
		public String subtype_name;
		@c(a = "userRoleId")
		public int subtype;
		@c(a = "inviterUserRole")
		public String inviter_name;
		@c(a = "inviterChildName")
		public String child_name;
		/**
		 * inviteType has no annotation, so its own name is used.
		 */
		public int inviteType;
		@c(a = "inviterChildAvatar")
		public String child_avatar;

	}

}
