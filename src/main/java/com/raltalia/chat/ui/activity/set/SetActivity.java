/*
 * Lets the user change avatar, nickname and invite code and sends them through SetPresenter.
 * onCreate fills the form from the "userinfo" preferences. Tapping the avatar row runs
 * checkPermission, which opens a bottom sheet once permissions are granted; its gallery and camera
 * choices both end in onActivityResult, which passes the image Uri to openPreview. The crop from
 * PreviewActivity comes back as JPEG bytes, and handleCropResult saves them to a file and calls
 * uploadAvatar. The presenter's setAvatar call stores the returned path in avatarUrl, the save
 * button sends avatarUrl with the form values, and onUpdateSuccess closes the screen.
 */
package com.raltalia.chat.ui.activity.set;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions.RxPermissions;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.util.FileUtil;
import com.raltalia.chat.util.ImageLoader2;
import com.raltalia.chat.util.LogUtil;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.CircleImageView;
import com.raltalia.chat.weight.DiySystemDialog;

import rx.functions.Action1;

import java.io.File;

public class SetActivity extends MVPBaseActivity<SetContract.SetView,SetPresenter> implements  View.OnClickListener, SetContract.SetView{
	/**
	 * Request codes for startActivityForResult; together with REQUEST_CROP and the settings
	 * request 1000 they are all distinct, which the switch in onActivityResult relies on.
	 */
	protected static final int REQUEST_CAMERA = 1;
	protected static final int REQUEST_PICK_IMAGE= 0;
	private static final int REQUEST_CROP = 2;

	/**
	 * Rebuilt on every showPhotoDialog call; the choice handlers in onClick dismiss it.
	 */
	private Dialog actionDialog;
	private TextView  choosePhotoText,takePhotoText,cancelText;
	private View dialogView;

	/**
	 * Timestamp-based name of the last cropped avatar file, set in handleCropResult.
	 */
	private String imageFileName;

	/**
	 * Injected by SetActivity_ViewBinding; onCreate uses these fields right after super.onCreate
	 * returns, so binding must be done by then.
	 */
	@BindView(R.id.UserTX_LinearLayout)
	LinearLayout UserTX_LinearLayout;
	@BindView(R.id.li_image)
	CircleImageView li_image;

	@BindView(R.id.textsave)
	TextView textsave;

	@BindView(R.id.et_name)
	EditText et_name;

	@BindView(R.id.textcode)
	TextView textcode;
	@BindView(R.id.et_code)
	EditText et_code;
	@BindView(R.id.rl_back)
	ImageView rl_back;


	/**
	 * avatarUrl stays empty until an upload succeeds and setAvatar stores the server's relative
	 * path; the save button uses its emptiness to decide whether anything changed.
	 */
	String avatarUrl="",nickname="",userId="",inviteCode="";
	SharedPreferences userPrefs;


	@Override
	protected int getLayoutId() {
		return R.layout.layout_set;
	}

