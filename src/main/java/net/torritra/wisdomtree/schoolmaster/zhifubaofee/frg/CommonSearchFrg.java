package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.schoolmaster.frg.TuitionNoPayListItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommonSearchFrg extends BaseFrg {

    /**
     * Built once in the static block below and used by onClick so the click aspect sees every
     * click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private static void initJoinPointStatics() {
        Factory factory = new Factory("CommonSearchFrg.java", CommonSearchFrg.class);
        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.CommonSearchFrg", "android.view.View", "v", "", "void"), 189);
    }

    static {
        initJoinPointStatics();
    }

    private EditText searchEdit;
    private LinearLayout resetButton;
    private LinearLayout searchButton;
    private TextView cancelView;
    private RelativeLayout noContentLayout;
    private RelativeLayout searchContentLayout;
    private RelativeLayout titleLayout;

    private BaseFrg contentFrg;

    public static String noPayType = "no_pay";
    public static String paymentListType = "payment_list";
    private String searchType;
    private boolean firstLayout = true;
    /**
     * Static and shared by every instance; it is reset to true only in onDestroy, so a new search
     * page opened before an old one is destroyed sees the later value.
     */
    public static boolean canSearch = true;//控制搜索结果及“暂无搜索结果"页面的显示


    @Override
    public int contentView() {
        return R.layout.frg_common_search;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViews();
        initSearchTypeFromArgs();
        showKeyboardDelayed();
    }


    private void initSearchTypeFromArgs() {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(this.getArguments());
        if (paramsBean != null) {
            searchType = paramsBean.getStrParam("type");
            // Throws NullPointerException if the arguments lack "type"; an unknown type leaves
            // contentFrg null, and search then does nothing.
            if (searchType.equals(noPayType)) {
                canSearch = false;
                TuitionNoPayListItem tuitionNoPayListFrg = new TuitionNoPayListItem();
                if (tuitionNoPayListFrg != null) {
                    contentFrg = tuitionNoPayListFrg;
                }

                searchEdit.setHint("请输入孩子姓名");
            } else if (searchType.equals(paymentListType)) {
                canSearch = false;
                PaymentListItem paymentListFrg = new PaymentListItem();
                if (paymentListFrg != null) {
                    contentFrg = paymentListFrg;
                }
                searchEdit.setHint("请输入账单或孩子姓名");
            }

            if (contentFrg != null) {
                // The child fragment is added with the outer fragment manager into this fragment's
                // layout, and the callback is set only after the commit call.
                getFragmentManager().beginTransaction().add(R.id.rl_search_content, contentFrg).commit();
                contentFrg.setNoContentCallBack(searchCallback);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        canSearch = true;
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        resetButton = (LinearLayout) findViewById(R.id.ll_reset);
        searchButton = (LinearLayout) findViewById(R.id.ll_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        noContentLayout = (RelativeLayout) findViewById(R.id.no_content_show);
        searchContentLayout = (RelativeLayout) findViewById(R.id.rl_search_content);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        resetButton.setVisibility(View.VISIBLE);


        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; the flag keeps the slide-in and fade
                // from running more than once.
                if (firstLayout) {
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(100, 0, 0, 0);
                    translateAnimation.setDuration(400);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(400);

                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    titleLayout.setAnimation(animationSet);
                    animationSet.start();
                }
                firstLayout = false;
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean isConsume = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty key makes doSearch read the current text from the edit box.
                    doSearch("");
                    isConsume = true;
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                }
                return isConsume;
            }
        });
        resetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point is built before the handler runs, and the finally block reports the
            // click to the aspect even when the handler throws.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            try {
                super.onClick(view);
                int id = view.getId();
                if (id == R.id.tv_cancel) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, R.anim.from_top_to_bottom);

                } else if (id == R.id.ll_reset) {
                    searchEdit.setText("");

                } else if (id == R.id.ll_search) {
                    doSearch("");

                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void doSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            key = searchEdit.getText().toString();
        }
        // Blank input is ignored; the result area keeps whatever it showed before.
        if (!TextUtils.isEmpty(key)) {
            if (contentFrg != null) {
                canSearch = true;
                contentFrg.doPost(true, false, key);
            }
        }
    }


    private BaseFrg.NoContentCallback searchCallback = new BaseFrg.NoContentCallback() {
        @Override
        public void onShowSearchData() {
            // While canSearch is false, before any search has run, results are not shown and the
            // empty state is used instead.
            if (canSearch) {
                if (contentFrg != null) {
                    contentFrg.showSearchData();
                }
                noContentLayout.setVisibility(View.GONE);
            } else {
                // Here contentFrg is used without the null check done in the branch above.
                contentFrg.noSearchContent();
            }

        }

        @Override
        public void onNoSearchContent() {
            noContentLayout.setVisibility(View.VISIBLE);
            if (contentFrg != null) {
                contentFrg.noSearchContent();
            }
        }
    };

    private void showKeyboardDelayed() {
        // Runs on a Timer thread after 500 ms; nothing is done if the fragment has detached
        // by then, and a new Timer thread is created on each call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                InputMethodManager m = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
