package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardADsResult extends BaseResultV2 implements Serializable {

	/**
	 * Reuses the BannerImg type from BannerADsResult for each item.
	 */
	public ArrayList<BannerADsResult.BannerImg> data;
}