	/**
	 * 打开裁剪界面
	 */
	public void openPreview(Uri contentUri) {
		// The Uri goes in as Intent data, where PreviewActivity reads it with
		// getIntent().getData().
		Intent crop_intent = new Intent(SetActivity.this,PreviewActivity.class);
		crop_intent.setDataAndType(contentUri,"image/*");
		startActivityForResult(crop_intent, REQUEST_CROP);
	}
	@Override
	public void showLoading() {
		showLoadingDialog(R.string.loading);
	}
	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}

	@Override
	public void showToast(String msg) {
		ToastUtils.showShort(msg);
	}

	@Override
	public void setAvatar(String avatar) {
		avatarUrl=avatar;
		// The server returns a path relative to AppConfig.BASE_URL, so the full address is built
		// here; R.drawable.user_default is the placeholder.
		ImageLoader2.getInstance().load(li_image, AppConfig.BASE_URL+avatar,R.drawable.user_default);
	}

	@Override
	public void onUpdateSuccess() {
		finish();
	}


	public void checkPermission() {
		// RxPermissions emits a single Boolean that is true only when every listed permission is
		// granted.
		new RxPermissions(SetActivity.this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (granted) {
							showPhotoDialog();

						} else {// 权限弹框
							DiySystemDialog.Builder builder = new DiySystemDialog.Builder(SetActivity.this);
							builder.setMessage(getString(R.string.permission_readstore));

							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// Declining to go to settings closes the whole screen.
									SetActivity.this.finish();

								}
							});

							builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.parse("package:" + getPackageName());
									intent.setData(uri);
									// Request code 1000 brings the user back through
									// onActivityResult, which asks for the permissions again.
									startActivityForResult(intent, 1000);
								}
							});

							builder.build().show();
						}

					}
				});


	}



	/**
	 * 弹出底部框
	 */
	protected void showPhotoDialog() {
		// Uses the ActionSheetDialogStyle theme; all three options route their clicks to this
		// activity's onClick.
		actionDialog=new Dialog(this,R.style.ActionSheetDialogStyle);
		dialogView= LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
		choosePhotoText   =dialogView.findViewById(R.id.choosePhoto);
		takePhotoText = dialogView.findViewById(R.id.takePhoto);
		cancelText = dialogView.findViewById(R.id.cancel);
		choosePhotoText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		actionDialog.setContentView(dialogView);
		Window dialogWindow = actionDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// With Gravity.BOTTOM, y is an offset up from the bottom edge, so the sheet sits 20 pixels
		// above it.
		lp.y=20;
		dialogWindow.setAttributes(lp);
		actionDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent info) {
		super.onActivityResult(requestCode, resultCode, info);

			// A null Intent is what marks a backed-out pick or a cancelled crop. The camera
			// answers with no Intent, so only its resultCode tells a photo from a cancel.
			switch (requestCode) {
				case REQUEST_PICK_IMAGE:
					if (info != null)
						openPreview(info.getData());
					break;
				case REQUEST_CAMERA:
					// The same temp.jpg file the takePhoto branch handed the camera as
					// EXTRA_OUTPUT.
					File picture = new File(FileUtil.getDirectory(), "temp.jpg");
					if (resultCode == RESULT_OK)
						openPreview(Uri.fromFile(picture));
					break;
				case REQUEST_CROP:
					Log.i("json", "null info.....");
					if (info != null)
						handleCropResult(info);
					else
						Log.i("json", "null info");
					break;
				// Return from the app settings screen opened by checkPermission; the permission
				// state is asked for again rather than read from resultCode.
				case 1000:
					checkPermission();
					break;
				default:
					break;

			}

	}




	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.textsave:
				userPrefs = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
				nickname=et_name.getText().toString().trim();
				// et_code is visible only when no invite code was stored, so a stored code is
				// never resent; inviteCode becomes "" instead.
				if (et_code.isShown()){
					inviteCode=et_code.getText().toString().trim();
				}else {
					inviteCode="";
				}

				// Example: a 13-character nickname only shows the toast and sends nothing, while
				// exactly 12 characters passes.
				if (nickname != null && nickname.length() > 12) {
					ToastUtils.showShort("请输入12位的昵称");
				} else if (nickname == null || nickname.length() == 0) {
					// An empty nickname with no uploaded avatar leaves nothing to save, so the
					// screen just closes; with an uploaded avatar the update is sent with an empty
					// nickname.
					if (avatarUrl == null || avatarUrl.length() == 0) {
						finish();
					} else {
						presenter.updateUserInfo(userId, avatarUrl, nickname, inviteCode);
					}

				} else {
					presenter.updateUserInfo(userId, avatarUrl, nickname, inviteCode);
				}

				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.UserTX_LinearLayout:
				checkPermission();
				break;
			case R.id.choosePhoto:
				Intent album = new Intent(Intent.ACTION_PICK, null);
				album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

				// ACTION_PICK returns the chosen image's content Uri as the data of the result
				// Intent.
				startActivityForResult(album , REQUEST_PICK_IMAGE);
				actionDialog.dismiss();
				break;
			case R.id.takePhoto:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Below Android N a file Uri is passed directly; from N on, an app targeting N or
				// higher throws FileUriExposedException for a file Uri in an Intent, so a
				// FileProvider content Uri is used instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtil.getDirectory(), "temp.jpg")));
					startActivityForResult(camera, REQUEST_CAMERA);
				} else {
					// The authority must match a FileProvider declared for this package, or
					// getUriForFile throws IllegalArgumentException.
					Uri imageCaptureUri = FileProvider.getUriForFile(this, getPackageName() + ".camera_photos.fileprovider", new File(FileUtil.getDirectory(), "temp.jpg"));
					camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
					startActivityForResult(camera, REQUEST_CAMERA);
				}
				actionDialog.dismiss();
				break;

			case R.id.cancel:
				actionDialog.dismiss();
				break;

		}

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);




		UserTX_LinearLayout.setOnClickListener(this);
		textsave.setOnClickListener(this);
		rl_back.setOnClickListener(this);


		// Values come from the "userinfo" preferences with non-null defaults, so the length checks
		// below never see null.
		String imageUrl= SPUtils.getInstance("userinfo").getString("imageurl", "");
		nickname = SPUtils.getInstance("userinfo").getString("nickname", "");
		userId= SPUtils.getInstance("userinfo").getString("uid", "1");
		inviteCode= SPUtils.getInstance("userinfo").getString("code", "");


		if(imageUrl.length()!=0){
			ImageLoader2.getInstance().load(li_image, imageUrl,R.drawable.user_default);
		}
		if(nickname.length()!=0){
			et_name.setText(nickname);
		}
		if(inviteCode.length()!=0){
			// A stored invite code is shown read-only in textcode and the editable field is
			// hidden.
			textcode.setVisibility(View.VISIBLE);
			et_code.setVisibility(View.GONE);
			textcode.setText(inviteCode);
		}else {
			textcode.setVisibility(View.GONE);
			et_code.setVisibility(View.VISIBLE);
		}

	}

	private  void handleCropResult(Intent info){
		Log.i("json", "111");
		// The key must match the "bitmap" extra in which PreviewActivity puts its JPEG bytes.
		byte[] bitmapBytes = info.getByteArrayExtra("bitmap");

		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

		// The name is the current epoch milliseconds plus ".jpg", so each crop gets a new file.
		imageFileName=System.currentTimeMillis()+".jpg";
		if(bitmap!=null){

            Log.i("json", "333");
			FileUtil.saveBitmap(bitmap,imageFileName);
			LogUtil.record("本地图片绑定",FileUtil.getDirectory() + imageFileName);
			// Built from the same directory and name given to saveBitmap, so it refers to the file
			// just written.
			File avatarFile = new File(FileUtil.getDirectory() + imageFileName);


			// The upload result arrives later through setAvatar or showToast.
			presenter.uploadAvatar(avatarFile);
		}

		Log.i("json","222");
	}





}
