/*
 * Hosts a contenteditable page in a WebView and drives it with JavaScript. Formatting methods go
 * through exec, which runs a script only after onPageFinished has set isReady. The page's own exec
 * helper focuses the editor, runs document.execCommand and then reports its state. Page events
 * reach the Bridge methods off the main thread; each posts to mainHandler, where contents is
 * updated and the matching listener, if set, is called. parseStyles turns the reported command
 * states and colour into Style values.
 */
package net.torritra.wisdomtree.core.view.richeditor.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器：WebView 里的 contenteditable 页面，用 document.execCommand 加粗、对齐、改字号和颜色。
 * 光标处的样式、内容、焦点、点击链接和图片经 JS 接口回调到各监听者（主线程）。
 */
public class RichEditor extends WebView {

    /** 光标处可能有的样式；code 用于与菜单状态比较 */
    public enum Style {
        /**
         * Codes are fixed per constant rather than taken from the ordinal: fonts are in the teens
         * and colours in the twenties.
         */
        BOLD(1), ITALIC(2), UNDERLINE(3), JUSTIFYLEFT(4), JUSTIFYCENTER(5), JUSTIFYRIGHT(6),
        FONT_2(12), FONT_3(13), FONT_4(14), COLOR_1(21), COLOR_2(22), COLOR_3(23);

        private final long code;

        Style(long code) {
            this.code = code;
        }

        public long code() {
            return code;
        }
    }

    public interface DecorationChangeListener {
        void onDecorationChange(String text, List<Style> types);
    }

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    public interface FocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface LinkClickListener {
        void onLinkClick(String href, String content);
    }

    public interface ImageClickListener {
        void onImageClick(Long resId);
    }

    public interface InitialLoadListener {
        void onInitialLoad(boolean isReady);
    }

    /** setFontColor 可用的颜色，依次对应 COLOR_1..COLOR_3 */
    static final int[] COLORS = {0x333333, 0xFF8840, 0x4CABFC};

    /**
     * The page's state function reports the editor HTML and a comma-joined list. The list holds
     * the upper-cased names of active commands, FONT_ plus the font size value, and RGB_ plus the
     * foreground colour. Input, keyup, click, focus and blur events call the bridge.
     */
    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'>"
            + "<style>body{margin:0;padding:12px;font-size:16px;color:#333}#editor{min-height:100%;outline:0}</style>"
            + "</head><body><div id='editor' contenteditable='true'></div><script>"
            + "var ed=document.getElementById('editor');"
            + "function exec(c,v){ed.focus();document.execCommand(c,false,v);state();}"
            + "function state(){var s=[];['bold','italic','underline','justifyLeft','justifyCenter','justifyRight']"
            + ".forEach(function(c){if(document.queryCommandState(c))s.push(c.toUpperCase());});"
            + "var f=document.queryCommandValue('fontSize');if(f)s.push('FONT_'+f);"
            + "s.push('RGB_'+document.queryCommandValue('foreColor'));"
            + "RE.onState(ed.innerHTML,s.join(','));}"
            + "ed.addEventListener('input',function(){RE.onText(ed.innerHTML);state();});"
            + "ed.addEventListener('keyup',state);ed.addEventListener('click',function(e){state();"
            + "var t=e.target;if(t.tagName=='A'){RE.onLink(t.getAttribute('href'),t.innerText);}"
            + "else if(t.tagName=='IMG'){RE.onImage(t.getAttribute('data-id')||'0');}});"
            + "ed.addEventListener('focus',function(){RE.onFocus(true);});"
            + "ed.addEventListener('blur',function(){RE.onFocus(false);});"
            + "</script></body></html>";

    /**
     * Bridge callbacks arrive on a WebView thread, so their work is posted here to reach the
     * listeners on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DecorationChangeListener decorationChangeListener;

    private TextChangeListener textChangeListener;

    private FocusChangeListener focusChangeListener;

    private LinkClickListener linkClickListener;

    private ImageClickListener imageClickListener;

    private InitialLoadListener initialLoadListener;

    /**
     * Set in onPageFinished; until then, exec drops every call.
     */
    private boolean isReady = false;

