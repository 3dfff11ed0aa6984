package net.torritra.wisdomtree.core.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult.DayPunchInfo;

/**
 * Month calendar with a header row of weekday names over a three-page flipper; the page before and
 * the page after the current one hold the neighbouring months, so a flip can show them at once.
 */
public class CustomCalendarView extends LinearLayout {
    
	/**
	 * Keyed by year followed by the zero-based month, for example "20240" for January 2024. The
	 * entries are written in loadMonth but never read back for display.
	 */
	private static HashMap<String, SoftReference<ArrayList<String>>> monthCache = new HashMap<String, SoftReference<ArrayList<String>>>();
	private String[] weekDayNames = {"一","二","三","四","五","六","日"};
	
	private MyFlipperView flipperView;
	private OnItemClickListener itemClickListener;
	private OnCalendarChangeListener calendarChangeListener;
	/**
	 * Static, so it is shared by every instance; when non-empty it must be "yyyy-MM-dd", since
	 * getTodayDate parses it that way to pick the month and day shown as selected.
	 */
	public static String selectedDate;
	int todayYear;
	int todayMonth;
	int todayDay;
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	

	@SuppressLint("NewApi")
	public CustomCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CustomCalendarView(Context context) {
        super(context);
        initViews(context);
    }
    
    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        
        //Layout drawing
        final LinearLayout daysView = new LinearLayout(context);
        daysView.setGravity(Gravity.CENTER);
        daysView.setPadding(0, 0, 0, 5);
        for (int i = 0; i < 7; i++) {
            final TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            dayView.setText(weekDayNames[i]);
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			dayView.setTextColor(getResources().getColor(R.color.color_999999));
            daysView.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        this.addView(daysView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        flipperView = new MyFlipperView(context);
        this.addView(flipperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setupPages(context, flipperView);
    }
    
    /**
     * Builds exactly three pages, because MyFlipperView only prepares neighbours when the child
     * count equals its pageCount of 3. The first page gets the adapter and the current month, and
     * the pages on either side then load the months around it.
     */
    public void setupPages(Context context, MyFlipperView flipperView) {
        for (int i = 0; i < 3; i++) {
        	CalenderView calendarView = new CalenderView(context);
        	calendarView.setGestureDetector(flipperView.getGestureDetector());
        	flipperView.addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Display in the current month
        getCalendarView().setDefAdapter();
        flipperView.prepareNextPage();
        flipperView.preparePreviousPage();
	}
    
    /**
     * Only changes the height in the existing params without requesting a new layout, so the new
     * height applies on the next layout pass.
     */
    public void updateFlipperHeight() {
    	ViewGroup.LayoutParams params = flipperView.getLayoutParams();
    	params.height = getCalendarView().getMeasuredHeight();
    }
    
	public GestureDetector getDetector() {
		return flipperView.getGestureDetector();
	}
    
    
	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setOnCalendarChangeListener(OnCalendarChangeListener calendarChangeListener) {
		this.calendarChangeListener = calendarChangeListener;
	}

	public CalenderView getCalendarView() {
		return (CalenderView)flipperView.getCurrentView();
	}
	
	
	public Calendar getCurCalendar(){
		CalenderView cv=(CalenderView)flipperView.getCurrentView();
		return cv.getCurItemCalendar();
	}
	
	public MyFlipperView getCalendarScrollView(){
		return flipperView;
	}
	
	/**
	 * Copies the time into a new Calendar so that the add() does not move the month of the page on
	 * screen.
	 */
	private void preparePreviousMonth(CalenderView cView) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
		cal.add(Calendar.MONTH,-1);
		cView.loadMonth(cal,false);
	}
	
	private void prepareNextMonth(CalenderView cView) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
		cal.add(Calendar.MONTH,1);
		cView.loadMonth(cal,false);
	}
	
	public class MyFlipperView extends ViewFlipper {
		private int pageCount = 3;
        private boolean animating = false;
        private boolean flipEnabled = true;  
        private GestureDetector gestureDetector;
        private Context context;
        
        public MyFlipperView(Context context) {
        	super(context);
        	this.context = context;
	        initGestureDetector();   
        }
        
       
        
        private void initGestureDetector() {
        	gestureDetector = new GestureDetector(new FlipperGestureListener());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
           return gestureDetector.onTouchEvent(event);
        }
        
        /**
         * Wraps around the three children: with child 2 showing, the next page is child 0.
         */
        public void prepareNextPage() {
        	// Load the month after the current one into the following page
        	if(this.getChildCount() == this.pageCount) {
        		int pos = getDisplayedChild() + 1;
            	if(pos >= pageCount) pos = 0;
            	CalenderView cv = (CalenderView)this.getChildAt(pos);
            	prepareNextMonth(cv);
        	}
        }
        
        /**
         * Wraps the other way: with child 0 showing, the previous page is child 2.
         */
        public void preparePreviousPage() {
        	if(this.getChildCount() == this.pageCount) {
        		int pos = getDisplayedChild() - 1;
            	if(pos < 0) pos = pageCount - 1; 
            	CalenderView cv = (CalenderView)this.getChildAt(pos);
            	preparePreviousMonth(cv);
        	}
        }
        
        /**
         * The neighbour is refilled only when the incoming animation ends, because during the flip
         * it is still on screen as the outgoing page.
         */
        public void animateToNext() { 
			Animation animEnd = AnimationUtils.loadAnimation(context,R.anim.push_left_in);
    		animEnd.setDuration(400);
    		animEnd.setAnimationListener(new Animation.AnimationListener() {
   			 
    			public void onAnimationStart(Animation animation) { }
    
    			public void onAnimationRepeat(Animation animation) { }
   			 
    			public void onAnimationEnd(Animation animation) {
    				prepareNextPage();
    				if(calendarChangeListener != null){
        				calendarChangeListener.onCalendarChanged(getCurCalendar(),Calendar.getInstance());
    				}
    			}
    		}); 
    		setInAnimation(animEnd);
    		Animation animStart = AnimationUtils.loadAnimation(context,R.anim.push_left_out);
    		animStart.setDuration(400);
    		setOutAnimation(animStart);
    		
        	animating = true;
        	super.showNext();
        	
        	updateFlipperHeight();
        	
        }

        /**
         * Here the listener is on the outgoing animation, unlike animateToNext, which uses the
         * incoming one.
         */
        public void animateToPrevious() {
			Animation animEnd = AnimationUtils.loadAnimation(context,R.anim.push_right_in);
    		animEnd.setDuration(400);
    		setInAnimation(animEnd);
    		
    		Animation animStart = AnimationUtils.loadAnimation(context,R.anim.push_right_out);
    		animStart.setDuration(400);
    		animStart.setAnimationListener(new Animation.AnimationListener() {
   			 
    			public void onAnimationStart(Animation animation) { }
    
    			public void onAnimationRepeat(Animation animation) { }
   			 
    			public void onAnimationEnd(Animation animation) {
    				preparePreviousPage();
    				if(calendarChangeListener != null){
        				calendarChangeListener.onCalendarChanged(getCurCalendar(),Calendar.getInstance());
    				}
    			}
    		}); 
    		setOutAnimation(animStart);
    		
        	animating = true;
        	super.showPrevious();
        	updateFlipperHeight();
        }
        
        class FlipperGestureListener implements GestureDetector.OnGestureListener {
        	 
			/**
			 * Returns true so the detector keeps receiving the rest of the gesture. Fling and
			 * scroll return false, so no gesture here flips the page.
			 */
			public boolean onDown(MotionEvent e) {
				animating = false;
      		   return true;
      	   }

      	   
      	   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
      		return false;
      	   }

          
        
			public void onLongPress(MotionEvent e) { }


			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

          
			public void onShowPress(MotionEvent e) {}
     
			public boolean onSingleTapUp(MotionEvent e) { return false; }
        }
        
		public GestureDetector getGestureDetector() {
			return gestureDetector;
		}

	}
	
