package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.view.View;

/**
 * A head that has only the base loading and no-content areas, with no custom content and no data.
 */
public class CommenNoContentHeadView extends CircleV7BaseHeadView
{

	public CommenNoContentHeadView(Context context){
		super(context);
	}

	@Override
	public View createHeadContent(){
		return null;
	}

	@Override
	public void setHeaderData(Object data){

	}

	@Override
	public void refreshData(){
	}

	@Override
	public void onVisibilityChanged(boolean showing){

	}
}
