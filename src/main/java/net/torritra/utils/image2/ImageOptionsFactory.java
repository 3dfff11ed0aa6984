package net.torritra.utils.image2;

import com.nostra13.universalimageloader.R;
import com.nostra13.universalimageloader.b.c.f;
import com.nostra13.universalimageloader.b.c_2;

/**
 * Lazily created, unsynchronized singleton; it holds no state, so a second instance created by a
 * race only costs an allocation.
 */
public class ImageOptionsFactory {
	private static ImageOptionsFactory instance;

	public static ImageOptionsFactory getInstance() {
		if (instance == null)
			instance = new ImageOptionsFactory();
		return instance;
	}

	public c_2 getBasicOptions() {
		return new c_2.a_2().a(true).c(false).d(true).a();
	}
	
	public c_2 getDefaultBgOptions(){
		return getResourceDisplayerOptions(R.drawable.default_bg, new f()); 
	}
	
	public c_2 getResourceOptions(int resourceId){
		return getResourceDisplayerOptions(resourceId, new f());
	}
	
	public c_2 getDisplayerOptions(com.nostra13.universalimageloader.b.c.a_2 displayer) {
		return new c_2.a_2().a(true).b(true).a(displayer).a();
	}

	public c_2 getCachedDisplayerOptions(com.nostra13.universalimageloader.b.c.a_2 displayer) {
		return new c_2.a_2().a(true).b(true).a(displayer).d(true).a();
	}

	/**
	 * The same resource is passed to all three resource setters, so one drawable covers every
	 * placeholder slot the builder offers.
	 */
	public c_2 getResourceDisplayerOptions(int resource, com.nostra13.universalimageloader.b.c.a_2 displayer) {
		return new c_2.a_2().a(resource).b(resource).c(resource)
				.a(true)
				.c(true)
				.a(displayer).a();
	}

}
