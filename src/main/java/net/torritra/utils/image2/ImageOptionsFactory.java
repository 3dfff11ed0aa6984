package net.torritra.utils.image2;

import com.nostra13.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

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

	public DisplayImageOptions getBasicOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
	}
	
	public DisplayImageOptions getDefaultBgOptions(){
		return getResourceDisplayerOptions(R.drawable.default_bg, new SimpleBitmapDisplayer()); 
	}
	
	public DisplayImageOptions getResourceOptions(int resourceId){
		return getResourceDisplayerOptions(resourceId, new SimpleBitmapDisplayer());
	}
	
	public DisplayImageOptions getDisplayerOptions(BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(displayer).build();
	}

	public DisplayImageOptions getCachedDisplayerOptions(BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(displayer).considerExifParams(true).build();
	}

	/**
	 * The same resource is passed to all three resource setters, so one drawable covers every
	 * placeholder slot the builder offers.
	 */
	public DisplayImageOptions getResourceDisplayerOptions(int resource, BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder().showImageOnLoading(resource).showImageForEmptyUri(resource).showImageOnFail(resource)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(displayer).build();
	}

}
