package net.torritra.wisdomtree.net.bean;

/**
 * word is null when the response has no word object.
 */
public class MeiQiaResult extends BaseResult{
	public String meiqia_url;
	public Word word;
	public class Word
	{
		public String word_url;
		public int version;
	}
}
