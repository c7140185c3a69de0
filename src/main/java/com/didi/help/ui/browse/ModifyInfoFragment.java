/*
 * Lets the user edit their profile: nickname, age, gender and avatar photo. onActivityCreated
 * loads the user through UserRepository, clamps age and gender into the ranges the pickers index,
 * fills the views, and starts loading the current avatar. Edits change user through the picker
 * listeners or the nickname watcher and reveal saveButton. A new avatar comes from a camera or
 * gallery result, passes through the system crop activity and lands in avatarBitmap. Saving runs
 * SaveInfoTask under saveTaskTag behind a cancellable progress dialog, and avatarBitmap is
 * recycled when it is replaced or when the view is destroyed.
 */
package com.didi.help.ui.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.ui.widget.PopupDialog;
import com.didi.help.ui.widget.RowCount;
import com.didi.help.ui.widget.SelectListView;
import com.didi.help.image.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModifyInfoFragment extends BaseSettingFragment implements View.OnClickListener {
	public static final String TAG = ModifyInfoFragment.class.getSimpleName();

	// 页面控件
	ImageView headImage;
	private EditText nicknameInput;
	TextView ageText;
	TextView genderText;
	View saveButton;

	// 下载图片模块
	ThumbnailLoader imageLoader;

	// 照相和图片选择
	private final int REQUEST_CAMERA = 1000;
	private final int REQUEST_GALLERY = 1001;
	private final int REQUEST_CROP = 1002;
	/**
	 * Set by the camera menu item to a timestamp-named JPEG in the public Pictures folder; the
	 * camera writes there, and the REQUEST_CAMERA branch reads it back.
	 */
	File photoFile = null;

	// 菜单区域
	PopupDialog photoMenu;
	PopupDialog ageMenu;
	SelectListView ageList;
	PopupDialog genderMenu;
	SelectListView genderList;

	// 用户数据
	UserRepository userManager;
	UserDTO user;

	// 头像
	Bitmap avatarBitmap;

	public static ModifyInfoFragment newInstance(String userId) {
		Bundle args = new Bundle();
		args.putString("user_id", userId);

		ModifyInfoFragment modifyInfoFragment = new ModifyInfoFragment();
		modifyInfoFragment.setArguments(args);

		return modifyInfoFragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_modify;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 设置当前参数
		String userId = getArguments().getString("user_id");

		// 初始化成员变量
		userManager = UserRepository.getInstance();
		user = userManager.loadUserFromDb(userId);
		// Age must lie in 1..99, because the age list holds only those
		// values at position age - 1. Anything outside that range becomes 18.
		if (user.getAge() < 1 || user.getAge() > 99) {
			user.setAge(18);
		}
		// Gender is used 1-based as an index into gender_list, so a value
		// outside 1..4 falls back to 1.
		if (user.getGender() < 1 || user.getGender() > 4) {
			user.setGender(1);
		}

		// 加载图片
		imageLoader = new ThumbnailLoader();

		// 初始化页面布局
		findView(R.id.person_back).setOnClickListener(this);
		findView(R.id.person_head).setOnClickListener(this);
		findView(R.id.person_age).setOnClickListener(this);
		findView(R.id.person_gender).setOnClickListener(this);
		saveButton = findView(R.id.person_save);
		saveButton.setOnClickListener(this);
		// Save stays hidden until an edit; the nickname watcher, the age and gender confirm
		// listeners, and a finished crop each make it visible.
		saveButton.setVisibility(View.GONE);
		headImage = (ImageView) findView(R.id.person_head_image);
		nicknameInput = (EditText) findView(R.id.person_nickname_input);
		// saveProfile writes the nickname back from this input.
		nicknameInput.setText(user.getNickname());
		// The watcher is attached after setText, so filling in the stored nickname does not itself
		// reveal the save button.
		nicknameInput.addTextChangedListener(nicknameWatcher);
		ageText = (TextView) findView(R.id.person_age_input);
		// Uses the same format string as buildAgeList, so this text matches the picker entry the
		// user would choose.
		ageText.setText(getString(R.string.login_setup_item_age, user.getAge()));
		genderText = (TextView) findView(R.id.person_gender_input);
		String[] genderList = getResources().getStringArray(R.array.gender_list);
		genderText.setText(genderList[user.getGender() - 1]);

		// 加载并显示用户头像图片
		headImage.setImageBitmap(imageLoader.loadThumb(user.getPhotoUrl(), 200, 200,
				new AvatarLoadCallback(this)));

		// A non-null saved state means the fragment is being recreated, so the enter animation
		// plays only on first creation.
		if (savedInstanceState == null) {
			startEnterAnimation(R.anim.in_scale_alpha_center);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results of any of the three requests are dropped, which leaves the current
		// avatar and photoFile as they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Only an existing regular file at photoFile is scanned and cropped; a null field or a
		// missing file ends this case without any effect.
		case REQUEST_CAMERA:
			// 拍照后的裁剪操作
			if (photoFile != null && photoFile.exists() && photoFile.isFile()) {
				// 加入文件到媒体库
				MediaScanClient scanClient = new MediaScanClient(getActivity());
				scanClient.startScan(photoFile.getPath());

				// 裁剪图片
				startCrop(Uri.fromFile(photoFile));
			}
			break;
		case REQUEST_GALLERY:
			// 从图库获取图片后的裁剪操作
			Uri photoUri = data.getData();
			// A gallery pick delivers the chosen image as the result's data URI; without one, no
			// crop starts.
			if (photoUri != null) {
				startCrop(photoUri);
			}
			break;
		case REQUEST_CROP:
			// 裁剪完毕后的显示操作
			saveButton.setVisibility(View.VISIBLE);

			// 回收原有资源
			headImage.setImageBitmap(null);
			// Recycled only after headImage has stopped showing it, so the view never draws a
			// recycled bitmap.
			recycleAvatar();

			// 获取新的图片资源
			avatarBitmap = data.getExtras().getParcelable("data");
			// avatarBitmap now holds the 200 by 200 crop that came back inline because startCrop
			// asked for return-data. Being non-null, it stops AvatarLoadCallback from replacing
			// the image and makes SaveInfoTask upload it.
			headImage.setImageBitmap(avatarBitmap);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.person_save:
			saveProfile();
			break;
		case R.id.person_head:
			showPhotoMenu();
			break;
		case R.id.person_age:
			// Math.max keeps the picker position age - 1 from going negative; for example, age 0
			// would open at position 0.
			showAgeMenu(Math.max(user.getAge(), 1));
			break;
		case R.id.person_gender:
			showGenderMenu(user.getGender());
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// 隐藏键盘
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard that the nickname field may have opened, using that field's window
		// token.
		inputManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// 回收资源
		recycleAvatar();
		imageLoader.shutdown();
	}

	private void showPhotoMenu() {
		// The menu view and dialog are built on the first tap and reused on later ones.
		if (photoMenu == null) {
			View menuView = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_setting_photo_menu, null);
			menuView.findViewById(R.id.menu_photo_camera).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoMenu.dismiss();

							// 切换到照相机
							File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
							// Creates the Pictures folder if needed before the camera is told to
							// write into it.
							dir.mkdirs();
							// A millisecond timestamp name gives each capture its own file.
							photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT makes the camera write the full image to photoFile
							// instead of returning it, which is why the REQUEST_CAMERA branch
							// reads the file.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
							startActivityForResult(cameraIntent, REQUEST_CAMERA);
						}
					});
			menuView.findViewById(R.id.menu_photo_gallery).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoMenu.dismiss();

							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_GALLERY);
						}
					});
			menuView.findViewById(R.id.menu_photo_cancel).setOnClickListener(
					new PhotoCancelListener(this));
			photoMenu = new PopupDialog(getActivity(), menuView);
			photoMenu.setGravity(Gravity.BOTTOM);
		}
		photoMenu.show();
	}

	private void showAgeMenu(int age) {
		// Built on first use; later calls only move the selection to the current age.
		if (ageMenu == null) {
			View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_age_menu,
					null);
			menuView.findViewById(R.id.btn_age_cancel).setOnClickListener(new AgeCancelListener(this));
			menuView.findViewById(R.id.btn_age_ok).setOnClickListener(new AgeConfirmListener(this));
			ageList = (SelectListView) menuView.findViewById(R.id.age_select_list);
			ageList.setRowNumber(RowCount.SEVEN);
			ageList.setData(buildAgeList());
			ageMenu = new PopupDialog(getActivity(), menuView);
			ageMenu.setGravity(Gravity.BOTTOM);
		}
		// Position is age - 1; age 18 selects position 17, the entry built for i = 18 in
		// buildAgeList.
		ageList.setSelectedPosition(age - 1);
		ageMenu.show();
	}

	private void showGenderMenu(int gender) {
		if (genderMenu == null) {
			View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender_menu,
					null);
			menuView.findViewById(R.id.btn_gender_cancel).setOnClickListener(
					new GenderCancelListener(this));
			menuView.findViewById(R.id.btn_gender_ok).setOnClickListener(
					new GenderConfirmListener(this));
			genderList = (SelectListView) menuView.findViewById(R.id.gender_select_list);
			genderList.setRowNumber(RowCount.SEVEN);
			genderList.setData(buildGenderList());
			genderMenu = new PopupDialog(getActivity(), menuView);
			genderMenu.setGravity(Gravity.BOTTOM);
		}
		// Position is gender - 1, so gender 1 selects the first gender_list entry.
		genderList.setSelectedPosition(gender - 1);
		genderMenu.show();
	}

	private void startCrop(Uri srcUri) {
		// Asks the system crop activity for a 1:1 selection scaled to 200 by 200, returned inline
		// in the result extras under data because return-data is true.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	private List buildAgeList() {
		List dataList = new ArrayList();
		// Produces 99 entries for ages 1 through 99, formatted the same way as ageText.
		for (int i = 1; i < 100; i++) {
			dataList.add(getString(R.string.login_setup_item_age, i));
		}

		return dataList;
	}

	private List buildGenderList() {
		List dataList = new ArrayList();
		// Copies gender_list in order, so picker positions line up with the array index used for
		// genderText.
		String[] genders = getResources().getStringArray(R.array.gender_list);
		for (String gender : genders) {
			dataList.add(gender);
		}

		return dataList;
	}

	private void saveProfile() {
		// 构造用户信息
		final String nickname = nicknameInput.getText().toString().trim();
		if (nickname.isEmpty()) {
			Toast.makeText(getActivity(), R.string.login_nickname_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		user.setNickname(nickname);

		// 提交资料保存请求
		startTask(saveTaskTag, new SaveInfoTask(this));
		// Cancelling this dialog calls stopTask with the same saveTaskTag that started the task.
		showProgress(getString(R.string.person_save_ing), new SaveCancelListener(this));
	}

	/**
	 * Frees a cropped avatar's pixels; it does nothing when no crop has happened.
	 */
	private void recycleAvatar() {
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}
	}

	private TextWatcher nicknameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any change, even one that restores the original text, reveals the save button.
			saveButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 保存资料任务标识
	final String saveTaskTag = SaveInfoTask.class.getSimpleName();
}
