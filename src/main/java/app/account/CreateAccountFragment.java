/*
 * Builds a QR code from a username, an optional password and an optional note, then lets the user
 * zoom, save, print, email, share or clear it. onCreateView wires the form, and the create button
 * fills the shared accountText and qrBitmap fields that every toolbar action reads. The toolbar
 * listeners are attached only after the first successful create, so the toolbar buttons do nothing
 * before that. On Android M and later, save, email and share first check the storage write
 * permission. If it is missing, they request it with code 12, and onRequestPermissionsResult
 * explains the refusal or sends the user to the app settings.
 */
package app.account;

import android.Manifest;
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
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;

public class CreateAccountFragment extends Fragment {

	ImageButton barcodeImage;
	EditText userField, passwordField, noteField;
	CheckBox showPasswordCheck;
	ImageView printButton, saveButton, mmsButton, shareButton, deleteButton, backButton;
	Button createButton;

	/**
	 * Empty until the first successful create. It then holds the "User:/Pass:/Note:" text encoded
	 * in the QR code, which is also used as the print, email and share text.
	 */
	String accountText = "";
	/**
	 * Null until the first create. Print checks for null, but the other toolbar actions pass it to
	 * AppUtils unchecked.
	 */
	Bitmap qrBitmap;
	/**
	 * Set in onCreateView only when the fragment is attached. Otherwise it stays null, and every
	 * dialog, toast and intent below would get a null context.
	 */
	Activity activity = null;

