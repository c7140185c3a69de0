/*
 * Collects the new account's profile after phone verification: photo, nickname, age and gender.
 * These are held in user and photo, which the listener and task classes read directly. The photo
 * menu leads to the camera or gallery, and each result is cropped to a 200×200 bitmap. The age
 * menu's OK listener writes the age. submit checks that every field is set and then runs
 * RegisterTask, whose progress dialog cancels through RegisterCancelListener.
 */
package com.didi.help.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.ui.widget.PopupDialog;
import com.didi.help.ui.widget.RowCount;
import com.didi.help.ui.widget.SelectListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileSetupFragment extends BaseInputFragment implements View.OnClickListener
{
    public static final String TAG = ProfileSetupFragment.class.getSimpleName();
    
    /**
     * Request codes that onActivityResult dispatches on; only the crop request is started in this
     * class.
     */
    final int REQUEST_CAMERA = 1000;
    final int REQUEST_GALLERY = 1001;
    private final int REQUEST_CROP = 1002;
    /**
     * Maps each gender button's view id to its view, so selectGender can update all four.
     */
    private SparseArray genderViews;
    
    /**
     * Camera output file; the camera result is processed only if this names an existing file.
     */
    File cameraFile = null;
    /**
     * Cropped profile bitmap, which RegisterTask uploads. It is null until a crop succeeds and is
     * recycled when replaced or when the view is destroyed.
     */
    Bitmap photo;
    
    private ImageView photoView;
    private EditText nicknameInput;
    
    
    TextView ageView;
    /**
     * Profile being built; gender and age stay 0 until chosen, and submit treats 0 as unset.
     */
    UserDTO user;
    
    
    PopupDialog photoMenuDialog;
    PopupDialog ageMenuDialog;
    SelectListView ageList;
    
    private BaseTextWatcher nicknameWatcher = new NicknameWatcher(this);
    
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_login_setup;
    }
    
    
    @Override
    protected IBinder getInputToken()
    {
        return nicknameInput.getWindowToken();
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // A fresh user is made each time the activity is created, carrying the verified phone
        // number from the arguments.
        user = new UserDTO();
        user.setPhoneNum(getArguments().getString("phone"));
        
        genderViews = new SparseArray();
        
        photoView = (ImageView)findView(R.id.img_setup_photo);
        photoView.setOnClickListener(this);
        nicknameInput = (EditText)findView(R.id.input_setup_nickname);
        nicknameInput.addTextChangedListener(nicknameWatcher);
        ageView = (TextView)findView(R.id.text_setup_age);
        ageView.setOnClickListener(this);
        
        TextView tv = (TextView)findView(R.id.btn_setup_woman);
        tv.setOnClickListener(this);
        genderViews.put(R.id.btn_setup_woman, tv);
        findView(R.id.btn_setup_start).setOnClickListener(this);
        
        tv = (TextView)findView(R.id.btn_setup_man);
        tv.setOnClickListener(this);
        genderViews.put(R.id.btn_setup_man, tv);
        
        tv = (TextView)findView(R.id.btn_setup_gay);
        tv.setOnClickListener(this);
        genderViews.put(R.id.btn_setup_gay, tv);
        
        tv = (TextView)findView(R.id.btn_setup_lace);
        tv.setOnClickListener(this);
        genderViews.put(R.id.btn_setup_lace, tv);
        
        // The enter animation plays only on first creation, not when state is restored.
        if (savedInstanceState == null)
        {
            startEnterAnimation(R.anim.in_bottom_top);
        }
        
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CAMERA:
                    // The scan makes the new photo visible in the media store, and cropping then
                    // starts from the same file.
                    if (cameraFile != null && cameraFile.exists() && cameraFile.isFile()) {
                        PhotoScanner scanner = new PhotoScanner(this,getActivity());
                        scanner.scanPath(cameraFile.getPath());
                        Uri uri = Uri.fromFile(cameraFile);
                        cropImage(uri);
                    }
                    break;
                    
                case REQUEST_GALLERY:
                    // Only a result that carries a content URI is cropped.
                    if (data.getData() != null) {
                        cropImage(data.getData());
                    }
                    break;
                    
                case REQUEST_CROP:
                    // The view is cleared before the old bitmap is recycled, so it never draws a
                    // recycled bitmap.
                    photoView.setImageBitmap(null);
                    if (photo != null) {
                        photo.recycle();
                    }
                    // The crop intent asked for return-data, so the bitmap comes back in the
                    // "data" extra.
                    photo = data.getExtras().getParcelable("data");
                    photoView.setImageBitmap(photo);
                    break;
            }
        }
    }
    
    
    private void cropImage(Uri uri)
    {
        // Asks the system crop activity for a square 1:1 crop scaled to 200×200 and returned
        // inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }
    
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.img_setup_photo:
                showPhotoMenu();
                break;
                
            case R.id.text_setup_age:
                // Opens the picker at 18 when no age has been chosen yet.
                showAgeMenu(user.getAge() == 0 ? 18 : user.getAge());
                break;
                
            // Gender codes are woman 2, man 1, gay 3 and lace 4; 0 means none chosen.
            case R.id.btn_setup_woman:
                user.setGender(2);
                selectGender(R.id.btn_setup_woman);
                break;
                
            case R.id.btn_setup_man:
                user.setGender(1);
                selectGender(R.id.btn_setup_man);
                break;
                
            case R.id.btn_setup_gay:
                user.setGender(3);
                selectGender(R.id.btn_setup_gay);
                break;
                
            case R.id.btn_setup_lace:
                user.setGender(4);
                selectGender(R.id.btn_setup_lace);
                break;
                
            case R.id.btn_setup_start:
                submit();
                break;
        }
    }
    
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The view lets go of the bitmap before it is recycled. Setting photo to null means submit
        // asks for a new photo after the view is recreated.
        photoView.setImageBitmap(null);
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
    }
    
    
    private void selectGender(int id)
    {
        // Selects the view whose id matches and deselects the others, so exactly one gender button
        // appears selected when id is one of the four.
        for (int i = 0; i < genderViews.size(); i++)
        {
            int key = genderViews.keyAt(i);
            if (key == id)
            {
                ((View)genderViews.get(key)).setSelected(true);
            }
            else
            {
                ((View)genderViews.get(key)).setSelected(false);
            }
        }
    }
    
    
    private void showAgeMenu(int age)
    {
        // The dialog and its list are built once and reused; later calls only move the selection.
        if (ageMenuDialog == null)
        {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_age_menu, null);
            root.findViewById(R.id.btn_age_cancel).setOnClickListener(new AgeMenuCancelListener(this));
            root.findViewById(R.id.btn_age_ok).setOnClickListener(new AgeMenuOkListener(this));
            
            ageList = (SelectListView)root.findViewById(R.id.age_select_list);
            ageList.setRowNumber(RowCount.SEVEN);
            ageList.setData(buildAgeList());
            
            ageMenuDialog = new PopupDialog(getActivity(), root);
            ageMenuDialog.setGravity(Gravity.BOTTOM);
        }
        // Age a sits at position a - 1, so age 18 selects position 17, which holds the label for
        // 18.
        ageList.setSelectedPosition(age - 1);
        ageMenuDialog.show();
    }
    
    
    private void showPhotoMenu()
    {
        // Built on first use and reused afterwards.
        if (photoMenuDialog == null)
        {
            View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_photo_menu, null);
            root.findViewById(R.id.menu_photo_camera).setOnClickListener(new PhotoCameraListener(this));
            root.findViewById(R.id.menu_photo_gallery).setOnClickListener(new PhotoGalleryListener(this));
            root.findViewById(R.id.menu_photo_cancel).setOnClickListener(new PhotoMenuCancelListener(this));
            
            photoMenuDialog = new PopupDialog(getActivity(), root);
            photoMenuDialog.setGravity(Gravity.BOTTOM);
        }
        photoMenuDialog.show();
    }
    
    
    /**
     * The phone number passed here becomes user's phone number in onActivityCreated.
     */
    public static ProfileSetupFragment newInstance(String phone)
    {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        
        ProfileSetupFragment fragment = new ProfileSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    
    private List buildAgeList()
    {
        List ages = new ArrayList();
        // Labels for ages 1 to 99 sit at positions 0 to 98; AgeMenuOkListener reverses this
        // mapping with position + 1.
        for (int age = 1; age < 100; age++)
        {
            ages.add(getString(R.string.login_setup_item_age, age));
        }
        return ages;
    }
    
    
    private void submit()
    {
        String nickname = nicknameInput.getText().toString();
        
        // Checks run in order and only the first missing field is reported: photo, then nickname,
        // then age, then gender.
        if (photo == null)
        {
            Toast.makeText(getActivity(), R.string.login_head_empty, Toast.LENGTH_SHORT).show();
        }
        else if (nickname.trim().isEmpty())
        {
            Toast.makeText(getActivity(), R.string.login_nickname_empty, Toast.LENGTH_SHORT).show();
        }
        else if (user.getAge() == 0)
        {
            Toast.makeText(getActivity(), R.string.login_age_empty, Toast.LENGTH_SHORT).show();
        }
        else if (user.getGender() == 0)
        {
            Toast.makeText(getActivity(), R.string.login_gender_empty, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The nickname is stored trimmed, matching the blank check above.
            user.setNickname(nickname.trim());
            
            // RegisterTask reads photo and user from this fragment, so both must be set before it
            // starts.
            showProgress(getString(R.string.login_register_ing), new RegisterCancelListener(this));
            startTask(TAG_REGISTER_TASK, new RegisterTask(this));
        }
    }
    
    
    /**
     * Tag that submit and RegisterCancelListener both use to start and stop the same task.
     */
    static final String TAG_REGISTER_TASK = RegisterTask.class.getSimpleName();
}
