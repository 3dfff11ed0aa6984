/*
 * Implements a crop screen. onCreate decodes the input image and builds the layout in code: a
 * CropView above a bar with cancel, rotate and save buttons. CropView fits the bitmap into
 * imageRect and keeps cropRect inside it at the requested aspect ratio. save maps cropRect back to
 * bitmap pixels, optionally scales the result, writes it as JPEG, and returns the path. Rotation
 * replaces the shared bitmap field and then calls reset, because every rectangle depends on the
 * bitmap's size.
 */
package net.torritra.widget.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.torritra.widget.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示 "image-path" 的图片和一个按 aspectX:aspectY 固定比例的裁剪框，拖动移动裁剪框、
 * 拖右下角缩放；保存时把框内图片缩放到 outputX × outputY 写到 "image-path-out-put"，
 * 以 "image-path" 返回输出路径
 */
public class CropImage extends Activity {

	private Bitmap bitmap;
	private CropView cropView;
	private String outputPath;
	private int outputX;
	private int outputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		outputPath = intent.getStringExtra("image-path-out-put");
		// An output size of 0, the default, means the crop is saved at its natural size.
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		bitmap = BitmapFactory.decodeFile(intent.getStringExtra("image-path"));
		// An unreadable or missing image ends the screen with RESULT_CANCELED before any view is
		// built.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropView = new CropView(this, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.BLACK);
		Button cancel = new Button(this);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ImageButton rotateLeft = new ImageButton(this);
		rotateLeft.setImageResource(R.drawable.ic_rotate_left);
		rotateLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(-90);
			}
		});
		ImageButton rotateRight = new ImageButton(this);
		rotateRight.setImageResource(R.drawable.ic_rotate_right);
		rotateRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotate(90);
			}
		});
		Button save = new Button(this);
		save.setText(R.string.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Cancel and save split the spare width equally, and the rotate buttons keep their natural
		// width.
		LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		bar.addView(cancel, weight);
		bar.addView(rotateLeft);
		bar.addView(rotateRight);
		bar.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		// The crop view takes all the height the bar leaves free.
		root.addView(cropView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void rotate(int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// The rotation produces a new bitmap with width and height swapped, so the crop box has to
		// be rebuilt for it.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		cropView.reset();
	}

	private void save() {
		RectF crop = cropView.cropInBitmap();
		// The float rectangle is truncated to whole pixels, and Math.max keeps the width and
		// height at least 1 pixel.
		Bitmap cropped = Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top,
				Math.max(1, (int) crop.width()), Math.max(1, (int) crop.height()));
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		Toast.makeText(this, R.string.saving_image, Toast.LENGTH_SHORT).show();
		// try-with-resources closes the stream whether or not writing succeeds.
		try (FileOutputStream out = new FileOutputStream(outputPath)) {
			// The image is written as JPEG at quality 90.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The output path is returned in the same "image-path" key that the input used.
		setResult(RESULT_OK, new Intent().putExtra("image-path", outputPath));
		finish();
	}

	/** 显示整张图片（居中缩放）和裁剪框 */
	private class CropView extends View {

		/**
		 * The width-to-height ratio of the crop box; it falls back to 1 when either aspect value
		 * is not positive.
		 */
		private final float aspect;
		private final Paint framePaint = new Paint();
		private final Paint shadePaint = new Paint();
		private final RectF imageRect = new RectF();
		private final RectF cropRect = new RectF();
		private float lastX;
		private float lastY;
		/**
		 * Set on each ACTION_DOWN: true means the gesture resizes the box, false means it moves
		 * the box.
		 */
		private boolean resizing;

		CropView(Context context, int aspectX, int aspectY) {
			super(context);
			aspect = aspectX > 0 && aspectY > 0 ? aspectX / (float) aspectY : 1f;
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(3);
			shadePaint.setColor(0x88000000);
		}

		/** 图片居中显示，裁剪框取图片内最大的按比例矩形 */
		void reset() {
			// This is a fit-centre computation. For example, a 1000×800 view and a 2000×1000
			// bitmap give scale 0.5 and imageRect (0,150,1000,650). With aspect 1, the crop box is
			// then 500×500 at (250,150,750,650).
			float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
			float w = bitmap.getWidth() * scale;
			float h = bitmap.getHeight() * scale;
			imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			// The box takes the full image width unless that would make it taller than the image,
			// in which case the height limits it.
			float cw = Math.min(w, h * aspect);
			float ch = cw / aspect;
			cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2, imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
			invalidate();
		}

		/** 裁剪框在原图中的位置 */
		RectF cropInBitmap() {
			// The ratio of bitmap pixels to screen pixels. In the example above it is 2000/1000 =
			// 2, so the box maps to (500,0,1500,1000).
			float scale = bitmap.getWidth() / imageRect.width();
			RectF r = new RectF((cropRect.left - imageRect.left) * scale, (cropRect.top - imageRect.top) * scale,
					(cropRect.right - imageRect.left) * scale, (cropRect.bottom - imageRect.top) * scale);
			// The mapped rectangle is clipped to the bitmap so that rounding cannot reach past its
			// edges.
			r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return r;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// reset needs the view's size, so it is first run once the view has been laid out.
			reset();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 按在右下角附近时缩放，否则移动
				resizing = Math.hypot(x - cropRect.right, y - cropRect.bottom) < cropRect.width() / 4;
				break;
			case MotionEvent.ACTION_MOVE:
				if (resizing) {
					// The width follows the horizontal drag but stays at least 60 px and never
					// passes the image's right edge.
					float w = Math.max(60, Math.min(imageRect.right - cropRect.left, cropRect.width() + x - lastX));
					// The height is capped at the image's bottom, and the width is then recomputed
					// from it so the aspect ratio is kept.
					float h = Math.min(w / aspect, imageRect.bottom - cropRect.top);
					cropRect.right = cropRect.left + h * aspect;
					cropRect.bottom = cropRect.top + h;
				} else {
					// The move is clamped so that no side of the box leaves the image.
					float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
					float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
					cropRect.offset(dx, dy);
				}
				invalidate();
				break;
			}
			// The last position is stored on every event, including ACTION_DOWN, so the first move
			// is measured from the touch point.
			lastX = x;
			lastY = y;
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, imageRect, null);
			// Four bands darken the image above, below, left and right of the box, leaving only
			// the crop area unshaded.
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
			canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
			canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
			canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
			canvas.drawRect(cropRect, framePaint);
		}
	}
}