	/************************************************************************************************************************
     * =========================     CalanderView开始     =================================
     *************************************************************************************************************************/
	
	public class CalenderView extends GridView{
		private GestureDetector gestureDetector;
		private DayAdapter adapter;
		ArrayList<String> dayLabels;
		int selectedPosition = -1;
		int displayYear;
		int displayMonth;
		private int firstDayOffset;
		int rowCount = 6;
		int columnCount = 7;
		private int cellWidth = 0;
		private Calendar currentCalendar;
		private DisplayMetrics displayMetrics;
		public CalenderView(Context context) {
			super(context);
			setupGrid(context);
		}
		
		public void setupGrid(Context context) {
			this.setCacheColorHint(0x00ffffff);
			this.setSelector(android.R.color.transparent);
			this.setNumColumns(columnCount);
		}
		
		public void setDefAdapter() {
			displayMetrics = new DisplayMetrics();
			getTodayDate();
			adapter = new DayAdapter(getContext());
			this.setAdapter(adapter);
		}

		public Calendar getCurItemCalendar() {
			return currentCalendar;
		}
		
		
		/**
		 * Sets cal to the 1st of its month, and this changes the caller's object. isCurMonths is
		 * true only for the first page; only then is selectedPosition set from the selected year,
		 * month and day.
		 */
		private void loadMonth(Calendar cal,boolean isCurMonths) {
			currentCalendar = cal;
			displayYear = cal.get(Calendar.YEAR);
			displayMonth = cal.get(Calendar.MONTH);
			SoftReference<ArrayList<String>> daysCached = monthCache.get(""+displayYear+displayMonth);
			cal.set(displayYear, displayMonth, 1);
			cal.setFirstDayOfWeek( Calendar.SUNDAY );
			// Empty cells before the 1st, weeks start on Monday
			firstDayOffset = cal.get( Calendar.DAY_OF_WEEK ) - 2;
			if ( firstDayOffset < 0 ) firstDayOffset = 6;
			
			int numDaysMonth = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
			// The list holds the blank labels followed by "1" up to the last day; for example, an
			// offset of 2 and 31 days gives 33 entries.
			dayLabels = new ArrayList<String>( (firstDayOffset) + numDaysMonth );
			for ( int i = 0; i < firstDayOffset + numDaysMonth; i++ ){
			 if ( i < firstDayOffset ){
				 dayLabels.add( "" );
			 } else {
				 dayLabels.add("" + (i - firstDayOffset + 1) );
				 if(isCurMonths){
					 if ( selectedYear == displayYear &&  selectedMonth ==  displayMonth && selectedDay == i - firstDayOffset + 1){ 
		            			selectedPosition = i;
					 }
				 }
			 }
			}
			monthCache.put("" + displayYear + displayMonth, new SoftReference<ArrayList<String>>(dayLabels));
			// The adapter only exists here for pages loaded through loadMonth; punch info is
			// cleared because it belonged to the month shown before.
			if(adapter == null) {
				adapter = new DayAdapter(getContext());
				adapter.setPunchInfos(null);
				this.setAdapter(adapter);
			} else {
				adapter.setPunchInfos(null);
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public DayAdapter getAdapter() {
			return adapter;
		}
		
		/**
		 * The list is indexed by day minus one (position - firstDayOffset). The adapter must
		 * already exist, so loadMonth or setDefAdapter has to run first.
		 */
		public void setDayStates(List<DayPunchInfo> dayPunchInfos) {
			adapter.setPunchInfos(dayPunchInfos);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Gives the grid an AT_MOST height of MAX_VALUE>>2, so it measures every row instead
			// of scrolling. The shift keeps the size within the bits a MeasureSpec can hold.
			int expandSpec = MeasureSpec.makeMeasureSpec( 
				                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			int cellWidthBit = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
			int cellWidth = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
			switch (cellWidthBit) {
				case MeasureSpec.AT_MOST:
					break;
				case MeasureSpec.EXACTLY:
					break;
				case android.view.View.MeasureSpec.UNSPECIFIED:
					// This needs the view's context to be an Activity and setDefAdapter to have
					// created displayMetrics; otherwise the cast or the getMetrics call fails.
					Activity context = (Activity) getContext();
					context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					cellWidth = displayMetrics.widthPixels;
					break;
				default:
					cellWidth = 0;
					break;
			}
			// Stores the cell width, and getView checks it is non-zero before giving new cells a
			// fixed 40dp height.
			this.cellWidth = cellWidth / columnCount;
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
		
		public void setGestureDetector(GestureDetector gDetector) {
			this.gestureDetector = gDetector;
		}
		
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			return gestureDetector.onTouchEvent(event);
		}
		
		/**
		 * Every event goes to the shared flipper detector before the grid handles it. Returning
		 * true keeps this view receiving the rest of the gesture.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			super.dispatchTouchEvent(event);
			return true;
		}
		
		/**
		 * Unknown states, 3 included, keep the default drawable, the same one used for state 1.
		 */
		private void setStateIcon (ImageView iv, int state) {
			int resourceId = R.drawable.circle_solid_94dac4;
			switch (state) {
				case 1:
					resourceId = R.drawable.circle_solid_94dac4;
					break;
				case 2:
					resourceId = R.drawable.circle_solid_red;
					break;
				case 4:
					resourceId = R.drawable.circle_solid_ffbe16;
					break;
				case 5:
					resourceId = R.drawable.circle_solid_4cabfc;
					break;
			}
			iv.setBackgroundResource(resourceId);
		}

		/**
		 * Greys the day number when either the morning or the afternoon status is 3.
		 */
		private void applyStateColor(TextView dt, int amState, int pmState) {
			if (amState == 3 || pmState == 3) {
				dt.setTextColor(getResources().getColor(R.color.color_cccccc));
			}
		}
		
		/**
		 * Child indices are relative to the first visible position. Any failure here, such as a
		 * null child, is swallowed.
		 */
		public void updateTodayMark(int newPos) {
			try {
				int pos;
				ImageView today, selected;
				pos = getFirstVisiblePosition();
				if(selectedPosition - pos >= 0){
					selected = (ImageView)getChildAt(selectedPosition-pos).findViewById(R.id.iv_state);
					selected.setBackgroundColor(0x00ffffff);
				}
				if(newPos - pos >= 0){
					today= (ImageView)getChildAt(newPos-pos).findViewById(R.id.iv_state);
					today.setBackgroundResource(R.drawable.icon_today);
				}
			} catch( Throwable t ) { }
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
		private class DayAdapter extends BaseAdapter {
			public List<DayPunchInfo> punchInfos;

			public DayAdapter(Context c) {}
			
			public void setPunchInfos(List<DayPunchInfo> dayPunchInfos) {
				punchInfos = dayPunchInfos;
			}

			public int getCount() {
				return ListUtils.size(dayLabels);
			}

			public String getDayLabel( int position ) {
				return dayLabels.get( position );
			}

			public Object getItem( int position ) {
				return getDayLabel( position );
			}

			public long getItemId( int position ) { return -1; }

			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				DayViewHolder holder;
				if(convertView == null) {
					convertView = View.inflate(getContext(), R.layout.item_calendar_time, null);
					holder = new DayViewHolder();
					holder.dayText = (TextView)convertView.findViewById(R.id.text0);
					holder.stateIcon = (ImageView)convertView.findViewById(R.id.iv_state);
					holder.timeLayout = convertView.findViewById(R.id.fl_time);
					
					holder.dotLayout = (LinearLayout)convertView.findViewById(R.id.record_dot_layout);
					holder.amDot = (ImageView)convertView.findViewById(R.id.record_am_dot);
					holder.pmDot = (ImageView)convertView.findViewById(R.id.record_pm_dot);
					if(cellWidth != 0) {
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 40f));
						convertView.setLayoutParams(params);
					}
					
					convertView.setTag(holder);
				} else {
					holder = (DayViewHolder)convertView.getTag();
				}
				
				String label = dayLabels.get( position );
				holder.dayText.setText(label);
				holder.dotLayout.setVisibility(View.GONE);
				holder.stateIcon.setOnClickListener(null); 
				holder.stateIcon.setBackgroundResource(0);
				// Blank labels are the cells before the 1st, and they get no icon or click
				// handler.
				if(!TextUtils.isEmpty(label)){
					//获取状态
					int index;
					DayPunchInfo dayPunchInfo = null;
					index = position - firstDayOffset;
					if(ListUtils.size(punchInfos) > index) {
						dayPunchInfo = punchInfos.get(index);
					}
					
					holder.stateIcon.setVisibility(View.VISIBLE);
					
					Calendar now = Calendar.getInstance();
					// Days after today, including every day of a later month, are greyed and
					// cannot be clicked.
					if (currentCalendar.getTimeInMillis() > now.getTimeInMillis()
							|| (displayYear == todayYear && displayMonth == todayMonth
							&& Integer.parseInt(label) > todayDay)) {
						//通用控件部分，比如颜色
						holder.dayText.setTextColor(getResources().getColor(R.color.color_999999));
					} else {
						holder.dayText.setTextColor(getResources().getColor(R.color.color_333333));
						holder.stateIcon.setTag( Integer.valueOf( position));
						holder.stateIcon.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
									int position = (Integer) v.getTag();
								String choice = getDayLabel(position);
								updateTodayMark(position);
								selectedPosition = position;
								Calendar curDate = currentCalendar;
								// This changes currentCalendar itself, so the page's calendar now
								// points at the clicked day. The listener receives that same
								// object.
								curDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(choice));
								selectedYear = currentCalendar.get(Calendar.YEAR);
								selectedMonth = currentCalendar.get(Calendar.MONTH);
								
								if (itemClickListener != null){
									itemClickListener.onItemClick(curDate);
								}
							}
						});
						if(displayYear == todayYear && displayMonth == todayMonth && TextUtils.equals(label, ""+todayDay)) {
							holder.stateIcon.setBackgroundResource(R.drawable.background_today_state);
							holder.dayText.setText("今");
						} else if (dayPunchInfo != null) {
							holder.dotLayout.setVisibility(View.VISIBLE);
							setStateIcon(holder.amDot, dayPunchInfo.amStatus);
							setStateIcon(holder.pmDot, dayPunchInfo.pmStatus);
						}
					}
					