    /**
     * Empty until the page first reports; after that, it holds the latest innerHTML sent by
     * onState or onText.
     */
    private String contents = "";

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        // The page script calls the Bridge methods under the name given here.
        addJavascriptInterface(new Bridge(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = true;
                if (initialLoadListener != null) {
                    // A listener set only after this has run is never told.
                    initialLoadListener.onInitialLoad(true);
                }
            }
        });
        // Loads the page from the string with no base URL. The load finishes asynchronously, so
        // isReady starts out false.
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    public boolean isReady() {
        return isReady;
    }

    /** 当前内容（HTML） */
    public String getHtml() {
        return contents;
    }

    private void exec(String script) {
        if (isReady) {
            // No result callback is given; the page reports its new state through onState.
            evaluateJavascript(script, null);
        }
    }

    public void setBold() {
        exec("exec('bold')");
    }

    public void setAlignLeft() {
        exec("exec('justifyLeft')");
    }

    public void setAlignRight() {
        exec("exec('justifyRight')");
    }

    /**
     * @param size HTML 字号 1-7（菜单用 2、3、4）
     */
    public void setFontSize(int size) {
        // Clamped to the HTML range, so 9 becomes 7 and 0 becomes 1.
        exec("exec('fontSize','" + Math.max(1, Math.min(7, size)) + "')");
    }

    /**
     * @param rgb 颜色，如 0xFF8840
     */
    public void setFontColor(int rgb) {
        // Alpha is masked off and six hex digits are written, so 0xFFFF8840 becomes "#FF8840".
        exec("exec('foreColor','" + String.format("#%06X", rgb & 0xFFFFFF) + "')");
    }

    public void setOnDecorationChangeListener(DecorationChangeListener listener) {
        this.decorationChangeListener = listener;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnInitialLoadListener(InitialLoadListener listener) {
        this.initialLoadListener = listener;
    }

    /**
     * 把页面报来的样式名（BOLD、FONT_3、RGB_rgb(255, 136, 64) ...）换成 Style
     */
    static List<Style> parseStyles(String names) {
        List<Style> styles = new ArrayList<>();
        if (names == null) {
            return styles;
        }
        // Splits only on commas outside parentheses. "BOLD,FONT_3,RGB_rgb(255, 136, 64)" gives
        // three names, because the lookahead rejects any comma followed by a closing parenthesis
        // before an opening one.
        for (String name : names.split(",(?![^(]*\\))")) {
            name = name.trim();
            if (name.startsWith("RGB_")) {
                // For example, "rgb(255, 136, 64)" gives 0xFF8840, which matches the second COLORS
                // entry and adds COLOR_2. Any colour not in COLORS adds nothing.
                int rgb = parseRgb(name.substring(4));
                for (int i = 0; i < COLORS.length; i++) {
                    if (COLORS[i] == rgb) {
                        styles.add(Style.valueOf("COLOR_" + (i + 1)));
                    }
                }
                continue;
            }
            // Names with no matching constant, such as FONT_5, are dropped.
            for (Style style : Style.values()) {
                if (style.name().equals(name)) {
                    styles.add(style);
                }
            }
        }
        return styles;
    }

    private static int parseRgb(String value) {
        // Keeps only digits and commas, so "rgb(255, 136, 64)" becomes "255,136,64". Any parts
        // past the third, such as an alpha value, are ignored.
        String[] parts = value.replaceAll("[^0-9,]", "").split(",");
        if (parts.length < 3) {
            // -1 matches no COLORS entry, so an unreadable colour adds no Style.
            return -1;
        }
        try {
            // Packs red, green and blue into 0xRRGGBB.
            return (Integer.parseInt(parts[0]) << 16) | (Integer.parseInt(parts[1]) << 8) | Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            // Digit runs too long for an int also end here.
            return -1;
        }
    }

    private class Bridge {

        @JavascriptInterface
        public void onState(final String text, final String names) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both onState and onText keep contents current, so getHtml reflects typing as
                    // well as formatting.
                    contents = text;
                    if (decorationChangeListener != null) {
                        decorationChangeListener.onDecorationChange(text, parseStyles(names));
                    }
                }
            });
        }

        @JavascriptInterface
        public void onText(final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    contents = text;
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(text);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onFocus(final boolean hasFocus) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (focusChangeListener != null) {
                        focusChangeListener.onFocusChange(hasFocus);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onLink(final String href, final String content) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (linkClickListener != null) {
                        linkClickListener.onLinkClick(href, content);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onImage(final String id) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageClickListener != null) {
                        long resId;
                        try {
                            // The page sends "0" for an image with no data-id, and a non-numeric
                            // id also becomes 0.
                            resId = Long.parseLong(id);
                        } catch (NumberFormatException e) {
                            resId = 0;
                        }
                        imageClickListener.onImageClick(resId);
                    }
                }
            });
        }
    }
}
