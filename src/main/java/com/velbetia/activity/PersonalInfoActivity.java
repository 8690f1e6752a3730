/*
 * Shows and edits the signed-in user's profile and vehicle details, held in the shared
 * BaseApplication.mUserModel. Each row opens an editor screen or a picker through
 * startActivityForResult with a request code, and onActivityResult routes the reply back to the
 * matching TextView, so the on-screen text is the working copy of the edits. Avatar changes go
 * camera or gallery, then crop, then saveCropPhoto and updateIcon, which uploads at once. The
 * other fields are sent only when the submit button calls updateUserInfo, which reads the
 * TextViews through textOf and, on success, copies them into the user model. Empty values show as
 * the value_default placeholder and are turned back into "" before being sent or passed on.
 */
package com.velbetia.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velbetia.R;
import com.velbetia.base.BaseActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarModel;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.util.LoginUtil;
import com.velbetia.util.PhotoUtil;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;
import com.velbetia.util.UIHelper;
import com.velbetia.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Registered as the click listener for every row and button wired in initView, so onClick
 * dispatches on the clicked view's id.
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private CircleImageView mHeaderImg;
	private TextView mUserName, mUserGender, mUserIdCard, mUserAddress,
			mCarPlateNumber, mCarVIN, mCarEngine, mCarModel, mCarBuyYear;

	/**
	 * 1 means male, 0 anything else; seeded from the user model in initData, replaced by the
	 * gender editor's result, and sent as the sex field on submit.
	 */
	private int mGenderChoose;
	private Resources mResources;
	/**
	 * Path of the latest local photo file; set when the camera is launched so request 9 can find
	 * the shot, then set again to the saved crop before upload.
	 */
	private String mUploadPhotoPath;
	/**
	 * Default address found by getUserDefaultAddress; stays an empty model until an entry with
	 * IsDefault equal to 1 arrives.
	 */
	private PersonalAddressModel mAddressModel = new PersonalAddressModel();
	/**
	 * Car model picked in this session through request 7; while its model id is empty,
	 * updateUserInfo falls back to the user model's stored car.
	 */
	private CarModel mCarModelEntity = new CarModel();
	/**
	 * Every address with a non-empty id from the server reply, in reply order; the first one is
	 * shown when none is marked default.
	 */
	private List<PersonalAddressModel> mAddressModels = new ArrayList<PersonalAddressModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_layout);
		// Views must be bound before initData writes into them.
		initView();
		initData();
	}

	/**
	 * Binds the text fields into members and wires every clickable row to onClick; mResources is
	 * set first because initData and the later handlers read strings through it.
	 */
	private void initView() {
		mResources = getResources();
		Button btnBack = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titletxt = (TextView) findViewById(R.id.top_bar_center_txt);
		

		LinearLayout headImgLayout = (LinearLayout) findViewById(R.id.user_header_img_layout);
		LinearLayout userSexLayout = (LinearLayout) findViewById(R.id.user_sex_layout);
		LinearLayout userIdCardLayout = (LinearLayout) findViewById(R.id.user_idCard_layout);
		LinearLayout userAddressLayout = (LinearLayout) findViewById(R.id.user_address_layout);

		LinearLayout carPlateNumberLayout = (LinearLayout) findViewById(R.id.car_plate_layout);
		LinearLayout carVINLayout = (LinearLayout) findViewById(R.id.car_VIN_layout);
		LinearLayout carEngineLayout = (LinearLayout) findViewById(R.id.car_engine_layout);
		LinearLayout carModelLayout = (LinearLayout) findViewById(R.id.car_model_layout);
		LinearLayout carBuyYearLayout = (LinearLayout) findViewById(R.id.car_buyYear_layout);

		Button submitBtn = (Button) findViewById(R.id.user_info_submit_btn);

		mHeaderImg = (CircleImageView) findViewById(R.id.user_header_img);
		mUserName = (TextView) findViewById(R.id.user_name_txt);
		mUserGender = (TextView) findViewById(R.id.user_sex_txt);
		mUserIdCard = (TextView) findViewById(R.id.user_idCard_txt);
		mUserAddress = (TextView) findViewById(R.id.user_address_txt);

		mCarPlateNumber = (TextView) findViewById(R.id.car_plate_txt);
		mCarVIN = (TextView) findViewById(R.id.car_VIN_txt);
		mCarEngine = (TextView) findViewById(R.id.car_engine_txt);
		mCarModel = (TextView) findViewById(R.id.car_model_txt);
		mCarBuyYear = (TextView) findViewById(R.id.car_buyYear_txt);

		titletxt.setText(mResources.getString(R.string.user_personal_info));

		btnBack.setOnClickListener(this);
		headImgLayout.setOnClickListener(this);
		userSexLayout.setOnClickListener(this);
		userIdCardLayout.setOnClickListener(this);
		userAddressLayout.setOnClickListener(this);

		carPlateNumberLayout.setOnClickListener(this);
		carVINLayout.setOnClickListener(this);
		carEngineLayout.setOnClickListener(this);
		carModelLayout.setOnClickListener(this);
		carBuyYearLayout.setOnClickListener(this);

		submitBtn.setOnClickListener(this);

	}

	/**
	 * Fills each row from BaseApplication.mUserModel, which must already be populated; empty
	 * values go through infoShowOrPass and show the placeholder. The address row is filled later
	 * and asynchronously by getUserDefaultAddress.
	 */
	private void initData() {
		loadHeadImg(BaseApplication.mUserModel.getUserHeaderUrl());
		mUserName.setText(BaseApplication.mUserModel.getUserName());
		// Only the string "1" counts as male; any other sex value, including empty, shows female
		// and sets mGenderChoose to 0.
		if(StringUtils.isEquals("1", BaseApplication.mUserModel.getSex())) {
			mGenderChoose = 1;
			mUserGender.setText(mResources.getString(R.string.editor_user_male_txt));
		}else {
			mGenderChoose = 0;
			mUserGender.setText(mResources.getString(R.string.editor_user_female_txt));
		}
		infoShowOrPass(mUserIdCard, BaseApplication.mUserModel.getIdNumber(), true, null);
		getUserDefaultAddress(); // 通过网络加载用户默认地址

		infoShowOrPass(mCarPlateNumber, BaseApplication.mUserModel.getNumberPlate(), true, null);
		infoShowOrPass(mCarVIN, BaseApplication.mUserModel.getVIN1(), true, null);
		infoShowOrPass(mCarEngine, BaseApplication.mUserModel.getEngineNumber(), true, null);
		// The label is built only when a model type name exists: brand, series, type series with
		// its spaces removed, and type name, joined by single spaces; a type series of "A 4" shows
		// as "A4".
		if(!StringUtils.isEmpty(BaseApplication.mUserModel.getCarModel().getModelTypeName())) {
			infoShowOrPass(mCarModel, BaseApplication.mUserModel.getCarModel().getBrandName() + " " +
					BaseApplication.mUserModel.getCarModel().getSeriesName() + " " +
					BaseApplication.mUserModel.getCarModel().getModelTypeSeries().replace(" ", "") + " " + 
					BaseApplication.mUserModel.getCarModel().getModelTypeName(), true, null);
		}else {
			infoShowOrPass(mCarModel, "", true, null);
		}
		
		infoShowOrPass(mCarBuyYear, BaseApplication.mUserModel.getBuyYear(), true, null);
		
	}

	@Override
	public void onClick(View v) {

		// One intent is built per click; only the branches that open another screen use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			this.finish();
			break;

		case R.id.user_header_img_layout:
			changeUserImg();
			break;
		case R.id.user_sex_layout:
			intent.setClass(mContext,
					PersonalInfoEditActivity.class);
			// The requestCode extra repeats the code given to startActivityForResult, since
			// PersonalInfoEditActivity serves several rows; the current gender goes along as "1"
			// or "0".
			intent.putExtra("requestCode", 1);
			intent.putExtra("data", String.valueOf(mGenderChoose));
			startActivityForResult(intent, 1);
			break;
		case R.id.user_idCard_layout:
			intent.setClass(mContext,
					PersonalInfoEditActivity.class);
			intent.putExtra("requestCode", 2);
			// In pass mode infoShowOrPass puts the shown text into the "data" extra, or "" when
			// the row shows the placeholder, so the editor receives "" rather than the placeholder
			// text.
			infoShowOrPass(mUserIdCard, null, false, intent);
			startActivityForResult(intent, 2);
			break;
		case R.id.user_address_layout:
			intent.setClass(mContext,
					PersonalAddressActivity.class);
			// The address screen gets no current value, and its reply is handled under RESULT_OK
			// with a PersonalAddressModel extra rather than result code 1.
			intent.putExtra("requestCode", 3);
			startActivityForResult(intent, 3);
			break;

		case R.id.car_plate_layout:
			intent.setClass(mContext,
					PersonalInfoEditActivity.class);
			intent.putExtra("requestCode", 4);
			infoShowOrPass(mCarPlateNumber, null, false, intent);
			startActivityForResult(intent, 4);
			break;
		case R.id.car_VIN_layout:
			intent.setClass(mContext,
					PersonalInfoEditActivity.class);
			intent.putExtra("requestCode", 5);
			infoShowOrPass(mCarVIN, null, false, intent);
			startActivityForResult(intent, 5);
			break;
		case R.id.car_engine_layout:
			intent.setClass(mContext,
					PersonalInfoEditActivity.class);
			intent.putExtra("requestCode", 6);
			infoShowOrPass(mCarEngine, null, false, intent);
			startActivityForResult(intent, 6);
			break;
		case R.id.car_model_layout:                    // 选择车型界面
			intent.setClass(mContext,
					CarModelActivity.class);
			intent.putExtra("requestCode", 7);
			infoShowOrPass(mCarModel, null, false, intent);
			startActivityForResult(intent, 7);
			break;
		case R.id.car_buyYear_layout:
			// The purchase date is chosen in place with a dialog and stays on this screen until
			// submit.
			onChooseDate(mCarBuyYear);
			break;

		case R.id.user_info_submit_btn: // 修改用户信息
			// Nothing is sent while the user model has no user name.
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserName()))
				updateUserInfo();
			break;
		default:
			break;

		}
	}

	// 加载用户头像
	private void loadHeadImg(String imgUrl) {
		// Three forms of value: empty shows the default icon, a value not starting with "/" is
		// taken as Base64-encoded image bytes and decoded in place, and a value starting with "/"
		// is a server-relative path that gets the host prefix and is loaded by ImageLoader.
		if (StringUtils.isEmpty(imgUrl)) {
			mHeaderImg.setImageResource(R.drawable.icon_header_default);
		} else if (imgUrl != null && imgUrl.startsWith("/") == false) {
			byte[] imageAsBytes = Base64.decode(imgUrl.getBytes(), Base64.DEFAULT);
			mHeaderImg.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
		} else if (imgUrl != null && imgUrl.startsWith("/") == true) {
			String url = "http://www.appserver.example" + imgUrl;
			ImageLoader.getInstance().displayImage(url, mHeaderImg, BaseApplication.getDisplayImageOption());
		} else {
			mHeaderImg.setImageResource(R.drawable.icon_header_default);
		}
	}

	// 修改头像
		private void changeUserImg() {
			// Both choices end in onActivityResult, which hands the image to startPhotoZoom and
			// then the crop result to saveCropPhoto.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("修改头像")
					.setItems(new String[] { "拍照上传", "上传手机中的照片" },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										File targetDir = new File(Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/"
												+ "appfolder"
												+ "/Camera");
										// mkdirs creates the whole directory chain under external
										// storage; without it the empty target file below could
										// not be created.
										if (targetDir.exists() == false) {
											targetDir.mkdirs();
										}
										// A millisecond timestamp names each shot, so repeated
										// captures don't overwrite each other.
										String imgTempPath = Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/"
												+ "appfolder"
												+ "/Camera/"
												+ String.valueOf(System
														.currentTimeMillis())
												+ ".jpg";
										// Stored before the camera starts because the request 9
										// result carries no path; onActivityResult reads it back
										// from this field.
										mUploadPhotoPath = imgTempPath;
										File imgTemp = new File(imgTempPath);
										if (imgTemp.exists() == false) {
											try {
												imgTemp.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
										i.setAction("android.media.action.IMAGE_CAPTURE");
										// EXTRA_OUTPUT makes the camera write the full image into
										// that file instead of returning it in the intent.
										i.putExtra(MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(imgTemp));
										startActivityForResult(i, 9);
										break;
									case 1:
										Intent intent = new Intent(
												Intent.ACTION_PICK, null);
										// Picks from the media store's external images; the chosen
										// content Uri comes back as the result data for request
										// 10.
										intent.setDataAndType(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												"image/*");
										startActivityForResult(intent, 10);
										break;
									default:
										break;
									}
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		}

		/**
		 * 保存裁剪过后的自定义头像
		 * 
		 * @param picdata
		 */
		private void saveCropPhoto(Intent picdata) {
			// The crop screen returns the bitmap under "data" because startPhotoZoom asked for
			// return-data; it goes through PhotoUtil.toRoundCorner with 39 dip converted to
			// pixels, is shown, saved as a new JPEG and uploaded.
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				Bitmap mBitmap = bundle.getParcelable("data");
				mBitmap = PhotoUtil.toRoundCorner(mBitmap,
						UIHelper.dip2px(mContext, 39));
				// The toRoundCorner result is what is checked; when it is null nothing is shown,
				// saved or uploaded.
				if (mBitmap != null) {
					mHeaderImg.setImageBitmap(mBitmap);
					File targetDir = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ "appfolder" + "/Camera");
					if (targetDir.exists() == false) {
						targetDir.mkdirs();
					}
					String imgTempPath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ "appfolder"
							+ "/Camera/"
							+ String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					mUploadPhotoPath = imgTempPath;
					File imgTemp = new File(imgTempPath);
					if (imgTemp.exists() == false) {
						try {
							imgTemp.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// If the stream can't be opened, the method returns after showing the bitmap
					// but before writing or uploading it.
					FileOutputStream fout = null;
					try {
						fout = new FileOutputStream(imgTemp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					// Quality 100 is the highest JPEG setting; the file written here is what
					// updateIcon reads back and encodes.
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					try {
						fout.flush();
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mUploadPhotoPath = imgTempPath;
					
					// The upload runs only when a user id exists; the new avatar is already on
					// screen either way.
					if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID()) && 
							!StringUtils.isEmpty(mUploadPhotoPath))
					  updateIcon(BaseApplication.mUserModel.getUserID(), mUploadPhotoPath);

				}
			} else {
				Toast.makeText(mContext, "获取裁剪照片有问题了~",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent picdata) {
			// Request codes: 1 gender, 2 id card, 3 address, 4 plate, 5 VIN, 6 engine, 7 car
			// model, 9 camera, 10 gallery, 11 crop. Editor replies count as success with result
			// code 1, address, camera and gallery with RESULT_OK, and crop replies are handled
			// whenever data is present.
			switch (requestCode) {
			case 1:
				if (resultCode == 1) {
					// A reply of "1" means male; any other value is taken as female, matching
					// initData.
					String gender = picdata.getStringExtra("result");
					if(StringUtils.isEquals("1", gender)) {
						mGenderChoose = 1;
						mUserGender.setText(mResources.getString(R.string.editor_user_male_txt));
					}else {
						mGenderChoose = 0;
						mUserGender.setText(mResources.getString(R.string.editor_user_female_txt));
					}
				}
				break;

			case 2:
				if (resultCode == 1) {
					// Show mode, so an empty reply puts the placeholder back.
					infoShowOrPass(mUserIdCard, picdata.getStringExtra("result"), true, null);
				}
				break;
			case 3:
				if(resultCode == RESULT_OK){
					// Only the label changes; mAddressModel keeps the value loaded at start, and
					// updateUserInfo submits this label text.
					PersonalAddressModel model = (PersonalAddressModel) picdata.getSerializableExtra("addressModel");
					mUserAddress.setText(model.getRegion() + " " + model.getAddress());
				}			
				break;
			case 4:
				if (resultCode == 1) {
					infoShowOrPass(mCarPlateNumber, picdata.getStringExtra("result"), true, null);
				}
				break;
			case 5:
				if (resultCode == 1) {
					infoShowOrPass(mCarVIN, picdata.getStringExtra("result"), true, null);
				}
				break;
			case 6:
				if (resultCode == 1) {
					infoShowOrPass(mCarEngine, picdata.getStringExtra("result"), true, null);
				}
				break;
			case 7:
				if (resultCode == 1) {
					// Kept in mCarModelEntity so updateUserInfo sends it; the label uses the same
					// format as initData.
					mCarModelEntity = (CarModel) picdata.getSerializableExtra("result");
					mCarModel.setText(mCarModelEntity.getBrandName() + " " +
							mCarModelEntity.getSeriesName() + " " +
							mCarModelEntity.getModelTypeSeries().replace(" ", "") + " " + 
							mCarModelEntity.getModelTypeName());
				}
				break;
			case 9: 																	// 拍照上传获取返回的系统相机拍照照片
				if (resultCode == RESULT_OK) {
					// The photo lives on external storage, so it is read only while storage is
					// mounted.
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						if (!StringUtils.isEmpty(mUploadPhotoPath)) {
							File file = new File(mUploadPhotoPath);
							Uri uri = Uri.fromFile(file);
							startPhotoZoom(uri);
						} else {
							Toast.makeText(this, "没有获得图片存储路径", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 10: // 调用相册返回
				// A null intent here means the picker was left without a choice.
				if (picdata == null) {
					Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				} else {
					if (resultCode == RESULT_OK) {
						if (Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {
							Uri uri = picdata.getData();
							if (uri != null) {
								startPhotoZoom(uri);
							} else {
								Toast.makeText(this, "没有获得图片存储路径",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// With data present it goes to saveCropPhoto, which shows its own toast when the
			// extras bundle is missing.
			case 11:// 图片裁剪后返回
				if (picdata == null) {
					Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
				} else {
					saveCropPhoto(picdata);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * 裁剪图片
		 * 
		 * @param uri1
		 */
		private void startPhotoZoom(Uri uri1) {
			// Asks a crop activity for a square 1:1 crop scaled to 200 by 200 pixels and returned
			// inside the result intent, which comes back under request code 11.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri1, "image/*");
			intent.putExtra("crop", "true");
			// 裁剪比例 1:1
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 设置裁剪图片宽高
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 11);
		}

		/**
		 * 上传头像
		 * @param userID
		 * @param filePath
		 */
		private boolean updateIcon(String userID, String filePath) {
			// The progress dialog can't be cancelled and stays up until the SOAP callback
			// dismisses it on success, on a parse error or on failure.
			final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources()
					.getString(R.string.dialog_uploading_portrit_msg));
			sDialog.show();
			sDialog.setCancelable(false);
			sDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.main_color));
			
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			String uploadBuffer = null;
			// Reads the whole file into memory in 8192-byte chunks and Base64-encodes it as the
			// bytestr parameter; if reading fails the stack trace is printed and bytestr is sent
			// as null.
			try {
				FileInputStream fis = new FileInputStream(filePath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count = 0;
				// read returns -1 at end of file, which ends the loop.
				while ((count = fis.read(buffer)) >= 0)
				{
					baos.write(buffer, 0, count);
				}
				uploadBuffer = new String(org.kobjects.base64.Base64.encode(baos.toByteArray())); // 进行Base64编码
				fis.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			parameters.put("bytestr", uploadBuffer);
			parameters.put("userId", userID);
			SoapUtils.callService("FileUploadImage", parameters, new SoapUtils.WebServiceCallBack() {
				@Override
				public void onSucceed(SoapObject result) {
					try {
						// The reply's first property is JSON array text; the new avatar location
						// is the UserIcon of its first object.
						String imgUrl = new JSONArray(result.getProperty(0).toString()).getJSONObject(0).getString("UserIcon");
						if (!StringUtils.isEmpty(imgUrl)) {
							// Stored trimmed both in the shared user model and in the
							// user_info_file preferences under user_img_url; an empty value
							// changes neither.
							BaseApplication.mUserModel.setUserHeaderUrl(imgUrl
									.trim());
							SharedPreferences.Editor editor = getSharedPreferences(
									"user_info_file", MODE_PRIVATE)
									.edit();
							editor.putString("user_img_url", imgUrl.trim());
							editor.commit();
						}
						sDialog.dismissWithAnimation();
					} catch (Exception e) {
						sDialog.dismissWithAnimation();
					}
				}

				@Override
				public void onFailure(String result) {
					sDialog.dismissWithAnimation();
				}
			});
			// The upload is asynchronous, and false is returned in every case before the reply
			// arrives.
			return false;
		}

		/**
		 * Without a user id no request is made and the address row keeps its layout text.
		 */
		private void getUserDefaultAddress() {
			if(!StringUtils.isEmpty(BaseApplication.mUserModel.getUserID())) {
				HashMap<String, Object> parameters = new HashMap<>();
				parameters.put("uai_usrID", BaseApplication.mUserModel.getUserID());
				SoapUtils.callService("getUserAddressInfo", parameters, new SoapUtils.WebServiceCallBack() {
					
					@Override
					public void onSucceed(SoapObject result) {
						// A null result is ignored, leaving the row as it was.
						if(result != null) {
							try {
								String jsonStr = result.getProperty(0).toString();
								JSONArray addressArrays = new JSONArray(jsonStr);
								for(int i = 0; i < addressArrays.length(); i ++) {
									// Each element is re-parsed from its string form; a missing
									// key makes getString or getInt throw JSONException, which
									// stops the loop and shows the placeholder.
									JSONObject object = new JSONObject(addressArrays.getString(i));
									// Entries without an address id are skipped, so every model in
									// mAddressModels has one.
									if(!StringUtils.isEmpty(object.getString("Uai_guID"))) {
										PersonalAddressModel model = new PersonalAddressModel();
										model.setAddressId(object.getString("Uai_guID")); 				// 用户收货地址id
										model.setArea(object.getString("Uai_area"));	   					 // 收货地址所属地区
										model.setRegion(object.getString("Uai_provinces")); 							 // 收货地址的省份信息
										model.setAddress(object.getString("Uai_address")); 						     // 用户详细地址
										model.setPostCode(object.getString("Uai_zipCode")); 							 // 收货地址邮编
										model.setName(object.getString("Uai_consignee"));     						 // 用户收货人
										model.setPhone(object.getString("Uai_phoneNum")); 							     // 用户收货手机号
										model.setTelephone(object.getString("Uai_telephoneNum")); 						 // 用户固定电话
										model.setDefault(object.getInt("IsDefault")); 									 // 当前地址是否为默认地址
										// When several entries are marked default, the last one
										// wins because each overwrites mAddressModel.
										if(model.getDefault() == 1) {
											mAddressModel = model;
										}
										mAddressModels.add(model);
									}
								}
								// Display order is the default address, else the first listed one,
								// else the placeholder for an empty list; a reply with two entries
								// and neither having IsDefault 1 shows the first entry's region
								// and address.
								if(!StringUtils.isEmpty(mAddressModel.getAddressId())) {
									mUserAddress.setText(mAddressModel.getRegion() + " " + mAddressModel.getAddress());
								}else {
									if(mAddressModels.size() > 0) {
										if(!StringUtils.isEmpty(mAddressModels.get(0).getAddressId())) {
											mUserAddress.setText(mAddressModels.get(0).getRegion() + " " + mAddressModels.get(0).getAddress());
										}
									}else {
										mUserAddress.setText(mResources.getString(R.string.value_default));
									}
								}
								
							} catch (JSONException e) {
								mUserAddress.setText(mResources.getString(R.string.value_default));
							}
						}
					}
					
					@Override
					public void onFailure(String result) {
						mUserAddress.setText(mResources.getString(R.string.value_default));
					}
				});
			}
		}
		
		
		/**
		 * 对空信息展示状态进行处理
		 * @param textView 展示的信息控件
		 * @param info 展示的信息
		 * @param isShow 是否在展示页面展示信息
		 * @param intent 跳转信息内容的传递
		 */
		private void infoShowOrPass(TextView textView, String info, boolean isShow, Intent intent){
			// Show mode writes info, or the placeholder when info is null or empty; pass mode
			// ignores info and copies the row's current text into the "data" extra, with the
			// placeholder turned into "", so pass mode needs a non-null intent.
			if(isShow == true) {
				if(!StringUtils.isEmpty(info)) {
					textView.setText(info);
				}else {
					textView.setText(mResources.getString(R.string.value_default));
				}
			}else {
				if(!StringUtils.isEquals(textView.getText().toString(), mResources.getString(R.string.value_default))) {
					intent.putExtra("data", textView.getText().toString());
				}else {
					intent.putExtra("data", "");
				}
			}
		}
		
		/** The field's text, or "" while it shows the placeholder. */
		private String textOf(TextView textView) {
			String text = textView.getText().toString();
			// Used for every field that updateUserInfo sends and copies back, so the placeholder
			// text never reaches the server or the user model.
			return StringUtils.isEquals(text, mResources.getString(R.string.value_default)) ? "" : text;
		}

		/**
		 * When the row holds a date, its text is split on "-" and read as year, month and day
		 * numbers, with the month lowered by one because DatePickerDialog months start at 0;
		 * otherwise the dialog opens on today's date.
		 */
		private void onChooseDate(final TextView textView) {
			if(!StringUtils.isEmpty(textView.getText().toString()) && 
					!StringUtils.isEquals(mResources.getString(R.string.value_default), textView.getText().toString())) {
				String[] dates = textView.getText().toString().split("-");
				DatePickerDialog dialog = new DatePickerDialog(PersonalInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						// Builds zero-padded year-month-day text from the 0-based month: month 8
						// becomes "09", month 9 becomes "10", and day 7 becomes "07".
						String datePickStr = year
								+ "-"
								+ ((month < 9) ? ("0" + (month + 1)) : (month + 1))
								+ "-"
								+ ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
						textView.setText(datePickStr);
                    }
				}, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
				dialog.show();
				
				
			}else {
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(PersonalInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
						String datePickStr = year
								+ "-"
								+ ((month < 9) ? ("0" + (month + 1)) : (month + 1))
								+ "-"
								+ ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
						textView.setText(datePickStr);
                    }
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
				dialog.show();
			}
		}

		/**
		 * 修改用户信息
		 * 
		 */
		private void updateUserInfo() {
			final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
					.setTitleText("信息更新中……");
			sDialog.show();
			sDialog.setCancelable(false);
			sDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.main_color));
			
			// Values come from what the screen shows, not from the user model, except the user
			// name, which this screen never edits.
			HashMap<String, Object> userinfo = new HashMap<String, Object>();
			userinfo.put("userName", BaseApplication.mUserModel.getUserName());
			userinfo.put("sex", mGenderChoose);
			userinfo.put("idNumber", textOf(mUserIdCard));
			userinfo.put("VIN", textOf(mCarVIN));
			userinfo.put("engineNumber", textOf(mCarEngine));
			userinfo.put("numberPlate", textOf(mCarPlateNumber));
			// vehicleModels is a flat key:value; list such as
			// "car_model_id:12;car_brand_name:X;..."; the model picked in this session wins, then
			// the stored car, and with neither the string is empty.
			StringBuilder sb = new StringBuilder();
			if(!StringUtils.isEmpty(mCarModelEntity.getModelId())) {
				sb.append("car_model_id").append(":").append(mCarModelEntity.getModelId()).append(";");
				sb.append("car_brand_name").append(":").append(mCarModelEntity.getBrandName()).append(";");
				sb.append("car_series_name").append(":").append(mCarModelEntity.getSeriesName()).append(";");
				sb.append("car_type_series").append(":").append(mCarModelEntity.getModelTypeSeries()).append(";");
				sb.append("car_type_name").append(":").append(mCarModelEntity.getModelTypeName()).append(";");
				sb.append("car_brand_logo").append(":").append(mCarModelEntity.getBrandImgSrc()).append(";");
			}
			else if(StringUtils.isEmpty(mCarModelEntity.getModelId()) && !StringUtils.isEmpty(BaseApplication.mUserModel.getCarModel().getModelId())) {
				sb.append("car_model_id").append(":").append(BaseApplication.mUserModel.getCarModel().getModelId()).append(";");
				sb.append("car_brand_name").append(":").append(BaseApplication.mUserModel.getCarModel().getBrandName()).append(";");
				sb.append("car_series_name").append(":").append(BaseApplication.mUserModel.getCarModel().getSeriesName()).append(";");
				sb.append("car_type_series").append(":").append(BaseApplication.mUserModel.getCarModel().getModelTypeSeries()).append(";");
				sb.append("car_type_name").append(":").append(BaseApplication.mUserModel.getCarModel().getModelTypeName()).append(";");
				sb.append("car_brand_logo").append(":").append(BaseApplication.mUserModel.getCarModel().getBrandImgSrc()).append(";");
			}else {
				sb.append("");
			}
			userinfo.put("vehicleModels", sb.toString());
			userinfo.put("buyYear", textOf(mCarBuyYear));
			// The address sent is the displayed text, region and address joined by a space, or ""
			// for the placeholder.
			userinfo.put("address", textOf(mUserAddress));
			
			SoapUtils.callService("updateUserInfo", userinfo, new SoapUtils.WebServiceCallBack() {
				
				@Override
				public void onSucceed(SoapObject result) {
					try {
						// The first property must parse as an integer; above zero means accepted,
						// while zero or below, or non-numeric text, turns the same dialog into an
						// error alert with miss_messages.
						int resultCode = Integer.valueOf(result.getProperty(0).toString());
						if (resultCode > 0) {
							// Only after success are the edits copied into the shared user model,
							// through textOf so placeholders become ""; the car model is replaced
							// only when one was picked here.
							BaseApplication.mUserModel.setAddress(textOf(mUserAddress));
							BaseApplication.mUserModel.setBuyYear(textOf(mCarBuyYear));
							BaseApplication.mUserModel.setEngineNumber(textOf(mCarEngine));
							BaseApplication.mUserModel.setIdNumber(textOf(mUserIdCard));
							BaseApplication.mUserModel.setNumberPlate(textOf(mCarPlateNumber));
							BaseApplication.mUserModel.setSex(String.valueOf(mGenderChoose));
							if(!StringUtils.isEmpty(mCarModelEntity.getModelId())) BaseApplication.mUserModel.setCarModel(mCarModelEntity);
							BaseApplication.mUserModel.setVIN1(textOf(mCarVIN));
							// LoginUtil.setUserInfoFile receives the stored auto_login flag, or
							// false when it is absent.
							LoginUtil.setUserInfoFile(PreferencesUtils.getPreferences("user_info_file").getBoolean("auto_login", false));
							sDialog.dismissWithAnimation();
						}else {
							sDialog.dismissWithAnimation();
							sDialog.setTitleText(PersonalInfoActivity.this.getResources().getString(R.string.miss_messages))
		                    .showCancelButton(false)
		                    .setConfirmClickListener(null)
		                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					} catch (Exception e) {
						sDialog.dismissWithAnimation();
						sDialog.setTitleText(PersonalInfoActivity.this.getResources().getString(R.string.miss_messages))
	                       .showCancelButton(false)
	                       .setConfirmClickListener(null)
	                       .changeAlertType(SweetAlertDialog.ERROR_TYPE);
					}
				}
				
				@Override
				public void onFailure(String result) {
					// Transport failures use the no-network message instead of miss_messages.
					sDialog.dismissWithAnimation();
					sDialog.setTitleText(PersonalInfoActivity.this.getResources().getString(R.string.nonet_messages))
                    .showCancelButton(false)
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
				}
			});
		}
	

}
