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
		@SerializedName(value = "id")
		public int invite_id;
		@SerializedName(value = "userRole")
		public String subtype_name;
		@SerializedName(value = "userRoleId")
		public int subtype;
		@SerializedName(value = "inviterUserRole")
		public String inviter_name;
		@SerializedName(value = "inviterChildName")
		public String child_name;
		/**
		 * inviteType has no annotation, so its own name is used.
		 */
		public int inviteType;
		@SerializedName(value = "inviterChildAvatar")
		public String child_avatar;

	}

}
