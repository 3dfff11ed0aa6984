package net.torritra.utils.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.R;

public abstract class BaseFrg extends Fragment implements View.OnClickListener, View.OnLongClickListener, DoubleClickTextView.DoubleClickListener {
    public static final int NO_LEFT_DRAWABLE = -1;
    public static final int NO_RIGHT_DRAWABLE = -1;
    private static final String TAG = BaseFrg.class.getSimpleName();
    private static final boolean DBG = true;
    // 子类的内容View
    private View rootView;

    public int LOADING_FRAME_LOADING = 1;
    public int LOADING_FRAME_POST = 2;
    public int LOADING_NAVBAR_LOADING = 3;
    public int LOADING_NAVBAR_BELOW = 4;

    protected Context mContext;

    protected View fakeStatusBar;
    protected int titleHeight;

    /**
     * Uses title_bar directly, so it needs titleBarVisible() to be true and the view to be
     * created.
     */
    public void dismissTitleBar(boolean bDismiss) {
        title_bar.setVisibility(bDismiss ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the outer act_base shell when a title bar is used, otherwise the subclass layout.
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * Looks up ids only inside this fragment's own rootView and returns null before onCreateView
     * has built it.
     */
    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Fragment创建的时候 调用该方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached across view re-creation; a non-null rootView whose tag is true is
        // reused, skipping inflation and both initView calls.
        if (rootView == null || !(Boolean) rootView.getTag()) {
            if (titleBarVisible()) {
                // With a title bar, the act_base shell is inflated and the subclass layout is
                // added into its base_layout; without one, the subclass layout is the root itself.
                rootView = inflater.inflate(R.layout.act_base, container, false);
                initView(rootView);
            } else {
                rootView = inflater.inflate(contentView(), container, false);
            }
            // The true tag marks the cached view as fully built, so later onCreateView calls take
            // the reuse branch and only detach it from its old parent.
            rootView.setTag(true);
            initView(savedInstanceState);

        } else {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * view的布局资源文件ID
     *
     * @return resource
     */
    public abstract int contentView();

    /**
     * 访问控件，无论是否缓存都会执行
     */
    public abstract void initView(Bundle savedInstanceState);

    private RelativeLayout title_bar;

    private LinearLayout base_layout;

    /**
     * Only runs when titleBarVisible() is true, so title_bar, fakeStatusBar and base_layout stay
     * null for fragments without a title bar; methods that use title_bar directly depend on this.
     */
    private void initView(View view) {

        ((ViewStub) view.findViewById(R.id.vs_title_bar)).inflate();
        title_bar = (RelativeLayout) view.findViewById(R.id.title_bar);
        fakeStatusBar = view.findViewById(R.id.fake_status_bar);

        if (titleBarVisible()) {
            title_bar.setVisibility(View.VISIBLE);
        } else {
            title_bar.setVisibility(View.GONE);
        }

        base_layout = (LinearLayout) view.findViewById(R.id.base_layout);
        // The content is inflated with a null parent, so layout params from its root tag are
        // dropped; the explicit MATCH_PARENT params below replace them.
        View content = View.inflate(getActivity(), contentView(), null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        base_layout.addView(content, param);

        // The measured height is only known after the first layout pass, so titleHeight stays 0
        // until this listener fires.
        title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback, so titleHeight is recorded
                // once and is not updated if the bar later resizes.
                title_bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = title_bar.getMeasuredHeight();
            }
        });
    }

    public abstract boolean titleBarVisible();

    public void hideTitleBar() {
        View title = findViewById(R.id.title_bar);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    // 显示，隐藏TitleBottomLine
    public void showTopBarBottomLine(boolean isShow) {
        View titleButtomLine = findViewById(R.id.top_line);
        if (titleButtomLine == null) {
            return;
        }

        if (isShow) {
            titleButtomLine.setVisibility(View.VISIBLE);
        } else {
            titleButtomLine.setVisibility(View.GONE);
        }
    }

    protected void initTitleBar(int titleResId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(getResources().getString(titleResId));
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(String str) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(str);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    /**
     * The back button finishes the hosting Activity through mContext, which onCreate sets from
     * getActivity().
     */
    protected void initTitleBar(String str, boolean backVisible) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(str);
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(String title, String subtitle, boolean backVisible) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            TextView tv_subtitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
            tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_subtitle.setText(subtitle);
            tv_subtitle.setVisibility(View.VISIBLE);
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(String title, String subtitle, boolean backVisible, String rightBtnStr) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            TextView tv_subtitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
            tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv_subtitle.setText(subtitle);
            tv_subtitle.setVisibility(View.VISIBLE);
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            tvTitle.setOnDoubleClickListener(this);

            Button rightBtn = (Button) findViewById(R.id.btn_right_btn);
            rightBtn.setText(rightBtnStr);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        }
    }

    protected void initTitleBar(int str, boolean backVisible) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(getResources().getString(str));
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    /**
     * 初始化 titlebar，左右均为图标按钮
     *
     * @param title      中间显示的标题
     * @param leftResId  左按钮图标
     * @param rightResId 右按钮图标
     */
    protected void initTitleBar(String title, int leftResId, int rightResId) {
        // Every overload returns early without a title bar, because the title views exist only
        // inside the act_base shell.
        if (!titleBarVisible())
            return;
        DoubleClickTextView title_channel = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
        ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
        ImageView btn_right = (ImageView) findViewById(R.id.btn_right);

        title_channel.setText(title);

        btn_left.setImageResource(leftResId);
        btn_left.setVisibility(View.VISIBLE);

        btn_right.setImageResource(rightResId);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        title_channel.setOnDoubleClickListener(this);

    }

    /**
     * The title is looked up as a plain TextView and no double-click listener is attached, unlike
     * the overloads that use DoubleClickTextView.
     */
    protected void initTitleBar(String title, int leftResId, String rightTxt) {
        if (!titleBarVisible())
            return;
        TextView title_channel = (TextView) findViewById(R.id.tv_title);
        ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
        Button btn_right = (Button) findViewById(R.id.btn_right_btn);

        title_channel.setText(title);

        btn_left.setImageResource(leftResId);
        btn_left.setVisibility(View.VISIBLE);

        btn_right.setText(rightTxt);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

    }

    protected void initTitleBar(String title, boolean backVisible, String rightTxt) {
        if (!titleBarVisible())
            return;
        DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
        Button btn_right = (Button) findViewById(R.id.btn_right_btn);

        btn_right.setText(rightTxt);
        btn_right.setVisibility(View.VISIBLE);

        tvTitle.setText(title);
        if (backVisible) {
            ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
        tvTitle.setOnDoubleClickListener(this);

        btn_right.setOnClickListener(this);
    }

    protected void initTitleBar(String title, boolean backVisible, int rightTxtColor, String rightTxt) {
        if (!titleBarVisible())
            return;
        DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
        Button btn_right = (Button) findViewById(R.id.btn_right_btn);

        btn_right.setTextColor(rightTxtColor);
        btn_right.setText(rightTxt);
        btn_right.setVisibility(View.VISIBLE);

        tvTitle.setText(title);
        if (backVisible) {
            ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }

        tvTitle.setOnDoubleClickListener(this);

        btn_right.setOnClickListener(this);
    }

    /**
     * The image resource is set before the NO_LEFT_DRAWABLE check, so -1 is still passed to
     * setImageResource; the check then hides the button.
     */
    protected void initTitleBar(String title, int leftResId, int rightTxtColor, String rightTxt) {
        if (!titleBarVisible())
            return;
        TextView title_channel = (TextView) findViewById(R.id.tv_title);
        ImageView btn_left = (ImageView) findViewById(R.id.btn_left);
        Button btn_right = (Button) findViewById(R.id.btn_right_btn);

        title_channel.setText(title);

        btn_left.setImageResource(leftResId);
        if (leftResId == NO_LEFT_DRAWABLE) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
        }

        btn_right.setTextColor(rightTxtColor);
        btn_right.setText(rightTxt);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

    }

    protected void initTitleBar(String title, boolean backVisible, String rightTxt, boolean isRightBtnShow) {
        if (!titleBarVisible())
            return;
        DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
        Button btn_right = (Button) findViewById(R.id.btn_right_btn);

        btn_right.setText(rightTxt);
        if (isRightBtnShow) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }

        tvTitle.setText(title);
        if (backVisible) {
            ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }
        tvTitle.setOnDoubleClickListener(this);

        btn_right.setOnClickListener(this);
    }

