package com.torritra.torvetia.huanxin.bean;

import com.easemob.EMError;

/**
 * 错误类型
 */
public class IMError extends EMError {

}
