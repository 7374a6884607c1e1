/*
 * Shows an image chosen by the caller in a ClipImageView, lets the user turn it in 90-degree
 * steps, and returns the bitmap from cropView.clip() to the caller as JPEG bytes. onCreate sets up
 * the window and calls loadImage, which decodes the Intent's data Uri at screen size and turns it
 * by the EXIF angle read from temp.jpg in FileUtil's directory. The rotate buttons redraw from
 * sourceBitmap at the running angle in rotationDegrees. The confirm button compresses the result,
 * puts it in the "bitmap" extra with RESULT_CROP_OK and finishes, while cancel finishes with no
 * result.
 */
package com.raltalia.chat.ui.activity.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.raltalia.chat.R;
import com.raltalia.chat.util.BitmapDecoder;
import com.raltalia.chat.util.FileUtil;
import com.raltalia.chat.weight.ClipImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 图片裁剪Activity */

public class PreviewActivity extends Activity {


  
	/**
	 * Passed to setResult instead of RESULT_OK; the caller's crop branch tests only whether the
	 * returned Intent is null, so this value is not checked there.
	 */
	private static final int RESULT_CROP_OK = 2;
	
	private Button cancelButton;
	private Button   confirmButton;
	private Button rotateLeftButton;
	private Button rotateRightButton;
	private Bitmap sourceBitmap = null;
	/**
	 * Running total of button turns, not kept in the range 0 to 359: two left clicks give -180,
	 * which Matrix treats the same as 180.
	 */
	private int rotationDegrees = 0;
	private ClipImageView cropView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.sp_crop_image);
		cropView = findViewById(R.id.src_pic);
		rotateLeftButton=findViewById(R.id.btn_left);
		rotateRightButton=findViewById(R.id.btn_right);
		// Called only after cropView is found, because it sets the decoded image on that view.
		loadImage();
		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotationDegrees -= 90;
				// Each turn rotates the original sourceBitmap by the whole running total rather
				// than turning the shown image again, so right, right, left gives a 90-degree
				// image.
				cropView.setImageBitmap(rotateBitmap(sourceBitmap, rotationDegrees));
			}
		});
		rotateRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotationDegrees += 90;
				cropView.setImageBitmap(rotateBitmap(sourceBitmap, rotationDegrees));
			}
		});
		cancelButton = findViewById(R.id.btn_crop_n);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton = findViewById(R.id.btn_crop_y);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotationDegrees=0;
				Bitmap resultBitmap = cropView.clip();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90,stream);
				// The JPEG bytes at quality 90 carry the image to the caller through the Intent
				// extra, so the bitmap itself can be recycled below.
				byte[] byteBitmap = stream.toByteArray();
				// 将剪切后的图片的信息返回给调用者
				Intent resultIntent = new Intent();
				resultIntent.putExtra("bitmap", byteBitmap);
				PreviewActivity.this.setResult(RESULT_CROP_OK, resultIntent);

				try {
					if (resultBitmap != null && !resultBitmap.isRecycled()) {
						resultBitmap.recycle();
					}
				} catch (Exception ex) {
				}

				PreviewActivity.this.finish();
			}
		});

	}

	/**
	 * Builds a new bitmap rather than changing src; filter is false, so pixels are not smoothed
	 * during the rotation.
	 */
	private Bitmap rotateBitmap(Bitmap src, float rotateDegree) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(rotateDegree);

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}
	
	
	private void loadImage() {

		try {

			BitmapDecoder decoder = new BitmapDecoder();
			BitmapDecoder.DecodeOptions ops = new BitmapDecoder.DecodeOptions();
			// The Uri set by the caller with setDataAndType; screen width and height are passed as
			// the decode size.
			ops.uri = getIntent().getData();
			ops.width = getWindowManager().getDefaultDisplay().getWidth();
			ops.height =  getWindowManager().getDefaultDisplay().getHeight();
			sourceBitmap = decoder.decode(this, ops);
			// The angle is read from temp.jpg in FileUtil's directory, the camera's output file,
			// not from the decoded Uri.
			float angle=readExifRotation(FileUtil.getDirectory() + "temp.jpg");
			sourceBitmap = rotateAndRecycle(sourceBitmap, angle);
			cropView.setImageBitmap(sourceBitmap);

		} catch (Exception ex) {
			// Any failure in decoding or rotating closes the screen without setting a result, so
			// the caller receives a null Intent.
			finish();
		}

	}


	/**
	 * 读取指定路径下的exif文件中的旋转角度
	 */
	private int readExifRotation(String path) {
		// Stays NORMAL when the file cannot be read, so the method then returns 0.
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exif = new ExifInterface(path);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int rotationDegrees = 0;
		// Only the three pure rotations map to degrees, e.g. ROTATE_270 gives 270; NORMAL, flips,
		// transposes and unknown values all give 0.
		switch(orientation) { case
		ExifInterface.ORIENTATION_ROTATE_90: rotationDegrees = 90; break; case
		ExifInterface.ORIENTATION_ROTATE_180: rotationDegrees = 180; break; case
		ExifInterface.ORIENTATION_ROTATE_270: rotationDegrees = 270; break; }
		Log.i("旋转角度",rotationDegrees+"");
		return rotationDegrees;
	}
	public static Bitmap rotateAndRecycle(Bitmap bm, float degree) {
		Matrix mtx = new Matrix();
		mtx.postRotate(degree);
		Bitmap betterBitmap = null;
		try {
			// filter true smooths the rotated pixels; an out-of-memory error leaves betterBitmap
			// null.
			betterBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),  bm.getHeight(), mtx, true);
		} catch (OutOfMemoryError error) {

		}
		// Falls back to the unrotated input so the caller still gets a usable bitmap.
		if (betterBitmap == null) {
			betterBitmap = bm;
		}
		// Recycles the input only when a distinct new bitmap was made, so the returned object is
		// never recycled, whether it came from the fallback or from createBitmap handing back its
		// source.
		if (bm != betterBitmap) {
			bm.recycle();
		}
		return betterBitmap;
	}


}
