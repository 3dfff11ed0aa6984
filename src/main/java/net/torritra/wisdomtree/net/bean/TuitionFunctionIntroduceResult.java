package net.torritra.wisdomtree.net.bean;

/**
 * Unlike most finance results here, this extends BaseResult rather than BaseResultV2.
 */
public class TuitionFunctionIntroduceResult extends BaseResult {
	public IntroduceData data;

	public class IntroduceData {
		public String url;
	}
}
