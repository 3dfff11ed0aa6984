package net.torritra.wisdomtree.core.circle_common;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LinkPublishDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = LinkPublishDialog.class.getSimpleName();
    private Context context;
    private InputMethodManager inputMethodManager;
    private PublishCallback callback;
    private EditText linkInput;
    private Button identifyButton;
    private Button addButton;
    private RelativeLayout identifyLayout;
    private RelativeLayout linkContentLayout;
    private TextView linkNameView;
    private TextView linkDescView;
    private ImageView iconView;
    private ProgressBar loadingBar;
    private RelativeLayout loadLayout;
    private LinearLayout parentLayout;
    private ProgressBar progressView;
    private OkOrCancelDialog confirmDialog;
    private FragmentManager fragmentManager;
    private boolean hasPreview;
    private boolean identifying = false;
    private String description = "";
    private String title = "";
    private String imageUrl = "";
    private String url = "";
    private String clipboardText = "";
    private String userAgent;
    private ClipboardManager clipboardManager;

    public LinkPublishDialog(Context context, PublishCallback callback,
                             FragmentManager fragmentManager) {
        super(context, R.style.comment_dialog);
        this.context = context;
        this.callback = callback;
        this.fragmentManager = fragmentManager;
        setUpDialog(context);
    }

    private void setUpDialog(Context context) {
        View mainView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_publish_links, null);
        View tran = mainView.findViewById(R.id.v_bg);
        // 设置透明度
        tran.setAlpha(0.5f);
        // 点击空白区域关闭
        tran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        setContentView(mainView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The second setSoftInputMode call replaces this one, so only SOFT_INPUT_STATE_VISIBLE
        // stays in effect.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 进入动画
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // 取得屏幕尺寸
        wm.getDefaultDisplay().getMetrics(dm);
        wl.width = dm.widthPixels;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        // Dimming is turned off because the layout's own half-transparent background view darkens
        // the screen behind the dialog.
        wl.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wl);
        // The device user agent is sent with the page request so sites return the same page a
        // phone browser would get.
        userAgent = DeviceUtils.getUserAgent(context);
        bindViews(mainView);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void bindViews(View mainView) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        linkInput = mainView.findViewById(R.id.link_content_input);
        identifyButton = mainView.findViewById(R.id.identify_btn);
        addButton = mainView.findViewById(R.id.add_btn);
        identifyLayout = mainView.findViewById(R.id.identify_rl);
        linkContentLayout = mainView.findViewById(R.id.link_content_rl);
        linkNameView = mainView.findViewById(R.id.tv_link_name);
        linkDescView = mainView.findViewById(R.id.tv_link_desc);
        iconView = mainView.findViewById(R.id.icon_iv);
        loadingBar = mainView.findViewById(R.id.loading_bar);
        parentLayout = mainView.findViewById(R.id.ll_parent);
        loadLayout = mainView.findViewById(R.id.load_rl);
        progressView = mainView.findViewById(R.id.progressBar);

        identifyButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit after identification starts drops the preview and shows the identify
                // area again, so the preview always refers to the text that was identified.
                if (identifying) {
                    identifyLayout.setVisibility(View.VISIBLE);
                    linkContentLayout.setVisibility(View.GONE);
                    identifying = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clipboard text is read once and then the clipboard is emptied, so the same content is
        // offered for pasting only once.
        clipboardText = "";
        if (clipboardManager.getText() != null) {
            clipboardText = clipboardManager.getText().toString().trim();
            clipboardManager.setText("");
        }
        if (!TextUtils.isEmpty(clipboardText)) {
            // The paste prompt is posted 100 ms after showing so the dialog window is attached
            // before the fragment dialog opens over it.
            linkInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPasteDialog(clipboardText);
                }
            }, 100);
        }
    }

    /**
     * Same clipboard check as in show(), but the prompt opens at once, for when the dialog is
     * already visible.
     */
    public void checkClipboard() {
        clipboardText = "";
        if (clipboardManager.getText() != null) {
            clipboardText = clipboardManager.getText().toString().trim();
            clipboardManager.setText("");
        }
        if (!TextUtils.isEmpty(clipboardText)) {
            showPasteDialog(clipboardText);
        }
    }

    private void resetView() {
        identifyLayout.setVisibility(View.VISIBLE);
        linkContentLayout.setVisibility(View.GONE);
        linkInput.setText("");
        linkNameView.setText(R.string.link_title);
        linkDescView.setText(R.string.link_content);
        identifying = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.identify_btn) {
            if (TextUtils.isEmpty(linkInput.getText().toString().trim())) {
                Toast.makeText(context, "文章链接不能为空,请输入文章链接!", Toast.LENGTH_SHORT).show();
            } else {
                identifying = true;
                loadLayout.setVisibility(View.VISIBLE);
                // Input stays disabled while the fetch runs so the URL cannot change under the
                // worker thread; the handler enables it again.
                linkInput.setEnabled(false);
                fetchLinkInfo();
            }
        } else if (id == R.id.add_btn) {
            hideKeyboard();
            if (callback != null) {
                // Blank scraped values fall back to the text in the views, which is the
                // placeholder strings when no preview was found.
                if (TextUtils.isEmpty(title)) {
                    title = linkNameView.getText().toString().trim();
                }
                if (TextUtils.isEmpty(description)) {
                    description = linkDescView.getText().toString().trim();
                }
                callback.onPublish(url, title, description, imageUrl);
            }
            // The view is cleared before dismissal so the next show starts empty; the scraped
            // fields are not reset here and are cleared at the start of the next fetch.
            resetView();
            dismiss();
        }
    }


    private void showPasteDialog(String text) {
        // Any earlier prompt is closed first so only one paste prompt is open at a time.
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
        }
        confirmDialog = OkOrCancelDialog.newInstanceWithStyle("是否粘贴以下内容", text, context
                .getResources().getColor(R.color.color_4865B5), 3, "取消", "确定", new StateListener() {
            @Override
            public void onShow() {
                // onShow is used here as the confirm path and fills the input with the clipboard
                // text; both paths reopen the keyboard after 100 ms.
                linkInput.setText(text);
                linkInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
            }

            @Override
            public void onHide() {
                linkInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
            }

        });
        confirmDialog.showDialog(fragmentManager, "paste");
    }

    private void fetchLinkInfo() {
        url = linkInput.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String temp = "";
                // These fields are cleared on the worker thread, which the handler reads on the
                // main thread only after the message is posted.
                description = "";
                title = "";
                imageUrl = "";
                boolean haveImg = false;
                Document doc;
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                }
                try {
                    doc = Jsoup.connect(url).header("User-Agent", userAgent).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed fetch posts the same message as a successful one, so the handler
                    // shows the placeholder text and failure icon because all three fields were
                    // cleared above.
                    resultHandler.sendEmptyMessage(0);
                    return;
                }
                Elements select = doc.select("title");
                Elements jpgs = doc.select("img[src]");
                Elements datas = doc.select("img[data-src]");
                Elements elements = doc.head().select("meta");
                description = doc.body().text();
                for (Element select2 : elements) {
                    if ("description".equalsIgnoreCase(select2.attr("name"))) {
                        String content = select2.attr("content");
                        // A matching meta tag replaces the body text, so with several tags the
                        // last one is used.
                        description = content;
                    }
                }
                title = select.text();
                if (!TextUtils.isEmpty(description)) {
                    // The meta description replaces the body text when present, so this title check
                    // tests the meta description in that case and the body text otherwise.
                    if (!TextUtils.isEmpty(title) && description.startsWith(title)) {
                        if (title.length() == description.length()) {
                            description = "";
                        } else {
                            // The remainder after the title prefix is kept, so "Intro" with body
                            // "Intro text" leaves " text"; an exact match clears the description,
                            // and a blank title skips this step entirely.
                            description = description.substring(title.length(), description.length());
                        }
                    }
                    // The description is capped at 200 characters, so a 350-character page text
                    // keeps only its first 200.
                    if (description.length() > 200) {
                        description = description.substring(0, 200);
                    }
                }
                // Lazy-loaded data-src images are checked before plain src images, and the first
                // URL with a listed image ending wins; jpg, jpeg and png are matched in three
                // letter cases, while webp is matched in lowercase only.
                if (datas != null) {
                    for (int x = 0; x < datas.size(); x++) {
                        // The "abs:" prefix makes jsoup resolve relative paths against the page
                        // URL, so an image given as "/a.png" becomes a full address.
                        temp = datas.get(x).attr("abs:data-src");
                        if (temp.endsWith("jpg") || temp.endsWith("jpeg") || temp.endsWith("png") || temp
                                .endsWith("Jpg") || temp.endsWith("Jpeg") || temp.endsWith("Png") || temp
                                .endsWith("JPG") || temp.endsWith("JPEG") || temp.endsWith("PNG") || temp
                                .endsWith("webp")) {
                            imageUrl = temp;
                            haveImg = true;
                            break;
                        }
                    }
                }
                if (!haveImg && jpgs != null) {
                    for (int x = 0; x < jpgs.size(); x++) {
                        temp = jpgs.get(x).attr("abs:src");
                        if (temp.endsWith("jpg") || temp.endsWith("jpeg") || temp.endsWith("png") || temp
                                .endsWith("Jpg") || temp.endsWith("Jpeg") || temp.endsWith("Png") || temp
                                .endsWith("JPG") || temp.endsWith("JPEG") || temp.endsWith("PNG") || temp
                                .endsWith("webp")) {
                            imageUrl = temp;
                            haveImg = true;
                            break;
                        }
                    }
                }
                resultHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    /**
     * Runs on the thread that created the dialog; it ends the loading state, enables input again
     * and switches from the identify area to the preview area.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadLayout.setVisibility(View.GONE);
            linkInput.setEnabled(true);
            identifyLayout.setVisibility(View.GONE);
            linkContentLayout.setVisibility(View.VISIBLE);
            showKeyboard();
            // A preview counts as present when at least one of title, description or image was
            // found.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description) && TextUtils.isEmpty
                    (imageUrl)) {
                linkNameView.setText(R.string.link_title);
                linkDescView.setText(R.string.link_content);
                iconView.setImageResource(R.drawable.photo_fail);
                hasPreview = false;
            } else {
                hasPreview = true;
                linkNameView.setText(title);
                linkDescView.setText(description);
                ImageLoaderUtil.displayImage(iconView, imageUrl, ImageOptionsFactory.getInstance()
                        .getResourceOptions(R.drawable.photo_fail));
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the dialog stops, however it was closed.
        hideKeyboard();
    }

    private void showKeyboard() {
        if (inputMethodManager != null && linkInput != null) {
            // SHOW_FORCED keeps the keyboard open even when the input does not have focus after
            // the paste prompt closes.
            inputMethodManager.showSoftInput(linkInput, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager != null && linkInput != null) {
            inputMethodManager.hideSoftInputFromWindow(linkInput.getWindowToken(), 0);
        }
    }

    public interface PublishCallback {
        void onPublish(String url, String title, String desc, String cover);
    }
}
