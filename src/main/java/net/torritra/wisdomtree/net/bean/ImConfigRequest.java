package net.torritra.wisdomtree.net.bean;

/**
 * IM配置文件获取接口
 */
public class ImConfigRequest extends BaseRequest {

	
	/**
	 * Sends only what BaseRequest carries; no extra parameters.
	 */
	public ImConfigRequest() {
	}
}
