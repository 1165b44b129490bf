/*
 * Shows and edits the signed-in user's profile, taking every field from the "User" preference
 * store and sending the whole profile back to the server after each change. Gender, age bracket
 * and occupation are picked in bottom dialogs, the nickname in GetNickActivity, and the avatar
 * through a gallery pick, a crop, a save to storage and an upload. Each edit writes the preference
 * first, reloads all fields with GetUser and then posts them with UserSignInHttp. The avatar steps
 * are linked by request codes in onActivityResult and by delayed handler messages: crop result
 * (code 5), then message 1 saves the bitmap, then message 0 uploads it. The fields mPhotoPath,
 * photo, userGenderint and the progress dialog are shared by these steps.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.ImageCacheUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MultiMedia;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.PictureUtil;
import com.briviza.cclivetreasure.utils.SDUtils;
import com.briviza.cclivetreasure.view.CircleImageView;
import com.briviza.cclivetreasure.view.MyBottomDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

public class PersonalDataActivity extends BaseActivity {
    /**
     * MIME filter for the gallery pick in AlbumPhoto, so any image type can be chosen.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Absolute path of the image file that TouXing uploads. saveImage(Bitmap) sets it, and so does
     * startCamera, whose result (code 1) is then cropped from this path.
     */
    private String mPhotoPath;
    private File file;
    /**
     * Views are bound by id through the annotation; those marked click = true are sent to
     * widgetClick.
     */
    @BindView(id = R.id.mine_headImv, click = true)
    private CircleImageView headImv;
    @BindView(id = R.id.mine_name_tv)
    private TextView nameTv;
    @BindView(id = R.id.mine_gender_tv)
    private TextView genderTv;
    @BindView(id = R.id.mine_age_tv)
    private TextView ageTv;
    @BindView(id = R.id.mine_occupation_tv)
    private TextView occupationTv;
    @BindView(id = R.id.rl_head_portrait, click = true)
    private RelativeLayout rl_head_portrait;
    @BindView(id = R.id.rl_name, click = true)
    private RelativeLayout rl_name;
    @BindView(id = R.id.rl_gender, click = true)
    private RelativeLayout rl_gender;
    @BindView(id = R.id.rl_age, click = true)
    private RelativeLayout rl_age;
    @BindView(id = R.id.rl_occupation, click = true)
    private RelativeLayout rl_occupation;

    /**
     * Copies of the stored profile values, refreshed by GetUser; the age and occupation dialogs
     * overwrite userAge and userJOb before they are saved.
     */
    private String userId;
    private String userNick;
    private String userGender;
    private String userAge;
    private String userJOb;
    private String userHeadImg;
    private String userHeadImgUrl;
    /**
     * Bitmap returned by the crop activity; saveImage(photo) writes it to disk, and onDestroy
     * recycles it.
     */
    private Bitmap photo = null;
    private Bitmap cropBitmap = null;
    private String murl;
    /**
     * Numeric gender sent as user_gender: 1 when the stored gender is "1", otherwise 2.
     */
    private int userGenderint;
    /**
     * Non-cancelable progress dialog shown while the avatar is processed; only the network
     * callbacks dismiss it.
     */
    private ProgressDialog dialoge = null;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.personal_data_layout);
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("个人资料");
        showLeftHotArea();
        initdata();
        // Created after initdata, so it exists before any dialog or upload callback checks
        // isShowing on it.
        dialoge = new ProgressDialog(this);
        dialoge.setTitle("");
        dialoge.setMessage("正在努力上传中请稍候...");
        dialoge.setCancelable(false);
    }

    private void initdata() {
        GetUser();
    }

    /**
     * Reads all seven profile values with "" as the default, so none is null, then pushes them
     * into the views. It runs after every preference write so the fields match what is stored
     * before UserSignInHttp sends them.
     */
    private void GetUser() {
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        userNick = PreferenceHelper.readString(aty, "User", "userNick", "");
        userGender = PreferenceHelper.readString(aty, "User", "userGender", "");
        userAge = PreferenceHelper.readString(aty, "User", "userAge", "");
        userJOb = PreferenceHelper.readString(aty, "User", "userJOb", "");
        userHeadImg = PreferenceHelper.readString(aty, "User", "userHeadImg", "");
        userHeadImgUrl = PreferenceHelper.readString(aty, "User", "userHeadImgUrl", "");
        GlideUtils.loadImage(PersonalDataActivity.this,userHeadImgUrl,headImv);
        nameTv.setText(""+userNick);
        // Any value other than "1" counts as female: an empty stored gender "" shows 女 and sets
        // userGenderint to 2.
        if(userGender.equals("1")){
            genderTv.setText("男");
            userGenderint=1;
        }else{
            genderTv.setText("女");
            userGenderint=2;
        }
        // The literal text "null" is shown as blank, the same as an empty value.
        if (StringUtils.isEmpty(userAge) || userAge.equals("null")) {
            ageTv.setText("");
        } else {
            ageTv.setText(userAge);
        }

        if (StringUtils.isEmpty(userJOb) || userJOb.equals("null")) {
            occupationTv.setText("");
        } else {
            occupationTv.setText(userJOb);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that is still live, because recycling twice is not allowed.
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // The avatar picker opens only when write-external-storage permission is already
            // granted; otherwise a toast asks the user to enable it.
            case R.id.rl_head_portrait:
                if (existsSdcard(PersonalDataActivity.this)) {
                    AlbumPhoto();//选取头像
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty,"请开启软件存储权限");
                }
                break;
            case R.id.rl_name:
                // Request code 99 is handled in onActivityResult; a result whose "type" extra is 1
                // causes a reload and a profile post.
                Intent intent = new Intent(aty, GetNickActivity.class);
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_age:
                showAgeDialog();
                break;
            case R.id.rl_gender:
                showGenderDialog();
                break;
            case R.id.rl_occupation:
                showOccupationDialog();
                break;
        }
    }

    //判斷 SD 卡存儲權限
    public static Boolean existsSdcard(Context context) {
        // Checks whether the permission is granted, not whether storage is present, and never asks
        // for it; the result is a boxed Boolean.
        if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * The two option rows only change userGenderint; nothing is saved until the submit view is
     * tapped.
     */
    private void showGenderDialog() {
        final MyBottomDialog2 dialog = new MyBottomDialog2(aty);
        dialog.show();
        final String[] msString = {"男", "女"};
        dialog.setStr(msString);
        dialog.setTitle("请选择性别");
        dialog.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.carportdetail_cancleTv:
                        dialog.dismiss();
                        break;
                    case R.id.carportdetail_rb1:
                        if(userGenderint==1){

                        }else{
                            userGenderint=1;
                        }

                        break;
                    case R.id.carportdetail_rb2:
                        if(userGenderint==2){

                        }else{
                            userGenderint=2;
                        }
                        break;

                    case R.id.carportdetail_rb4:
                        dialog.dismiss();
                        break;
                    case R.id.carportdetail_subTv:
                        // Compares the choice with the stored string. If "1" is stored and the
                        // user picks 男 (1), "1".equals("1") is true, so a "repeated choice" toast
                        // is shown and the dialog stays open.
                        if(userGender.equals(""+userGenderint)){
                            MyToastUtil.createToastConfig().ToastShow(aty,"选择重复");
                        }else{
                            // The value is written first, so GetUser derives userGenderint again
                            // from storage before UserSignInHttp sends it.
                            PreferenceHelper.write(aty, "User", "userGender", ""+userGenderint);
                            GetUser();
                            UserSignInHttp();
                            dialog.dismiss();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Options 1–4 map to array indices 0–3. Submitting without picking one saves the userJOb value
     * that is already loaded.
     */
    private void showOccupationDialog() {
        final MyBottomDialog2 dialog = new MyBottomDialog2(aty);
        dialog.show();
        final String[] msString = {"上班族", "创业族", "自由职业", "其他"};
        dialog.setStr(msString);
        dialog.setTitle("请选择职业");
        dialog.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.carportdetail_cancleTv:
                        dialog.dismiss();
                        break;
                    case R.id.carportdetail_rb1:
                        userJOb = msString[0];
                        break;
                    case R.id.carportdetail_rb2:
                        userJOb = msString[1];
                        break;
                    case R.id.carportdetail_rb3:
                        userJOb = msString[2];
                        break;
                    case R.id.carportdetail_rb4:
                        userJOb = msString[3];
                        break;
                    case R.id.carportdetail_subTv:
                        // The stored occupation is the label itself, for example 自由职业, not an
                        // index.
                        PreferenceHelper.write(aty, "User", "userJOb", "" + userJOb);
                        GetUser();
                        UserSignInHttp();
                        dialog.dismiss();
                        break;

                }
            }
        });
    }


    /**
     * Works like the occupation dialog: the chosen bracket label, for example 90后, becomes userAge
     * and is stored as it is.
     */
    private void showAgeDialog() {
        final MyBottomDialog2 dialog = new MyBottomDialog2(aty);
        dialog.show();
        final String[] msString = {"70后", "80后", "90后", "其他"};
        dialog.setStr(msString);
        dialog.setTitle("请选择年龄");
        dialog.setListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.carportdetail_cancleTv:
                        dialog.dismiss();
                        break;
                    case R.id.carportdetail_rb1:
                        userAge = msString[0];
                        break;
                    case R.id.carportdetail_rb2:
                        userAge = msString[1];
                        break;
                    case R.id.carportdetail_rb3:
                        userAge = msString[2];
                        break;
                    case R.id.carportdetail_rb4:
                        userAge = msString[3];
                        break;
                    case R.id.carportdetail_subTv:
                        PreferenceHelper.write(aty, "User", "userAge", "" + userAge);
                        GetUser();
                        UserSignInHttp();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Posts every profile field as form parameters with a signature and a 30000 ms connection
     * timeout. The nickname comes from userNick as loaded from preferences.
     */
    private void UserSignInHttp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_head_img", userHeadImg);
        params.put("user_nick", userNick);
        params.put("user_gender", userGenderint + "");
        params.put("user_age", userAge);
        params.put("user_job", userJOb);
        System.out.println("-----------onError" + params.toString());
        // The signature is computed over the six entries already in the map, so it must be added
        // last; a parameter put after this line would not be signed.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("http://api.service.example/api/user/edit_user_info")
                .params(params)
                .build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                if (dialoge.isShowing()) {
                    dialoge.dismiss();
                }
                MyToastUtil.createToastConfig().ToastShow(aty, "修改资料失败");
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("-----------arg0 = " + arg0);
                // The body must be JSON holding an integer "code" and a string "message"; the
                // progress dialog is dismissed before the code is checked.
                if (arg0 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg0);
                        int code = jsonObject.getInt("code");
                        String data = jsonObject.getString("message");
                        if (dialoge.isShowing()) {
                            dialoge.dismiss();
                        }
                        if (code == 200) {
                            // On success the nickname is also copied into a second preference
                            // file, "hc_cclive_treasure".
                            PreferenceHelper.write(aty, "hc_cclive_treasure", "userNick", userNick);
                            MyToastUtil.createToastConfig().ToastShow(aty, "修改资料成功");
                        } else if (!data.equals("用户信息修改失败")) {
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (data.getIntExtra("type", 0) == 1) {
                setResult(RESULT_OK);
                GetUser();
                UserSignInHttp();
            }
        } else 	if (requestCode == 5 && resultCode != RESULT_OK && data != null) {
            // 成功的裁剪结果在下方统一处理
            Bundle extras = data.getExtras();
            System.out.println("-----------ssss 4  ");
            if (extras != null && resultCode == RESULT_OK) {
                dialoge.show();
                photo = extras.getParcelable("data");
                mHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                System.out.println("-----------ssss 4  null");
            }
        }
        if (resultCode == RESULT_OK) {
            // Runs for every successful result, including code 99, before the code-specific steps.
            ImageCacheUtils.deletePic(SDUtils.getSDCardPath(PersonalDataActivity.this));//删除缓存图片
            // Camera capture: the image was written to mPhotoPath through EXTRA_OUTPUT, so that
            // path is cropped.
            if (requestCode == 1) {
                System.out.println("-----------ssss 1");
                if (mPhotoPath != null) {
                    File mphotoPhile = new File(mPhotoPath);
                    startPhotoZoom(mPhotoPath);
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty,"空");
                }
            } else if (requestCode == 2) {//相冊圖片
                System.out.println("-----------ssss 2");
                if (data == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty,"选择图片文件出错");
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty,"选择图片文件出错");
                    return;
                }
                String[] proj = {MediaStore.Images.Media.DATA};
                // The file path read from the DATA column is what startPhotoZoom needs, because it
                // builds its own URI from a path.
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String img_path = cursor.getString(column_index);
                File mphotoPhile = new File(img_path);
                startPhotoZoom(img_path);
                cursor.close();
            } else if (requestCode == 3) {
                // Pickers on API 19 and up may return document URIs, so MultiMedia.getPath turns
                // the URI into a file path.
                Uri uri = data.getData();
                Log.i(TAG, "onActivityResult: ======="+uri.getPath());
                String path = MultiMedia.getPath(this, uri);
                System.out.println("-----------ssss 3  " + path);
                File mphotoPhile = new File(path);
                startPhotoZoom(path);
            }else if (requestCode == 5) {
                // The crop result carries the bitmap in the "data" extra because startPhotoZoom
                // asks for return-data. The progress dialog is shown, and one second later message
                // 1 saves the bitmap.
                Bundle extras = data.getExtras();
                System.out.println("-----------ssss 4  ");
                if (extras != null) {
                    dialoge.show();
                    photo = extras.getParcelable("data");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    System.out.println("-----------ssss 4  null");
                }
            }

        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, the UI thread. Message 1 saves
     * photo; saveImage then posts message 0, which starts the upload.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                   TouXing();
                    break;
                case 1:
                    saveImage(photo);//bitmap转图片
                    break;
            }
        }
    };


    /**
     * Uploads the file at mPhotoPath as the multipart field "file" with a fixed file name, signed
     * over user_id only. On code 200 it stores the returned URL and id, reloads, and calls
     * UserSignInHttp so the new id is sent as user_head_img.
     */
    private void TouXing() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils
                .post()
                .addFile("file", "messenger_01.png", new File(mPhotoPath))
                .url("http://api.service.example/api/user/upload_user_head_img")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("UPLOADUSERHEADIMG-----------onError");
                        if (dialoge.isShowing()) {
                            dialoge.dismiss();
                        }
                        MyToastUtil.createToastConfig().ToastShow(aty,"头像上传失败");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("UPLOADUSERHEADIMG-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String data = jsonObject.getString("message");
                                if (code == 200) {
                                    // A successful reply nests "file_url" and "file_id" inside a
                                    // "data" object; file_id is what the profile post sends.
                                    JSONObject joParser = jsonObject.getJSONObject("data");
                                    String fileurl = joParser.getString("file_url");
                                    String fileid = joParser.getString("file_id");
                                    PreferenceHelper.write(aty, "User", "userHeadImgUrl", "" + fileurl);
                                    PreferenceHelper.write(aty, "User", "userHeadImg", "" + fileid);
                                    GetUser();
                                    UserSignInHttp();
                                    MyToastUtil.createToastConfig().ToastShow(aty,"头像上传成功");
                                    if (dialoge.isShowing()) {
                                        dialoge.dismiss();
                                    }
                                } else {
                                    // A non-200 reply shows the server's message as a toast.
                                    MyToastUtil.createToastConfig().ToastShow(aty,""+data);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Starts the system crop activity on the image at photoPath, asking for a square 120 by 120
     * result returned as a bitmap under request code 5. On API 24 (N) and up a content URI is
     * used, because passing a file URI to another app throws FileUriExposedException.
     */
    public void startPhotoZoom(String photoPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过MediaStore获取content类型的Uri
            uri = getImageContentUri(aty, new File(photoPath));
        } else {
            uri = Uri.fromFile(new File(photoPath));
        }
        intent.setDataAndType(uri, "image/*");
        intent.setDataAndType(uri, "image/*");
        // 授权应用读取 Uri
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 授权应用写入 Uri
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");


        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //设置要显示的头像大小
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 5);
    }

    /**
     * 查询图片文件对应的 content Uri，不存在时插入媒体库
     */

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, ""+id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Downsizes the file through PictureUtil.getSmallBitmap, saves it as a timestamped JPEG in the
     * storage directory, then runs the cache cleanup on that directory.
     */
    public void saveImage(File pictureFile) {
        String path = SDUtils.getSDCardPath(this) + "/" + System.currentTimeMillis() + ".jpg";
        Bitmap picture = PictureUtil.getSmallBitmap(pictureFile.getPath());
        ImageCacheUtils.mSaveAlbumPhoto(this, picture, path);
        ImageCacheUtils.deletePic(SDUtils.getSDCardPath(this));
    }
    /**
     * Saves the cropped bitmap to "<storage path>/<current millis>.jpg" and keeps that path in
     * mPhotoPath, so TouXing uploads exactly this file.
     */
    public void saveImage(Bitmap photo ) {
        String path = SDUtils.getSDCardPath(this) + "/" + System.currentTimeMillis() + ".jpg";
        ImageCacheUtils.mSaveAlbumPhoto(PersonalDataActivity.this, photo, path);
        ImageCacheUtils.deletePic(SDUtils.getSDCardPath(PersonalDataActivity.this));
        mPhotoPath = path;
        // The new avatar shows right away, before the upload finishes.
        headImv.setImageBitmap(photo);//显示
        // Message 0 starts TouXing one second after the file is saved.
        mHandler.sendEmptyMessageDelayed(0, 1000);
        System.out.println("-----------ssss 5  " + mPhotoPath);

    }

    /**
     * The request code depends on the API level (19 and up gives 3, below gives 2) because the two
     * cases return URIs that must be resolved differently.
     */
    private void AlbumPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        if (Build.VERSION.SDK_INT >= 19) {
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(intent, 2);
        }

    }

    /**
     * Uses a timestamped file under the storage path as the capture target; the camera writes
     * there, and result code 1 crops it.
     */
    public void startCamera() {
        Intent mswitch = new Intent();
        mswitch.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        mPhotoPath = SDUtils.getSDCardPath(this) + "/CCSHBPicture" + System.currentTimeMillis() + ".jpg";
        if (mPhotoPath != null) {
            mswitch.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));//表示设置这次获取回来的Intent的数据是已uri的形式返回
            startActivityForResult(mswitch, 1);
        }
    }
}
