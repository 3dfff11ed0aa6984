package net.torritra.wisdomtree.core.view.richeditor;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import java.util.List;

import net.torritra.wisdomtree.core.view.richeditor.base.RichEditor;

public class TrRichEditor extends RichEditor {

	public interface OnEditorClickListener {
		void onLinkClick(String url, String title);

		void onImageClick(Long imageResId);
	}

	private RichEditorMenu richEditorMenu;
	private DecorationChangeListener stateChangeListener;
	private OnEditorClickListener editorClickListener;

	public void setOnStateChangeListener(DecorationChangeListener c) {
		this.stateChangeListener = c;
	}

	public TrRichEditor(Context context) {
		super(context);
	}

	public TrRichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Must be called before use: the listeners bound here dereference the menu on every editor
	 * event.
	 */
	public void setRichEditorMenu(RichEditorMenu richEditorMenu) {
		this.richEditorMenu = richEditorMenu;
		initEmpty();
		bindListeners();
	}

	public void setOnEditorClickListener(OnEditorClickListener c) {
		this.editorClickListener = c;
	}

	private void initEmpty() {

	}

	private void bindListeners() {
		setOnDecorationChangeListener(new DecorationChangeListener() {

			@Override
			public void onDecorationChange(String text,
					List<RichEditor.Style> types) {

				// The external listener hears the change before the menu is reset and re-synced.
				notifyStateChanged(text, types);
				// Clears all menu controls first so styles no longer present at the cursor do not
				// stay checked.
				richEditorMenu.resetMenu();
				for (RichEditor.Style style : types) {
					richEditorMenu.syncState(style.code());
				}
			}
		});
		setOnTextChangeListener(new RichEditor.TextChangeListener() {

			@Override
			public void onTextChange(String text) {
				postInvalidate();
			}
		});
		setOnFocusChangeListener(new FocusChangeListener() {

			@Override
			public void onFocusChange(boolean hasFocus) {
				// The menu shows when the editor loses focus and hides when it gains it, both
				// after 200 ms; below KitKat it is never shown again by this listener.
				if (!hasFocus) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						richEditorMenu.showMenuDelayed(200);
				} else {
					richEditorMenu.hideMenuDelayed(200);
				}
			}
		});
		setOnLinkClickListener(new LinkClickListener() {

			@Override
			public void onLinkClick(String href, String content) {
				notifyLinkClick(href, content);
			}
		});
		setOnImageClickListener(new ImageClickListener() {

			@Override
			public void onImageClick(Long resId) {
				notifyImageClick(resId);
			}
		});
		setOnInitialLoadListener(new InitialLoadListener() {

			@Override
			public void onInitialLoad(boolean isReady) {

			}
		});
	}

	private void notifyStateChanged(String text, List<RichEditor.Style> types) {
		if (stateChangeListener != null)
			stateChangeListener.onDecorationChange(text, types);
	}

	private void notifyImageClick(Long resId) {
		if (editorClickListener != null)
			editorClickListener.onImageClick(resId);
	}

	private void notifyLinkClick(String href, String content) {
		if (editorClickListener != null)
			editorClickListener.onLinkClick(href, content);
	}
}
