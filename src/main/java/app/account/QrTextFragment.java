/*
 * Lets the user enter text or a URL, encodes it as a QR code image, shows it, and offers save,
 * MMS, share, print and reset actions. onCreateView copies stored screen metrics into static
 * AppUtils fields, finds the views, and encodes right away if the arguments carry "data_fragment";
 * otherwise the create button runs the same encoding. Encoding needs trimmed text that is not
 * empty and at most 2000 characters. The text, its type and the bitmap are kept in fields that the
 * action listeners read, and setButtonListeners attaches those listeners after each successful
 * encode. Storage permission requests use code 12 and are answered in onRequestPermissionsResult.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.layout.AppUtils;
import app.animation.ImageZoomHelper;
import app.prefs.DevicePrefs;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;

import net.glxn.qrgen.android.QRCode;
import com.google.zxing.BarcodeFormat;
import toast.ToastHelper;
import com.google.zxing.client.result.ParsedResultType;
import app.selection.SelectionCallback;

import java.io.File;

public class QrTextFragment extends Fragment {

	Button createButton;
	ImageButton qrCodeButton;
	ImageView backButton, printButton, saveButton, mmsButton, shareButton, deleteButton;
	EditText contentEditText;
	/**
	 * Last generated QR image, null until the first successful encode; the save, MMS, share and
	 * print listeners all read it.
	 */
	Bitmap qrBitmap;
	Space topSpace, bottomSpace;

	/**
	 * contentText holds the trimmed text last encoded; contentType is "URL" or "TEXT" after an
	 * encode and labels the save and print dialogs.
	 */
	String contentText = "", contentType = "";
	/**
	 * Set in onCreateView and used as the Context for every dialog, toast and helper call, so it
	 * is null for anything that runs before the view is created.
	 */
	Activity activity = null;
	private DevicePrefs preferences;

	/**
	 * True only when the permission is currently granted; it works for any permission string, not
	 * just storage.
	 */
	private boolean hasStoragePermission(String permName)
	{
		int perm = ContextCompat.checkSelfPermission(activity, permName);
		return (perm == PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Looks up the platform dimen "status_bar_height"; getIdentifier returns 0 when it is absent,
	 * so the height falls back to 0 px.
	 */
	private int getStatusBarHeight() { 
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	private void openAppSettings()
	{
		// Opens the system details screen for this package, where a permission the user blocked
		// from being asked again can still be granted by hand.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		intent.setData(uri);
		activity.startActivityForResult(intent, 101);
	}
	private void requestPermission(String permName, int reqID)
	{
		String[] perms = {permName};
		// Uses the fragment's own requestPermissions, so the answer arrives in this fragment's
		// onRequestPermissionsResult rather than only the activity's.
		requestPermissions(perms, reqID);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only code 12, the storage request made by the action buttons, is handled; other codes
		// fall through silently.
		if(requestCode == 12){
			// An empty result array, as after an interrupted request, shows nothing.
			if (grantResults.length > 0){

				boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				// The blocked action is not retried automatically, so the toast tells the user to
				// tap the button again.
				if(permissionGranted == true) {
					Toast advice = ToastHelper.makeText(activity, 
							getString(R.string.press_again_pass_permission),
							ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG);
					advice.show();
				} else {
					if (getActivity() == null) return;
					// On denial, a true rationale means the user can still be asked, so the dialog
					// re-requests; false means asking no longer works, so the dialog offers the
					// settings screen instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							
							
							// Inflated with no parent because it becomes the dialog's custom
							// title, which also holds the message text.
							View views = LayoutInflater.from(activity).inflate(
								R.layout.layout_custom_title_message_need_permission, null);
							AlertDialog.Builder k = new AlertDialog.Builder(
								activity, R.style.Theme_Custom_Alert_Dialog);
							k.setCustomTitle(views);
							
							TextView textView = 
							((TextView)views.findViewById(R.id.message_permission));
							textView.setText(getString(R.string.message_storage));
							k.setPositiveButton(getString(R.string.button_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
										
										// Re-requests with code 12 so the new answer loops back
										// into this same method.
										requestPermissions(new String[]
											{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
									}
								});
							k.setNegativeButton(getString(R.string.button_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
									}
								});
							k.show();
						}	
						else
						{
							

							View views = LayoutInflater.from(activity).inflate(
								R.layout.layout_custom_title_message_need_permission, null);
							AlertDialog.Builder k = new AlertDialog.Builder(
								activity, R.style.Theme_Custom_Alert_Dialog);
							k.setCustomTitle(views);

		    				TextView textView =
								((TextView)views.findViewById(R.id.message_permission));
							textView.setText(getString(R.string.message_storage_ask_again));
							
							k.setPositiveButton(getString(R.string.goto_setting),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
										
										openAppSettings();
									}
								});
							k.setNegativeButton(getString(R.string.button_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
									}
								});
							k.show();
						}
					}
				}
			}
		}
	}

	/**
	 * Attaches the action-button listeners; it runs after every successful encode and replaces
	 * earlier listeners, and this file sets none on these buttons before the first code exists.
	 */
	public void setButtonListeners(){
		//Events
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 

				// From API 23 storage access is granted at runtime; below that it is granted at
				// install, so the action runs directly.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if(hasStoragePermission(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
					{
						
						// Without the permission only the request is made; the save itself waits
						// for the next tap.
						requestPermission(
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					}
					else
					{
						
						// contentType goes to the name dialog alongside the bitmap to be saved.
						AppUtils.showImageNameDialog(activity, contentType, qrBitmap);

					}
				}
				else
				{
					
					AppUtils.showImageNameDialog(activity, contentType, qrBitmap);

				}

			}});

		//Send bitmap as MMS (Multimedia Messaging Service)
		mmsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same permission gate as save, then hands the bitmap and encoded text to
				// AppUtils.shareBitmap.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if(hasStoragePermission(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
					{
						
						requestPermission(
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					}
					else
					{
						
						AppUtils.shareBitmap(activity, qrBitmap, contentText);

					}
				}
				else
				{
					
					AppUtils.shareBitmap(activity, qrBitmap, contentText);

				}

			}});

		//Delete: restart the activity
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing and restarting with the same intent recreates the screen from its
				// original extras; overridePendingTransition(0, 0) after each step suppresses both
				// animations.
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(activity.getIntent());
				activity.overridePendingTransition(0, 0);
			}});

		//Share
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same permission gate as save before passing bitmap and text to
				// shareBitmapWithText.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if(hasStoragePermission(
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == false)
					{
						
						requestPermission(
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					}
					else
					{
						
						AppUtils.shareBitmapWithText(activity, qrBitmap, contentText);

					}
				}
				else
				{
					
					AppUtils.shareBitmapWithText(activity, qrBitmap, contentText);

				}

			}});

		//Print
		printButton.setOnClickListener (new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Printing needs no storage permission here and is skipped until a bitmap exists.
				if(qrBitmap != null){
					AppUtils.showPrintDialog(activity, contentType, contentText, qrBitmap, true);
				}
			}});
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.frag_text_url, container, false);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.build());
		// When detached, the previous activity reference is kept.
		if (getActivity() != null) activity = getActivity();

		//Device preferences
		preferences = new DevicePrefs(activity);

		// These static fields are process-wide and are overwritten from the saved preferences each
		// time this view is created.
		AppUtils.aspectRatio = preferences.getSaveRatioScreenSize();
		AppUtils.navBarFlag = preferences.getHeightNavigationBar();
		AppUtils.screenWidth = preferences.getWidthDevice();
		AppUtils.screenHeight = preferences.getHeightDevice();
		AppUtils.screenDensity = preferences.getDensityDevice();
		//

		//Back button
		backButton = (ImageView) view.findViewById(R.id.imageBackAcivity);
		// getStatusBarHeight returns pixels, and that pixel value is stored in statusBarHeight. The
		// back button's top margin is the status bar height plus margin_top_button_back, for
		// example 24 + 16 = 40 px.
		AppUtils.statusBarHeight = getStatusBarHeight();
		RelativeLayout.LayoutParams params = 
			(RelativeLayout.LayoutParams)backButton.getLayoutParams();
		params.setMargins(0, AppUtils.statusBarHeight +
			getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);
		//

		//Views from layout
		qrCodeButton = (ImageButton)view.findViewById(R.id.imgBarcodeCreate);
		TextView titleFragCreateCode = 
			(TextView) view.findViewById(R.id.title_frag_create_code);
		contentEditText = (EditText) view.findViewById(R.id.editTextContent);
		topSpace = (Space) view.findViewById(R.id.space_top_frag_text_url);
		bottomSpace = (Space) view.findViewById(R.id.space_bottom_frag_text_url);

		// Runs after the five views are found, because it is handed those references to size.
		AppUtils.applyAspectLayout(activity, qrCodeButton,
								   titleFragCreateCode, contentEditText,
								   topSpace, bottomSpace);



		printButton = (ImageView)view.findViewById(R.id.toolPrint);
		saveButton = (ImageView)view.findViewById(R.id.toolSave);
		mmsButton = (ImageView) view.findViewById(R.id.toolMMS);
		shareButton = (ImageView)view.findViewById(R.id.toolShare);
		deleteButton = (ImageView)view.findViewById(R.id.toolDelete);
		//
		createButton = (Button) view.findViewById(R.id.buttonCreat);
		//Custom editText-selection
		contentEditText.setCustomSelectionActionModeCallback(new SelectionCallback());

		//Printing is hidden below API level 19
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			printButton.setVisibility(View.GONE);
		}
		// Claims the gesture so a scrolling parent does not steal it while the text field scrolls,
		// then releases it on ACTION_UP; ACTION_MASK strips the pointer-index bits, and returning
		// false leaves normal EditText handling in place.
		contentEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentEditText.setCursorVisible(true);
				if (v.getId() == R.id.editTextContent) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});
		//Read out the string passed in the arguments
		Bundle data = getArguments();
		// When arguments exist, the passed text is placed in the field and encoded at once,
		// without a tap.
		if (data != null) {
			contentEditText.setText(data.getString("data_fragment"));
			//Get content-String
			contentText = contentEditText.getText().toString().trim();
			// Turning focusable off drops focus, and focusableInTouchMode(true) makes the field
			// focusable again on the next tap; together with the hidden cursor this leaves no
			// keyboard focus after encoding.
			contentEditText.setFocusable(false);
			contentEditText.setFocusableInTouchMode(true);
			contentEditText.setCursorVisible(false);

			// If contentText is not only white spaces, then create a QR code
			if(!contentText.equals("")){
				// A limit of 2000 characters after trimming: 2000 encodes, while 2001 shows the
				// size warning and shakes the field.
				if(contentText.length() <= 2000){
					//Notification
		    		Toast infoCreate = 
		    			ToastHelper.makeText(activity, getString(R.string.create_qr_code), 
		    			ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG);
		    		infoCreate.show();
					//Encode data
					StringBuilder src = new StringBuilder();
					ParsedResultType dest;
					
					contentType = "";
					if (URLUtil.isValidUrl(contentText)) {
						contentType = "URL";
						src.append("URL:").append(contentText);
						dest = ParsedResultType.URI;
					} else {
						src.append(contentText);
						contentType = "TEXT";
						dest = ParsedResultType.TEXT;
					}
					//Get the specific format name
					String qrDescription = dest.toString();
					// QRGen renders the UTF-8 payload into a 400x400 image file, which is decoded
					// back into qrBitmap.
					File qrFile = QRCode.from(new String(src)).withCharset("UTF-8").
						withSize(400, 400).file();
					//Set barcode bitmap into the button
					qrBitmap = BitmapFactory.decodeFile(qrFile.getAbsolutePath());
					// Shown with rounded corners of radius 10 built from the decoded bitmap.
					qrCodeButton.setImageDrawable(
						AppUtils.createRoundedDrawable(qrBitmap, 10.0F, activity));
					//Save to history list
					AppUtils.saveToHistory(activity, BarcodeFormat.QR_CODE.toString(),
						qrDescription, "", contentText, new String(src), qrBitmap);
					//Barcode-preview
					qrCodeButton.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Tapping the code zooms the image over 500 ms.
							new ImageZoomHelper(getActivity()).zoomIn(v, 500L);
						}});
					setButtonListeners();
				}
				else {
					ToastHelper.makeText(activity, getString(R.string.warning_data_too_big), 
						   ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
					// Shake lasts 700 ms with repeat(1) for the too-long case.
					YoYo.with(Techniques.Shake) 
						.duration(700) 
						.repeat(1) 
						.playOn(contentEditText);
				}
			}
			else {
				ToastHelper.makeText(activity, getString(R.string.text_not_empty), 
					   ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
				YoYo.with(Techniques.Shake) 
					.duration(700) 
					.repeat(1) 
					.playOn(contentEditText);
			}
		}

		//Create-Button
		createButton.setOnClickListener(new View.OnClickListener() {

			// Same checks and encoding as the argument path; contentText, contentType and qrBitmap
			// change only when the checks pass, so a rejected attempt leaves the previous code and
			// its listeners active.
			public void onClick(View v) {

				contentEditText.setFocusable(false);
				contentEditText.setFocusableInTouchMode(true);
				contentEditText.setCursorVisible(false);

				// Whitespace-only input is treated as empty here too.
				if(contentEditText.getText().toString().trim().equals("")){

					ToastHelper.makeText(activity, getString(R.string.text_not_empty), 
						   ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
					YoYo.with(Techniques.Shake) 
						.duration(700) 
						.repeat(1) 
						.playOn(activity.findViewById(R.id.editTextContent));
				}
				else {
					// The same 2000-character limit as the argument path, measured on the trimmed
					// text.
					if(contentEditText.getText().toString().trim().length() <= 2000){
						//Encode data
						StringBuilder src = new StringBuilder();
						ParsedResultType dest;
						
						contentType = "";
						contentText = contentEditText.getText().toString().trim();
						if (URLUtil.isValidUrl(contentText)) {
							contentType = "URL";
							src.append("URL:").append(contentText);
							dest = ParsedResultType.URI;
						} else {
							src.append(contentText);
							contentType = "TEXT";
							dest = ParsedResultType.TEXT;
						}
						//Get the specific format name
						String qrDescription = dest.toString();
						
						File qrFile = QRCode.from(new String(src)).withCharset("UTF-8").
							withSize(400, 400).file();
						//Set barcode bitmap into the button
						qrBitmap = BitmapFactory.decodeFile(qrFile.getAbsolutePath());
						qrCodeButton.setImageDrawable(
							AppUtils.createRoundedDrawable(qrBitmap, 10.0F, activity));
						//Save to history list
						AppUtils.saveToHistory(activity, BarcodeFormat.QR_CODE.toString(),
							qrDescription, "", contentText, new String(src), qrBitmap);
						//Barcode-preview
						qrCodeButton.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								new ImageZoomHelper(getActivity()).zoomIn(v, 500L);
							}});
						// Rewires the action buttons so they act on the newly generated code.
						setButtonListeners(); 
					}
					else {
						ToastHelper.makeText(activity, getString(R.string.warning_data_too_big), 
							   ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
						YoYo.with(Techniques.Shake) 
							.duration(700) 
							.repeat(1) 
							.playOn(activity.findViewById(R.id.editTextContent));
					}
				}
			}});


		//Back button
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against a click arriving after the fragment is detached from its
				// activity.
				if (getActivity() != null) getActivity().onBackPressed();
			}
		});
		return view;
	}
	/**
	 * Only delegates to super; the view fields keep their references until the next onCreateView
	 * reassigns them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