	/**
	 * The dialog title asks whether to include the credentials. Yes puts accountText in the mail
	 * body, and No sends an empty body. In both cases the QR image is attached when it can be
	 * cached.
	 */
	private void showEmailDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
		dialog.setTitle(getString(R.string.title_dialog_show_user_password));
		dialog.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  "");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.text_send_qrcode));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, accountText);
				emailIntent.putExtra("compose_mode", true);
				Uri attachmentUri = AppUtils.saveBitmapToCache(activity, qrBitmap);
				if (attachmentUri != null) {
					emailIntent.setDataAndType(attachmentUri, activity.getContentResolver().getType(attachmentUri));
					emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
					emailIntent.setType("image/*");	
				}
				activity.startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_send_via)));
			}
		});
		dialog.setNegativeButton(getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,  "");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.text_send_qrcode));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailIntent.putExtra("compose_mode", true);
				Uri attachmentUri = AppUtils.saveBitmapToCache(activity, qrBitmap);
				if (attachmentUri != null) {
					emailIntent.setDataAndType(attachmentUri, activity.getContentResolver().getType(attachmentUri));
					emailIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
					emailIntent.setType("image/*");	
				}
				activity.startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_send_via)));
			}
		});
		dialog.create().show();		
	}

	/**
	 * Same yes/no choice as the email dialog. Yes adds accountText as EXTRA_TEXT and No leaves the
	 * text out.
	 */
	private void showShareDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
		dialog.setTitle(getString(R.string.title_dialog_show_user_password));
		dialog.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.setType("text/plain");
				Uri attachmentUri = AppUtils.saveBitmapToCache(activity, qrBitmap);
				if (attachmentUri != null) {
					shareIntent.setDataAndType(attachmentUri, activity.getContentResolver().getType(attachmentUri));
					shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
					shareIntent.setType("image/*");				
				}
				shareIntent.putExtra(Intent.EXTRA_TEXT,accountText);	
				shareIntent.putExtra("compose_mode", true);
				activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_via)));
			}
		});
		dialog.setNegativeButton(getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Unlike the yes branch, no type is set here, so the intent has a type only when
				// the bitmap could be cached.
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);             
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri attachmentUri = AppUtils.saveBitmapToCache(activity, qrBitmap);
				if (attachmentUri != null) {
					shareIntent.setDataAndType(attachmentUri, activity.getContentResolver().getType(attachmentUri));
					shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
					shareIntent.setType("image/*");
				}
				shareIntent.putExtra("compose_mode", true);
				activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_via)));
			}
		});
		dialog.create().show();		
	}

	/**
	 * Returns true only when ContextCompat reports PERMISSION_GRANTED for the host activity.
	 */
	private boolean hasPermission(String permission) {
		if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
    	return false;
	}

	private void openAppSettings() {		
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		intent.setData(uri);
		// Started through the activity, so the 101 result is delivered to the activity rather than
		// this fragment.
		activity.startActivityForResult(intent, 101);
	}

	private void requestPermission(String perm, int requestCode) {
		String []perms = { perm }; 
        // Uses the fragment's requestPermissions, so the answer arrives in this fragment's
        // onRequestPermissionsResult with the same request code.
        requestPermissions(perms, requestCode);
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGranted = false;
        switch (requestCode) {
        	case 12:
		        if (grantResults.length > 0) {         
					permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			        if (permissionGranted) {
			        	// Granting does not resume the action that asked for permission, so the
			        	// user is told to press the button again.
			        	toast.ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), toast.ToastHelper.TOAST_STYLE_DEFAULT, 1).show();			        		
			        } else {
	        			if (getActivity() == null) return;
	        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            			// If a rationale should be shown, the dialog offers to ask again.
	            			// Otherwise the system will not prompt any more, and the only route
	            			// left is the app settings screen.
	            			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			        			View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
			        			
			        			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
			        			
			        			builder.setCustomTitle(view);
			        			
			        			TextView messagePerm = (TextView)view.findViewById(R.id.message_permission);        			
			        			
			        			messagePerm.setText(getString(R.string.message_storage));
								
								builder.setPositiveButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
						            	dialog.cancel();                    	
										// Re-requests with the same code 12, so the answer loops
										// back through this method.
										requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},12);
									}
								});
						        	
								builder.setNegativeButton(getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});
								
								builder.show();
							} else {
			        			View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
			        			
			        			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
			        			
			        			builder.setCustomTitle(view);
			        			
			        			TextView messagePerm = (TextView)view.findViewById(R.id.message_permission);        			
			        			
			        			messagePerm.setText(getString(R.string.message_storage_ask_again));
			        			
								builder.setPositiveButton(getString(R.string.goto_setting),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										openAppSettings();
									}
								});					
								
								builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});					
								builder.show();
	    					}
	    				}
					}
		        }
	        	break;
        }
   	}

	/**
	 * Called after each successful create, and it replaces the earlier listeners. Save, email and
	 * share pass through the same check on M and later: a missing permission triggers request 12,
	 * and a granted one runs the action. Below M they run directly.
	 */
	public void setButtonListeners() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
					else
						AppUtils.showImageNameDialog(activity, "ACCOUNT", qrBitmap);
				}
				else
					AppUtils.showImageNameDialog(activity, "ACCOUNT", qrBitmap);
			}
		});
		
		mmsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
					else
						showEmailDialog();
				}
				else 
					showEmailDialog();
			}
		});
		
		// Restarts the activity with its own intent to clear the form
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Finishing and restarting with the same intent brings back an empty form. Passing
				// 0,0 to both overridePendingTransition calls suppresses the exit and enter
				// animations.
				activity.finish();
				activity.overridePendingTransition(0, 0);
				startActivity(activity.getIntent());
				activity.overridePendingTransition(0, 0);
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
					else
						showShareDialog();				
				}
				else
					showShareDialog();				
			}
		});

		printButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Guards against printing before any code exists. qrBitmap is normally set by the
				// time this listener is attached.
				if (qrBitmap != null) {
					AppUtils.showPrintDialog(activity, "ACCOUNT", accountText, qrBitmap, true);
				}
			}
		});
	}

	/**
	 * setFocusable(false) drops the current focus from each field. setFocusableInTouchMode(true)
	 * then makes the field focusable by touch again. Hiding the cursors leaves no field looking
	 * active after a create.
	 */
	public void resetFocus() {
		userField.setFocusable(false);
		userField.setFocusableInTouchMode(true);
		noteField.setFocusable(false);
		noteField.setFocusableInTouchMode(true);
		passwordField.setFocusable(false);
		passwordField.setFocusableInTouchMode(true);
		userField.setCursorVisible(false);
		passwordField.setCursorVisible(false);
		noteField.setCursorVisible(false);
	}
	
	/**
	 * Each touch listener makes the cursor visible again after resetFocus hid it. It returns false
	 * so the EditText still handles the touch itself.
	 */
	public void setTouchListeners() {
		userField.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userField.setCursorVisible(true);
				return false;
			}
		});
		passwordField.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				passwordField.setCursorVisible(true);
				return false;
			}
		});
		noteField.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				noteField.setCursorVisible(true);
				return false;
			}
		});
	}

	@Override
	public void onDestroyView() {		
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_account, container, false);
		// Replaces the process-wide VM policy with a builder that has no checks enabled, so no
		// VM-policy violations are detected from this point on.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		        .build());
		
		if (getActivity() != null) 
			activity = this.getActivity();

		backButton = (ImageView) rootView.findViewById(R.id.imageBackAcivity);
		
		// Pushes the back button below the status bar by adding AppUtils.statusBarHeight to the
		// dimension margin_top_button_back. This assumes the button's parent is a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.backButton.getLayoutParams();
		params.setMargins(0, AppUtils.statusBarHeight + this.getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);		

		barcodeImage = (ImageButton) rootView.findViewById(R.id.imgBarcodeCreate);
		TextView title = (TextView) rootView.findViewById(R.id.title_frag_create_code);
		createButton = (Button) rootView.findViewById(R.id.buttonCreat);

		AppUtils.applyLayoutForAspectRatio(activity, barcodeImage, title, createButton);

		printButton = (ImageView) rootView.findViewById(R.id.toolPrint);
		saveButton = (ImageView) rootView.findViewById(R.id.toolSave);
		mmsButton = (ImageView) rootView.findViewById(R.id.toolMMS);
		shareButton = (ImageView) rootView.findViewById(R.id.toolShare);
		deleteButton = (ImageView) rootView.findViewById(R.id.toolDelete);

		userField = (EditText) rootView.findViewById(R.id.User);
		passwordField = (EditText) rootView.findViewById(R.id.Password);
		noteField = (EditText) rootView.findViewById(R.id.Note);
		showPasswordCheck = (CheckBox) rootView.findViewById(R.id.ShowPassword);
		// The password starts masked. The checkbox listener below switches between masked and
		// plain.
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		
		// Printing is offered only from KitKat on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) printButton.setVisibility(View.GONE);
		
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// A null transformation shows the raw text. Changing the transformation resets the
				// selection, so the cursor is then moved back to the end of the text.
				passwordField.setTransformationMethod(showPasswordCheck.isChecked() ? null : new PasswordTransformationMethod());
				passwordField.setSelection(passwordField.length());
			}
		});
		
		setTouchListeners();
		
		// Each field gets its own SelectionCallback instance for its text-selection action mode.
		userField.setCustomSelectionActionModeCallback(new SelectionCallback());
	    passwordField.setCustomSelectionActionModeCallback(new SelectionCallback());
	    noteField.setCustomSelectionActionModeCallback(new SelectionCallback());	    

	    createButton.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				resetFocus();
				// Only the username is required. A blank or whitespace-only username shows a toast
				// and shakes the field for 700 ms without changing the existing code.
				if(userField.getText().toString().trim().equals("")){
					toast.ToastHelper.makeText(activity, getString(R.string.username_not_empty), toast.ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
					YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.User));
				} else {
					accountText = "";
					// Each part is trimmed. For example, user " bob ", an empty password and note
					// "hi" give "User: bob\nNote: hi". The Note line has no trailing newline, and
					// a blank password or note omits its line entirely.
					accountText = "User: " + userField.getText().toString().trim() +"\n";
					if(!passwordField.getText().toString().trim().equals("")){
						accountText = accountText + "Pass: " + passwordField.getText().toString().trim() +"\n";
					}
					if(!noteField.getText().toString().trim().equals("")){
						accountText = accountText + "Note: " + noteField.getText().toString().trim();
					}
					// Renders the account text as a 400x400 QR code image file
					File file = net.glxn.qrgen.android.QRCode.from(accountText).withCharset("UTF-8").withSize(400,400).file();
					// The QR image is written to a file by QRGen and read back as a bitmap, which
					// is shared by the preview, history, print, email and share.
					qrBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap,10.0f,activity));
					
					// Records the code in history as a QR_CODE of the TEXT result type, with
					// accountText as both of the text arguments and an empty string in the slot
					// before them.
					AppUtils.saveToHistory(activity,com.google.zxing.BarcodeFormat.QR_CODE.toString(),com.google.zxing.client.result.ParsedResultType.TEXT.toString(), "",accountText,accountText,qrBitmap);
					// Tapping the preview zooms it with a 500 duration argument. This listener is
					// added only once a code exists.
					barcodeImage.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {						
							ImageZoomHelper imageZoomHelper = new ImageZoomHelper(getActivity());				
							imageZoomHelper.zoomIn(v, 500);
						}
					});
					// Attaching the toolbar listeners here ensures that save, email, share, print
					// and delete have a bitmap to work with.
					setButtonListeners();
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Delegates to the activity's back handling, and does nothing if the fragment has
				// been detached.
				if (getActivity() != null) getActivity().onBackPressed();
			}
		});
			
		return rootView;
	}
}
