package net.torritra.wisdomtree.net.bean;

import com.google.gson.annotations.SerializedName;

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
		@SerializedName(a = "id")
		public int invite_id;
		@SerializedName(a = "userRole")
		public String subtype_name;
		@SerializedName(a = "userRoleId")
		public int subtype;
		@SerializedName(a = "inviterUserRole")
		public String inviter_name;
		@SerializedName(a = "inviterChildName")
		public String child_name;
		/**
		 * inviteType has no annotation, so its own name is used.
		 */
		public int inviteType;
		@SerializedName(a = "inviterChildAvatar")
		public String child_avatar;

	}

}
