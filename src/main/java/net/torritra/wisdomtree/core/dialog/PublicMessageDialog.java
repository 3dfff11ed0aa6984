package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.MessageAisleResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;

/**
 * Shows a message over a server-sized image. All sizes from the message are halved and then
 * multiplied by screen density.
 */
public class PublicMessageDialog extends DialogFragment {
    private float density;

    private Context context;

    private ImageView backgroundImage;

    private TextView messageView;

    private ImageView closeButton;

    private MessageAisleResult.MessageAisleInfo messageInfo;

    private int imageWidth = 0;

    private int imageHeight = 0;

    private Bitmap bitmap;

    private View rootView;

    /**
     * The bitmap must be non-null, because its size is read here to size the image view.
     */
    public PublicMessageDialog(Context context, MessageAisleResult.MessageAisleInfo messageInfo, Bitmap bitmap) {
        DisplayMetrics dm = new DisplayMetrics();
        density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        this.messageInfo = messageInfo;
        this.bitmap = bitmap;
        imageWidth = scaleDimension(bitmap.getWidth());
        imageHeight = scaleDimension(bitmap.getHeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_public_message, container, false);
        backgroundImage = (ImageView) rootView.findViewById(R.id.img_bg);
        LayoutParams imgParams = (LayoutParams)backgroundImage.getLayoutParams();
        imgParams.height = imageHeight;
        imgParams.width = imageWidth;
        backgroundImage.setLayoutParams(imgParams);
        backgroundImage.setImageBitmap(bitmap);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(messageInfo.fontColor)) {
            try {
                // Colour strings that parseColor rejects are ignored, and the layout colour is
                // kept.
                messageView.setTextColor(Color.parseColor(messageInfo.fontColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFontSize(messageInfo.wordSize));
        LayoutParams messageParams = (LayoutParams) messageView.getLayoutParams();
        // leftMargin is also used for the right margin, so the text is inset equally on both
        // sides.
        messageParams.setMargins(scaleDimension(messageInfo.leftMargin), scaleDimension(messageInfo.topMargin), scaleDimension(messageInfo.leftMargin), 0);
        messageView.setLayoutParams(messageParams);
        if (!TextUtils.isEmpty(messageInfo.pushContent)) {
            messageView.setText(messageInfo.pushContent);
        }
        closeButton = (ImageView) rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpType 1 opens jumpUrl in the web view. jumpType 2 dispatches targetNative,
                // but only when client type is 1. Any other value does nothing.
                if (messageInfo.jumpType == 1 && !TextUtils.isEmpty(messageInfo.jumpUrl)) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", messageInfo.jumpUrl);
                    bundleParamsBean.addParam("web_title", "");
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
                } else if (messageInfo.jumpType == 2 && messageInfo.targetNative != null
                        && !TextUtils.isEmpty(messageInfo.targetNative.link) && App.getAppType() == 1) {
                    TargetNativeDispatcher.getInstance().dispatch(messageInfo.targetNative);
                }
            }
        });
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The halving is integer division before scaling. For example, size 25 at density 3 gives 12 *
     * 3 = 36 px.
     */
    private float scaleFontSize(int srcFontSize) {
        return (srcFontSize / 2) * density;
    }

    /**
     * For example, 101 at density 2 gives 50 * 2 = 100. Odd values lose one unit before scaling.
     */
    private int scaleDimension(int srcDimemsion) {
        return (int)((srcDimemsion / 2) * density);
    }
}
