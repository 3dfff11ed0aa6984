package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassResult extends BaseResult implements Serializable {
	/**
	 * The outer ClassResult is Serializable too, which the inner instance needs because it is
	 * written along with its outer object.
	 */
	public class Classinfo implements Serializable {
		public String class_name;
		public int class_id;
		/**
		 * Starts false on every new instance until something sets it.
		 */
		public boolean is_check = false;

		@Override
		public String toString() {
			return class_name;
		}
	}

	public ArrayList<Classinfo> list;
}