    protected void initTitleBar(int str, boolean backVisible, int resId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(getResources().getString(str));
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            ImageView btn2 = (ImageView) rootView.findViewById(R.id.btn_right);
            btn2.setImageResource(resId);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(int str, boolean backVisible, int rightBtnTxtColor, String rightTxt) {
        if (!titleBarVisible())
            return;
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(str));
        if (backVisible) {
            ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }

        Button btn2 = (Button) rootView.findViewById(R.id.btn_right_btn);
        btn2.setTextColor(rightBtnTxtColor);
        btn2.setText(rightTxt);
        btn2.setVisibility(View.VISIBLE);
        btn2.setOnClickListener(this);
    }

    protected void initTitleBar(int str, boolean backVisible, String rightTxt) {
        if (!titleBarVisible())
            return;
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(str));
        if (backVisible) {
            ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) mContext).finish();
                }
            });
            btn.setVisibility(View.VISIBLE);
        }

        Button btn2 = (Button) rootView.findViewById(R.id.btn_right_btn);
        btn2.setText(rightTxt);
        btn2.setVisibility(View.VISIBLE);
        btn2.setOnClickListener(this);
    }

    protected void initTitleBarUpdateRight(int resId) {
        if (titleBarVisible()) {
            ImageView btn2 = (ImageView) rootView.findViewById(R.id.btn_right);
            btn2.setImageResource(resId);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(this);
        }
    }

    protected void initTitleBar(String title, boolean backVisible, int resId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            if (backVisible) {
                ImageView btn = (ImageView) rootView.findViewById(R.id.btn_left);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                btn.setVisibility(View.VISIBLE);
            }
            ImageView btn2 = (ImageView) rootView.findViewById(R.id.btn_right);
            btn2.setImageResource(resId);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(int title, int leftResId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            ImageView btnLeft = (ImageView) rootView.findViewById(R.id.btn_left);
            tvTitle.setText(getResources().getString(title));
            btnLeft.setImageResource(leftResId);
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBarOnlyRight(int title, int rightResId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            ImageView btnRight = (ImageView) rootView.findViewById(R.id.btn_right);
            tvTitle.setText(getResources().getString(title));
            btnRight.setImageResource(rightResId);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBarOnlyRight(String title, int rightResId) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            ImageView btnRight = (ImageView) rootView.findViewById(R.id.btn_right);
            tvTitle.setText(title);
            btnRight.setImageResource(rightResId);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    protected void initTitleBar(int title, int resId, int resId2) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            ImageView btnLeft = (ImageView) rootView.findViewById(R.id.btn_left);
            ImageView btnRight = (ImageView) rootView.findViewById(R.id.btn_right);
            tvTitle.setText(getResources().getString(title));
            btnLeft.setImageResource(resId);
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setImageResource(resId2);
            btnRight.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    /**
     * drawable is shown to the right of the title text, with 8 px of padding between them.
     */
    public void upTitleBarTitleView(int drawable) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            tvTitle.setCompoundDrawablePadding(8);
        }
    }

    protected void upTitleBarRight(int resId) {
        if (titleBarVisible()) {
            ImageView btnRight = (ImageView) rootView.findViewById(R.id.btn_right);
            btnRight.setImageResource(resId);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(this);
        }
    }

    public void initTitleBarTitleViewBg(int resid) {
        if (titleBarVisible()) {
            DoubleClickTextView tvTitle = (DoubleClickTextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setBackgroundResource(resid);
            tvTitle.setOnClickListener(this);
            tvTitle.setOnDoubleClickListener(this);
        }
    }

    /**
     * state is passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE;
     * does nothing when no title bar was inflated.
     */
    public void upTitleBarState(int state) {
        if (title_bar != null) {
            title_bar.setVisibility(state);
        }
    }

    /**
     * Counts above 99 show as "99+"; zero or negative counts hide the badge.
     */
    public void upTitleBarRightIconRedTag(int count) {
        if (titleBarVisible()) {
            TextView tvTag = (TextView) rootView.findViewById(R.id.tv_right_subscript_view);
            if (tvTag != null) {
                if (count > 0) {// 有提示信息
                    if (count > 99) {
                        tvTag.setText("99+");
                    } else {
                        tvTag.setText(count + "");
                    }
                    tvTag.setVisibility(View.VISIBLE);
                } else {// 没有提示信息
                    tvTag.setVisibility(View.GONE);
                }
            }
        }
    }

    protected boolean loadingData = false;

    /**
     * LOADING_FRAME_LOADING shows a full loading overlay from a ViewStub; LOADING_NAVBAR_LOADING
     * instead swaps the title text for the loading text. Other values only leave loadingData
     * unchanged.
     */
    public void showLoadingFrame(int loading_type) {
        if (loading_type == LOADING_FRAME_LOADING) {
            loadingData = true;
            View loadView = findViewById(R.id.ll_base_loading);
            // The stub inflates only once; on later calls the inflated overlay is found by id and
            // just made visible again.
            if (loadView == null) {
                ViewStub vs = (ViewStub) findViewById(R.id.vs_loading_view);
                if (vs != null) {
                    vs.inflate();
                    loadView = findViewById(R.id.ll_base_loading);
                    // 如果title_bar 隐藏了，需要隐藏掉titleBottomLine
                    if (title_bar != null && title_bar.getVisibility() == View.GONE) {
                        findViewById(R.id.view_line).setVisibility(View.GONE);
                    }
                    final ImageView iv_base_loading = (ImageView) findViewById(R.id.iv_base_loading);
                    iv_base_loading.setBackgroundResource(R.drawable.loading_anim);
                    AnimationDrawable loadingAnim = (AnimationDrawable) iv_base_loading.getBackground();
                    loadingAnim.start();
                }
            }
            if (loadView != null) {
                loadView.setVisibility(View.VISIBLE);
            }
        } else if (loading_type == LOADING_NAVBAR_LOADING) {
            loadingData = true;
            if (title_bar != null && title_bar.getVisibility() == View.VISIBLE) {
                DoubleClickTextView title_channel = (DoubleClickTextView) findViewById(R.id.tv_title);
                // The current title is stored in the view's tag so dismissLoadingFrame can put it
                // back.
                title_channel.setTag(title_channel.getText());
                title_channel.setText(getString(R.string.loading_text));

                TextView tv_subtitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
                if (tv_subtitle != null && tv_subtitle.getVisibility() == View.VISIBLE) {
                    // The subtitle is hidden while loading; dismissLoadingFrame shows it again
                    // only if it has text.
                    tv_subtitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * isnotloadingbg true hides the title bar while the overlay is shown. title_bar is used
     * without a null check here, so this overload needs a title bar.
     */
    public void showLoadingFrame(int loading_type, boolean isnotloadingbg) {
        if (loading_type == LOADING_FRAME_LOADING) {
            loadingData = true;
            if (isnotloadingbg) {
                title_bar.setVisibility(View.GONE);
            } else {
                title_bar.setVisibility(View.VISIBLE);
            }
            View loadView = findViewById(R.id.ll_base_loading);
            if (loadView == null) {
                ViewStub vs = (ViewStub) findViewById(R.id.vs_loading_view);
                if (vs != null) {
                    vs.inflate();
                    loadView = findViewById(R.id.ll_base_loading);
                    // 如果title_bar 隐藏了，需要隐藏掉titleBottomLine
                    if (title_bar != null && title_bar.getVisibility() == View.GONE) {
                        findViewById(R.id.view_line).setVisibility(View.GONE);
                    }
                    // Starts the animation right after inflation; the second startAnim call below
                    // is harmless because startAnim skips an animation that is already running.
                    startAnim();
                }
            }
            if (loadView != null) {
                loadView.setVisibility(View.VISIBLE);
                startAnim();
            }

        } else if (loading_type == LOADING_NAVBAR_LOADING) {
            loadingData = true;
            if (title_bar != null && title_bar.getVisibility() == View.VISIBLE) {
                DoubleClickTextView title_channel = (DoubleClickTextView) findViewById(R.id.tv_title);
                title_channel.setTag(title_channel.getText());
                title_channel.setText(getString(R.string.loading_text));
            }
        }
    }

    /**
     * Setting the background resource again returns the loading AnimationDrawable that is then
     * started.
     */
    private void startAnim() {
        final ImageView iv_base_loading = (ImageView) findViewById(R.id.iv_base_loading);
        iv_base_loading.setBackgroundResource(R.drawable.loading_anim);
        AnimationDrawable loadingAnim = (AnimationDrawable) iv_base_loading.getBackground();
        if (!loadingAnim.isRunning()) {
            loadingAnim.start();
        }
    }

    /**
     * Does nothing unless a showLoadingFrame call set loadingData, so repeated dismiss calls are
     * no-ops.
     */
    public void dismissLoadingFrame() {
        if (loadingData) {
            loadingData = false;
            // If the overlay was ever inflated, this branch is taken and the title text is not
            // restored, even when the navbar loading mode was used.
            View loadView = findViewById(R.id.ll_base_loading);
            if (loadView != null) {
                final ImageView iv_base_loading = (ImageView) findViewById(R.id.iv_base_loading);
                iv_base_loading.setBackgroundResource(R.drawable.loading_anim);
                AnimationDrawable loadingAnim = (AnimationDrawable) iv_base_loading.getBackground();
                if (loadingAnim.isRunning()) {
                    loadingAnim.stop();
                }
                loadView.setVisibility(View.GONE);
            } else {
                if (title_bar != null && title_bar.getVisibility() == View.VISIBLE) {
                    DoubleClickTextView title_channel = (DoubleClickTextView) findViewById(R.id.tv_title);
                    // Restores the title saved in the tag by the navbar loading mode; the cast
                    // assumes the tag holds a String.
                    title_channel.setText((String) title_channel.getTag());

                    TextView tv_subtitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
                    if (tv_subtitle != null && !TextUtils.isEmpty(tv_subtitle.getText())) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