					if (dayPunchInfo != null) {
						applyStateColor(holder.dayText, dayPunchInfo.amStatus, dayPunchInfo.pmStatus);
					}
				}else{
					holder.stateIcon.setVisibility(View.GONE);
				}

			 
				 // Checked last so that the selected look wins over the today and punch styling.
				 if(selectedYear == displayYear && selectedMonth == displayMonth && position == selectedPosition ){
					holder.dayText.setTextColor(getResources().getColor(R.color.white));
					holder.stateIcon.setBackgroundResource(R.drawable.icon_today);
				 }
				return convertView;
			}
			
			class DayViewHolder {
				TextView dayText;
				ImageView stateIcon;
				View timeLayout;
				LinearLayout dotLayout;
				ImageView amDot;
				ImageView pmDot;
			}
		}
	
		private void getTodayDate() {
			todayYear = Calendar.getInstance().get(Calendar.YEAR);
			todayMonth = Calendar.getInstance().get(Calendar.MONTH);
			todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// An unreadable selectedDate only prints the stack trace, which leaves the first page
			// without a month or adapter.
			if(TextUtils.isEmpty(selectedDate)){
				selectedYear = Calendar.getInstance().get(Calendar.YEAR);
				selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
				selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				loadMonth(Calendar.getInstance(),true);
			}else{
				Calendar cd = new GregorianCalendar();
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					cd.setTime(sdf.parse(selectedDate));
					selectedYear = cd.get(Calendar.YEAR);
					selectedMonth =  cd.get(Calendar.MONTH);
					selectedDay =  cd.get(Calendar.DAY_OF_MONTH);
					loadMonth(cd,true);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}


	}
	/************************************************************************************************************************
     * =========================     CalanderView结束    =================================
     *************************************************************************************************************************/
	
	public interface OnItemClickListener {
		public void onItemClick(Calendar time);
	}
	
	public interface OnCalendarChangeListener{
		public void onCalendarChanged(Calendar cal1,Calendar cal2);
	}
}
