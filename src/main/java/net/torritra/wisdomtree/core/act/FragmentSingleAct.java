package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import java.util.Stack;

import net.torritra.utils.MemoryCache;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Hosts a single fragment whose class is set statically before launch; the fragment stack is
 * static and so shared by every instance of this activity.
 */
public class FragmentSingleAct extends BaseFragAct {

	private TouchInterceptor touchListener;
	private static Stack<Fragment> fragmentStack;// Fragment栈

	/**
	 * Must be called before the activity starts, or loadFragment returns without showing anything.
	 */
	public static void setFragmentClass(Class clazz) {
		fragmentClass = clazz;
	}

	private static Class<?> fragmentClass;

	/**
	 * 在本页里显示 fragment 类；args 作为它的参数
	 */
	public static void startFragment(Context context, Class<?> clazz, Bundle args) {
		setFragmentClass(clazz);
		Intent intent = new Intent(context, FragmentSingleAct.class);
		if (args != null) {
			intent.putExtras(args);
		}
		context.startActivity(intent);
	}

	public static void startFragment(Context context, Class<?> clazz) {
		startFragment(context, clazz, null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContent();
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	private void setupContent() {
		loadFragment();
	}

	// 从缓存取出或新建Fragment并显示
	private void loadFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		try {
			if(fragmentClass == null) {
				return;
			}
			// Cache key is the class name plus "_fragment"; the entry is stored with 0 ms validity,
			// so a later launch of the same class gets a new fragment with its own arguments.
			String key = fragmentClass.getName() + "_fragment";
			fragment = (Fragment) MemoryCache.getInstance().get(key);
			if(fragment == null) {
				fragment = (Fragment) fragmentClass.newInstance();
				// Only a fragment that was just created goes into the cache; one that came from
				// the cache is pushed again without being cached again.
				MemoryCache.getInstance().put(key, fragment, 0L);
			}
			pushFragment(fragment);
		} catch(InstantiationException e) {
			e.printStackTrace();
		} catch(IllegalAccessException e) {
			e.printStackTrace();
		}
		// Fragment stays null if fragmentClass was null or instantiation threw, and then no
		// transaction is committed.
		if(fragment != null) {
			Bundle bundle = this.getIntent().getExtras();
			if(bundle != null) {
				// The intent extras replace the fragment's arguments on every launch, including
				// when the fragment was reused from the cache.
				fragment.setArguments(bundle);
			}
			ft.replace(R.id.root_layout, fragment);
			ft.disallowAddToBackStack();
			// Allowing state loss lets the commit go through even after the activity state has
			// been saved.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(touchListener != null) {
			touchListener.interceptTouch(event);
		}
		// If dispatch throws, the exception is swallowed and the event is reported as consumed.
		boolean ret = true;
		try {
			ret = super.dispatchTouchEvent(event);
		} catch(Exception e) {
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the fragment on top of the stack receives the result, and it receives it before the
		// activity's own handling.
		Fragment fragment = onTapExit();
		if(fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 从栈中移除Fragment
	public void removeFragment(Fragment fragment) {
		if(fragment == null) {
			return;
		}
		if(fragmentStack != null) {
			fragmentStack.remove(fragment);
		}
	}

	// 返回栈顶的Fragment，栈为空时返回null
	public Fragment onTapExit() {
		Fragment ret = null;
		if(fragmentStack != null && !fragmentStack.empty()) {
			// lastElement is the most recently pushed fragment.
			ret = fragmentStack.lastElement();
		}
		return ret;
	}

	public void pushFragment(Fragment fragment) {
		if(fragmentStack == null) {
			fragmentStack = new Stack<>();
		}
		fragmentStack.add(fragment);
	}

	@Override
	public void finish() {
		Fragment fragment = onTapExit();
		// Pops this activity's fragment from the shared stack so the previous activity's fragment
		// is on top again.
		removeFragment(fragment);
		super.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * When touchListener is set, it sees every touch before normal dispatch, and its return value
	 * is ignored.
	 */
	public interface TouchInterceptor {
		boolean interceptTouch(MotionEvent ev);
	}
}
