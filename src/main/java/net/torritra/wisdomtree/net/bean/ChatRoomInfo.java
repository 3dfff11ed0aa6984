package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ChatRoomInfo implements Serializable {

	public String action;
	public String application;
	public String uri;
	public long timestamp;
	public int duration;
	public String organization;
	public String applicationName;
	public String[] entities;
	public DataInfo data;

	public class DataInfo {
		public String id;

		@Override
		public String toString() {
			// Prints only the id.
			return "DataInfo{" + "id='" + id + '\'' + '}';
		}
	}

	@Override
	public String toString() {
		// entities is printed through Arrays.toString, so its contents appear.
		return "ChatRoomInfo{" + "action='" + action + '\'' + ", application='" + application + '\'' + ", uri='" + uri
				+ '\'' + ", timestamp=" + timestamp + ", duration=" + duration + ", organization='" + organization
				+ '\'' + ", applicationName='" + applicationName + '\'' + ", entities="
				+ Arrays.toString(entities) + ", data=" + data + '}';
	}
}
