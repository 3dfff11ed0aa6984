package net.torritra.wisdomtree.core.circle_common.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.TaskDetailFrg;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

public class CircleArticleNavigator
{
	public enum ArticleType{
		TaskDetail_01, WebPage_01,
	}

	/**
	 * Routes a circle article by its oriType string, which must match an ArticleType constant name
	 * exactly; a null page or any other type opens nothing.
	 */
	public static void openPage(Context ct, CircleV7Article.Page jumpPageBean, TaskDetailCommenParams commenParams){
		if(null != jumpPageBean){
			BundleParamsBean bundle;
			String type = jumpPageBean.oriType;
			if(TextUtils.equals(type, ArticleType.TaskDetail_01.name())){ //任务详情 TaskDetailFrg
				if(!TextUtils.isEmpty(jumpPageBean.oriParam)){
					// The fetched params are decoded from oriParam, and then the child, circle and
					// user ids are overwritten from commenParams, so commenParams must be non-null
					// here.
					TaskDetailCommenParams commenParam = new Gson().fromJson(jumpPageBean.oriParam, TaskDetailCommenParams.class);
					commenParam.child_id = commenParams.child_id;
					commenParam.circle_id = commenParams.circle_id;
					commenParam.user_id = commenParams.user_id;
					commenParam.page_name = "班级圈";
					bundle = new BundleParamsBean();
					bundle.addParam("task_page_param", new Gson().toJson(commenParam));
				}
				else{
					// With an empty oriParam the task detail page still opens, but without a
					// task_page_param entry.
					bundle = new BundleParamsBean();
				}
				ActivityNavigator.startActivityWithParams(ct, TaskDetailFrg.class, bundle);
			}
			else if(TextUtils.equals(type, ArticleType.WebPage_01.name())){
				bundle = new BundleParamsBean();
				bundle.addParam("web_url", jumpPageBean.url);
				ActivityNavigator.startActivityWithParams(ct, WebViewDetailAct.class, bundle);
			}
		}
	}
}
