package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;

/**
 * Lays out children in rows where each one overlaps the one before it by pileWidth, wrapping to a
 * new row with verticalSpace between rows.
 */
public class PileLayout extends ViewGroup
{
	protected float verticalSpace;
	/**
	 * 叠加的宽度
	 */
	protected float pileWidth;

	public PileLayout(Context context){
		this(context, null);
	}

	public PileLayout(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public PileLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PileLayout);
		verticalSpace = a.getDimension(R.styleable.PileLayout_vertical_space, dpToPx(4));
		pileWidth = a.getDimension(R.styleable.PileLayout_pile_width, dpToPx(10));
		a.recycle();
	}

	public void setImages(Context context, ArrayList<String> urlList, int bgRes){
		LayoutInflater inflater = LayoutInflater.from(context);
		removeAllViews();
		for(int i =0; i < ListUtils.size(urlList); i++){
			ImageView image = (ImageView) inflater.inflate(bgRes, this, false);
			AvatarLoader.displayAvatar(urlList.get(i), image, R.drawable.icon_default_parent);
			addView(image);
		}
	}

	/**
	 * Rounds half away from zero, e.g. 10 dp at density 2.0 gives (int)(0.5 + 20) = 20.
	 */
	private int dpToPx(float dp){
		int adp = (dp >= 0) ? +1 : -1;
		return (int) (adp * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//--------------测量所有子控件--------------
		//--------------1.测量宽高--------------
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		//获得宽度
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		//记录整个PileLayout的宽高
		int tempWidth = 0;
		int tempHeight = 0;
		//记录由一行多列子控件组成的行）的宽高
		int lineWidth = 0;
		int lineHeight = 0;
		//当前行的子控件个数
		int lineCount = 0;
		//得到子控件的个数
		int cCount = getChildCount();
		for(int i = 0; i < cCount; i++){
			View child = getChildAt(i);
			if(child.getVisibility() == GONE){
				// A GONE last child still has to close the current row, or the last row's size
				// would be left out of the totals.
				if(i == cCount - 1){
					tempWidth = Math.max(tempWidth, lineWidth);
					tempHeight += lineHeight;
				}
				continue;
			}
			//测量每一个单独的子控件
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();
			int cWidth = child.getMeasuredWidth() +margin.leftMargin + margin.rightMargin;
			int cHeight = child.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
			//判断是否需要换行
			if(lineWidth + cWidth - (lineCount > 0? pileWidth: 0) > sizeWidth - getPaddingLeft() - getPaddingRight()){
				tempWidth = Math.max(tempWidth, lineWidth);
				tempHeight += lineHeight + verticalSpace;
				lineWidth = cWidth;
				lineHeight = cHeight;
				// lineCount is reset to 0 and then incremented below, so the child that starts the
				// new row counts as its first.
				lineCount = 0;
			}else{
				lineWidth += cWidth;
				if(lineCount > 0){
					lineWidth -= pileWidth;
				}
				lineHeight = Math.max(lineHeight, cHeight);
			}
			if(i == cCount - 1){
				tempWidth = Math.max(lineWidth, tempWidth);
				tempHeight += lineHeight;
			}
			lineCount ++;
		}

		//2.测量高度，并保存
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
				: tempWidth + getPaddingLeft() + getPaddingRight(),
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : tempHeight + getPaddingTop() + getPaddingBottom());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		//遍历子View，然后放置好
		//获得宽度
		int sizeWidth = r - l;
		//记录当前放置的位置
		int width = getPaddingLeft();
		int height = getPaddingTop();
		//记录每一行的高度
		int lineHeight = 0;
		//记录每一行的子View个数
		int lineCount = 0;
		//得到子控件的个数
		int cCount = getChildCount();

		//遍历每个子控件，为每个子控件定位
		for(int i = 0; i < cCount; i++){
			View child = getChildAt(i);
			if(child.getVisibility() == GONE){
				continue;
			}
			MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

			int cWidth = layoutParams.leftMargin+child.getMeasuredWidth() + layoutParams.rightMargin;
			//如果需要换行
			if(width+cWidth + getPaddingRight()  > sizeWidth){
				height += (int) (lineHeight + verticalSpace);
				lineHeight = 0;
				lineCount = 0;
				width = getPaddingLeft();
			}

			child.layout(
					width + layoutParams.leftMargin,
					height + layoutParams.topMargin,
					width + layoutParams.leftMargin + child.getMeasuredWidth(),
					height + layoutParams.topMargin + child.getMeasuredHeight());

			//偏移量
			width += cWidth;

			//不是最后一个2个子View才有重合
			if(lineCount != cCount -1){
				width -= pileWidth;
			}

			lineHeight = Math.max(lineHeight, layoutParams.topMargin +child.getMeasuredHeight() + layoutParams.bottomMargin);

			lineCount++;
		}

	}

	/**
	 * Children need MarginLayoutParams because measuring and layout cast their params to that
	 * type.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs){
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams(){
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams layoutParams){
		return new MarginLayoutParams(layoutParams);
	}
}
