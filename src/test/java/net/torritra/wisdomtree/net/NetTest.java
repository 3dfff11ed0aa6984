package net.torritra.wisdomtree.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static UserInfo user(int id, String school) {
		UserInfo user = new UserInfo();
		user.user_id = id;
		user.school_name = school;
		return user;
	}

	/** What is saved is read back from the store, as a new object, with its fields. */
	@Test
	public void cachedObjectComesBack() {
		CacheUtils.saveObject(context, "user_info", user(42, "一幼"));
		CacheUtils.save(context, "smIsOpenPwd", 1);

		UserInfo back = HeadsetUtils.getUserInfo(context);
		assertEquals(42, back.user_id);
		assertEquals("一幼", back.school_name);
		assertEquals(1, CacheUtils.getInt(context, "smIsOpenPwd"));
		assertEquals(-1, CacheUtils.getInt(context, "version"));

		CacheUtils.remove(context, "user_info");
		assertNull(HeadsetUtils.getUserInfo(context));
	}

	/** The saved user, the original user of a multi-school login, and the key after a switch. */
	@Test
	public void savedUserAndKey() {
		CacheUtils.putObject(context, "user_info", user(7, "分园"));
		CacheUtils.saveObject(context, "super_user_info", user(3, "总园"));
		assertEquals(7, HeadsetUtils.getUserInfo(context).user_id);
		assertEquals(3, HeadsetUtils.getOriginalUserInfo(context).user_id);

		CacheUtils.secretKeyCache = "";
		CacheUtils.saveString(context, "secret_key", "k1");
		assertEquals("k1", HeadsetUtils.getKey(context));
		// a new key is stored and the memory copy cleared, as ChoiceEnvironmentAct does
		CacheUtils.secretKeyCache = "";
		CacheUtils.putString(context, "secret_key", "k2");
		assertEquals("k2", HeadsetUtils.getUserKey(context));
	}
}
