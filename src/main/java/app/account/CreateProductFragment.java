/*
 * Lets the user pick a one-dimensional barcode format from a spinner, type data, check it against
 * per-format rules, render it to a bitmap, and show it in a rounded preview, store it in history,
 * and then print, save or share it. onCreateView wires everything together. The spinner listener
 * sets barcodeFormat and resets state and buttons. The generate listener validates the input and
 * fills barcodeBitmap, contentType and contentLabel; only after a success does
 * setToolClickListeners attach the handlers that read those shared fields. On Android M and later,
 * the save, MMS and share actions first go through a WRITE_EXTERNAL_STORAGE request with code 12,
 * and onRequestPermissionsResult turns a denial into a retry or settings dialog.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;
import com.gallavik.freebarcodegenerator.BetterSpinner.BetterSpinner;
import com.gallavik.freebarcodegenerator.R;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import captcha.CaptchaImages;
import app.selection.SelectionCallback;
import toast.ToastHelper;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateProductFragment extends Fragment{
	/**
	 * Host activity captured in onCreateView. Every toast, dialog, permission check and AppUtils
	 * call goes through it, so it stays null until the view has been created.
	 */
	Activity activity = null;
	
	EditText dataInput;
	Button generateButton;
	BetterSpinner typeSpinner;
	ImageButton createButton;
	LinearLayout productLayout;

	ImageView printButton;
	ImageView shareButton;
	ImageView saveButton;
	ImageView mmsButton;
	ImageView deleteButton;
	ImageView backButton;
	
	/**
	 * Last rendered barcode. It is set to null at the start of each generation and read at click
	 * time by the tool listeners, so they act on the latest image.
	 */
	Bitmap barcodeBitmap;
	/**
	 * content holds the trimmed input. contentType and contentLabel stay empty until a render
	 * succeeds, and are cleared when the format changes or a new generation starts.
	 */
	String content = "";
	String contentType = "";
	String contentLabel = "";
	/**
	 * Null until the user picks a spinner entry, which is why the generate handler rejects a null
	 * format before anything else.
	 */
	BarcodeFormat barcodeFormat;

	private boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}
	/**
	 * Opens this app's system details screen, the remaining route to the permission once the user
	 * has chosen not to be asked again. Request code 101 goes to the activity, not to this
	 * fragment.
	 */
	private void openAppSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, 101);
	}
	private void requestPermission(String permission, int requestCode) {
		// Uses the fragment's own requestPermissions so the result is delivered to this fragment's
		// onRequestPermissionsResult.
		requestPermissions(new String[]{permission}, requestCode);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only code 12, the storage request from the save, MMS and share buttons, is handled. An
		// empty grantResults array, as from an interrupted request, is ignored.
		if (requestCode == 12 && grantResults.length > 0){
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The original action is not retried after the grant, so the user is told to press
				// the button again.
				ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG).show();
			} else {
				if (getActivity() == null) {
					return;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// True means the user denied without choosing never ask again, so asking again
					// is still possible. False after a denial means further requests would be
					// refused without a prompt, so the else branch offers the settings screen.
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						LayoutInflater inflater1 = LayoutInflater.from(activity);
						View dialogLayout1 = inflater1.inflate(R.layout.layout_custom_title_message_need_permission, null);
						AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
						builder1.setCustomTitle(dialogLayout1);
						TextView messageTv1 = dialogLayout1.findViewById(R.id.message_permission);
						messageTv1.setText(getString(R.string.message_storage));
						builder1.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								// Reissues the same code 12 request, so the outcome comes back
								// into this method.
								requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
							}
						});
						builder1.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder1.show();

					} else {
						LayoutInflater inflater1 = LayoutInflater.from(activity);
						View dialogLayout1 = inflater1.inflate(R.layout.layout_custom_title_message_need_permission, null);
						AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
						builder1.setCustomTitle(dialogLayout1);
						TextView messageTv1 = dialogLayout1.findViewById(R.id.message_permission);
						messageTv1.setText(getString(R.string.message_storage_ask_again));
						builder1.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								openAppSettings();
							}
						});
						builder1.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder1.show();

					}
				}
			}
		}
		}

	
	public void setToolClickListeners()
	{
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Below M, storage permission is granted at install time, so the name dialog opens
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// When the permission is missing, nothing is saved on this click; the flow
						// continues in onRequestPermissionsResult.
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					} else {
						AppUtils.showImageNameDialog(activity, contentType, barcodeBitmap);
					}
				}

				else{
					AppUtils.showImageNameDialog(activity, contentType, barcodeBitmap);

				}
			}
		});
		mmsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					} else {
						AppUtils.shareBitmap(activity, barcodeBitmap, contentLabel);
					}
				}
				else{
					AppUtils.shareBitmap(activity, barcodeBitmap, contentLabel);

				}
			}
		});
		
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the screen by finishing the activity and starting it again with the same
				// intent, which discards the typed data, chosen format and bitmap. The zero
				// transitions make the restart look instant.
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(activity.getIntent());
				activity.overridePendingTransition(0, 0);
			}
		});
		
		// Uses the same permission gate as save and MMS; it differs from MMS only in which
		// AppUtils share call it makes with contentLabel.
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
					} else {
						AppUtils.shareBitmapWithText(activity, barcodeBitmap, contentLabel);
					}
				}

				else{
					AppUtils.shareBitmapWithText(activity, barcodeBitmap, contentLabel);
				}
				}
		});
		
		printButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Print has no permission gate but is skipped while no bitmap exists, for example
			// after a failed render.
			if(barcodeBitmap!= null){
			   AppUtils.showPrintDialog(activity, contentType, contentLabel, barcodeBitmap, false);
			}
		}
		});
	}
	public void prepareDataInput()
	{
		// setFocusable(false) drops focus from the field after generation.
		// setFocusableInTouchMode(true) makes it focusable again so the next touch can resume
		// editing.
		dataInput.setFocusable(false);
		dataInput.setFocusableInTouchMode(true);
		dataInput.setCursorVisible(false);
	}
	@SuppressLint("ClickableViewAccessibility")
	public void setDataTouchListener()
	{	
	dataInput.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Returning false lets the EditText still handle the touch normally; this listener
				// only makes the cursor visible again.
				dataInput.setCursorVisible(true);
				return false;
			}
		});
	}
	/**
	 * Computes the EAN check digit over every character except the last, which is where the check
	 * digit itself sits. Each character before the last must be a digit, or Integer.parseInt
	 * throws NumberFormatException.
	 */
	public int computeCheckDigit(String data)
	{
    int odds = 0;
    int evens = 0;

    for (int i = 0; i < data.length() - 1; i++) 
    {
        // Positions are 1-based, so odd positions (1, 3, 5, 7) weigh 3 and even ones weigh 1.
        int position = i + 1;
        int digit = Integer.parseInt(data.charAt(i) + "");

        if (position % 2 == 0) {
            evens += digit;
        } else {
            odds += digit;
        }
    }

    int graded = (3 * odds) + (1 * evens);
    // Example for 96385074: odd digits 9+3+5+7=24, even digits 6+8+0=14, graded 72+14=86, 86 % 10
    // = 6, and 10 - 6 = 4, matching the final 4.
    int computedChecksumDigit = 10 - (graded % 10);

    // A graded sum that is a multiple of 10 gives 10 - 0 = 10, which maps to 0 so the result is
    // always a single digit.
    if (computedChecksumDigit == 10) {
        computedChecksumDigit = 0;
    }

    return computedChecksumDigit;
	}

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.frag_product, container, false);
		// An empty builder produces a policy with no detections, and setVmPolicy replaces the
		// process-wide VM policy, not just one for this fragment.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());


		// activity is assigned only when the fragment is attached; later code dereferences it
		// without a further check.
		if (getActivity() != null)
		{
			activity = getActivity();
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
				rootView.findViewById(R.id.imageBackAcivity).getLayoutParams();	
		// The top margin is the dimen plus AppUtils.statusBarHeight. The params object is edited
		// in place, so the change applies to the back button looked up on the next line.
		params.setMargins(0, getResources().
					getDimensionPixelSize(R.dimen.margin_top_button_back)+ AppUtils.statusBarHeight, 0, 0);

				backButton = rootView.findViewById(R.id.imageBackAcivity);

		createButton = rootView.findViewById(R.id.imgBarcodeCreate);
		TextView titleCreateCode = rootView.findViewById(R.id.title_frag_create_code);
		productLayout = rootView.findViewById(R.id.linear_edittext_product);
		AppUtils.applyLayoutForAspectRatio( activity,createButton,titleCreateCode,productLayout);

		printButton = rootView.findViewById(R.id.toolPrint);
		saveButton = rootView.findViewById(R.id.toolSave);
		mmsButton = rootView.findViewById(R.id.toolMMS);
		shareButton = rootView.findViewById(R.id.toolShare);
		deleteButton = rootView.findViewById(R.id.toolDelete);
		generateButton = rootView.findViewById(R.id.buttonCreat);
		dataInput = rootView.findViewById(R.id.Data);
		typeSpinner = rootView.findViewById(R.id.spinner1);
		
		// hide print button in SDK <19
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			printButton.setVisibility(View.GONE);
		}
		
		// Spinner positions index this array, and the switch below maps positions 0 to 8 to
		// formats, so the array order must match that switch.
		final String[] optionsArray =  getResources().getStringArray(R.array.typecode);	

		ArrayAdapter<String> adapter= new ArrayAdapter<String>(activity,
				R.layout.better_spinner_formatcode_fragproduct, optionsArray);
		typeSpinner.setAdapter(adapter);
		
		// set background spinner;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			typeSpinner.setDropDownBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shadow_spinner_create_code_product));
		}
		else
		{
			typeSpinner.setDropDownBackgroundDrawable(activity.getResources().getDrawable(R.drawable.spinner_wifi_bg_list_item_spinner_security_wifi));
		}
		typeSpinner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
			{

				// Changing the format discards the input, the previous result and the preview
				// image, since data valid for one format may be invalid for the next.
				dataInput.setText("");
				
				contentType = "";
				content = "";
				contentLabel = "";
				createButton.setImageResource(R.drawable.ic_create_barcode);
				
				// Each position sets the format and a keyboard: text with sentence capitals for
				// CODE_128, all capitals for CODE_39 and CODE_93, and numeric for the rest. A
				// position past 8 keeps the previous format and input type.
				switch (position) {
				case 0:
					barcodeFormat = BarcodeFormat.CODE_128;
					dataInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					break;
				case 1:
					barcodeFormat = BarcodeFormat.CODE_39;
					dataInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					break;
				case 2:
					barcodeFormat = BarcodeFormat.CODE_93;
					dataInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					break;		
				case 3:
					barcodeFormat = BarcodeFormat.EAN_13;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 4:
					barcodeFormat = BarcodeFormat.EAN_8;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 5:
					barcodeFormat = BarcodeFormat.CODABAR;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 6:
					barcodeFormat = BarcodeFormat.UPC_E;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 7:
					barcodeFormat = BarcodeFormat.UPC_A;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 8:
					barcodeFormat = BarcodeFormat.ITF;
					dataInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				default:
					break;
				}
				
				
				// Tools and preview stay disabled until generate succeeds, so no action runs on a
				// bitmap made for another format.
				printButton.setEnabled(false);
				saveButton.setEnabled(false);
				mmsButton.setEnabled(false);
				shareButton.setEnabled(false);
				deleteButton.setEnabled(false);
				createButton.setEnabled(false);

				typeSpinner.clearFocus();
			}
		});
		typeSpinner.clearFocus();
		setDataTouchListener();
        // Using Custom selection action mode :
        dataInput.setCustomSelectionActionModeCallback(new SelectionCallback());

		generateButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) 
			{
				// Ends editing before validation, hiding the cursor whatever the outcome.
				prepareDataInput();
				
				// Checks run in order: missing format, then blank input after trimming, then the
				// format rules. Each failure shows a toast and shakes the view at fault.
				if(barcodeFormat == null)
				{
					ToastHelper.makeText(activity, getString(R.string.format_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
					YoYo.with(Techniques.Shake)
					.duration(700)
					.repeat(1)
					.playOn(activity.findViewById(R.id.spinner1));
				}
				else if (dataInput.getText().toString().trim().equals("")) 
				{
					ToastHelper.makeText(activity, getString(R.string.data_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
					YoYo.with(Techniques.Shake)
					.duration(700)
					.repeat(1)
					.playOn(activity.findViewById(R.id.Data));
				}
				else
				{	
					content = dataInput.getText().toString().trim();
					
					// CODE_128 is capped at 80 characters by an immediate return, before the TOAST
					// block runs.
					if(barcodeFormat == BarcodeFormat.CODE_128 && content.length() > 80)
					{
						ToastHelper.makeText(activity, getString(R.string.max_80_character), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
						YoYo.with(Techniques.Shake)
						.duration(700)
						.repeat(1)
						.playOn(activity.findViewById(R.id.Data));
						return;
					}
					String toastMess = null;
					// Labeled block: each format check stores a message and uses break TOAST to
					// skip the remaining checks, so only the first failure is reported. At most
					// one format's checks run, and a null toastMess afterwards means the input
					// passed.
					TOAST : 
					{
				        if (barcodeFormat == BarcodeFormat.CODE_39)
				        {
				        	
				        	// Symbols are tested before lowercase letters, so "ab#" reports the
				        	// symbol message, not the capitals one.
				        	Pattern patternSymbol = Pattern.compile("[!@#&*()_=|<>?{}\\[\\]~]");
				            Pattern patternLetter = Pattern.compile("[a-z]");

				            Matcher matcherSymbol = patternSymbol.matcher(content);
				            Matcher matcherLetter = patternLetter.matcher(content);
				            
				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
				            if(matcherLetter.find())
				            {
				            	toastMess  = getString(R.string.data_is_caplock);
				                break TOAST;
				            }
				        }
				        if (barcodeFormat == BarcodeFormat.CODE_93)
				        {
				        	// Length over 25 is tested before content, so a long lowercase string
				        	// reports the length message.
				        	if (content.trim().length() > 25) {
				        		toastMess  = getString(R.string.max_25);
				                break TOAST;
							}
				        	Pattern patternLetter = Pattern.compile("[a-z]");	
				        	Matcher matcherLetter = patternLetter.matcher(content);
				        	
				        	 if(matcherLetter.find())
					            {
					            	toastMess  = getString(R.string.data_is_caplock);
					                break TOAST;
					            }
				        	 
				        	// Flags any character outside the listed set. The set includes the
				        	// range from '+' to '.', which also covers ',', so the check after
				        	// this one rejects commas separately.
				        	Pattern patternSymbol = Pattern.compile("[^[A-Z]\\p{Digit} +-.$/%]");
				           

				            Matcher matcherSymbol = patternSymbol.matcher(content);
				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special_no_utf8);
				                break TOAST;
				            }
				            Matcher matcherSymbolCode93 = Pattern.compile(",").matcher(content);
				            if (matcherSymbolCode93.find())
				            {
				                toastMess = getString(R.string.no_special_no_utf8);
				                break TOAST;
				            }
				        }	        
				        if (barcodeFormat == BarcodeFormat.EAN_13)
				        {
				        	
				        	// EAN_13 is checked only for the listed symbols and an exact length of
				        	// 13. There is no letter test and no check-digit test in this branch.
				        	Pattern patternSymbol = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
				            Matcher matcherSymbol = patternSymbol.matcher(content);

				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
				            
				        	 if((content.length() != 13))
				        	 {
				        		 toastMess = getString(R.string.input_13_digits);
				                 break TOAST;
				        	 }
				        }
				        // UPC_A follows the same shape as EAN_13, with 12 characters.
				        if (barcodeFormat == BarcodeFormat.UPC_A)
				        {
				        	
				        	Pattern patternSymbol = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
				            Matcher matcherSymbol = patternSymbol.matcher(content);

				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
				            
				        	 if((content.length() != 12))
				        	 {
				        		 toastMess = getString(R.string.input_12_digits);
				                 break TOAST;
				        	 }
				        }
				        // EAN_8 and UPC_E share the symbol check and the 8-character length. Only
				        // EAN_8 then verifies its last digit through computeCheckDigit.
				        if (barcodeFormat == BarcodeFormat.EAN_8 || barcodeFormat == BarcodeFormat.UPC_E)
				        {
				        	Pattern patternSymbol = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
				            Matcher matcherSymbol = patternSymbol.matcher(content);

				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
				            
				        	 if((content.length() != 8) && (barcodeFormat == BarcodeFormat.EAN_8 || barcodeFormat == BarcodeFormat.UPC_E))
				        	 {
				        		 toastMess = getString(R.string.input_8_digits);
				                 break TOAST;
				        	 }
				        	 else
				        	 {
				        		 if (content.length() == 8 && barcodeFormat == BarcodeFormat.EAN_8)
				        		 {
				        			 // Compares the computed digit, as a one-character string,
				        			 // with the final character. For example, "96385075" computes
				        			 // 4, which differs from 5, so the input is rejected.
				        			 String checkEAN = String.valueOf(computeCheckDigit(content));
				        			 if(!Objects.equals(checkEAN, content.substring(content.length() - 1)))
			 				        {
				        				toastMess = getString(R.string.digist_checksum_wrong_end);
			 				            break TOAST;
			 				        }
				        		 }
				        	 }
				        }
				        if (barcodeFormat == BarcodeFormat.CODABAR)
				        {
				        	// '$', '+', '-', '.', '/' and ':' are not in this symbol set, so they
				        	// pass, while any ASCII letter is rejected. No length limit applies to
				        	// CODABAR.
				        	Pattern patternSymbol = Pattern.compile("[!@#%&*()_=|<>?{}\\[\\]~]");
				            Pattern patternLetter = Pattern.compile("[a-zA-Z]");

				            Matcher matcherSymbol = patternSymbol.matcher(content);
				            Matcher matcherLetter = patternLetter.matcher(content );
				            
				            if (matcherSymbol.find())
				            {
				                toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
					        if(matcherLetter.find())
					        {
					        	toastMess  = getString(R.string.no_alphabet);
			                    break TOAST;
					        }
				        }
				        // ITF uses the same symbol and letter checks as CODABAR, then requires
				        // exactly 14 characters.
				        if (barcodeFormat == BarcodeFormat.ITF)
				        {
				        	Pattern patternSymbol = Pattern.compile("[!@#%&*()_=|<>?{}\\[\\]~]");
				            Pattern patternLetter = Pattern.compile("[a-zA-Z]");

				            Matcher matcherSymbol = patternSymbol.matcher(content);
				            Matcher matcherLetter = patternLetter.matcher(content);
				            
				            if (matcherSymbol.find())
				            {
				            	toastMess = getString(R.string.no_special);
				                break TOAST;
				            }
				            if(matcherLetter.find())
				            {
				            	toastMess  = getString(R.string.no_alphabet);
				                break TOAST;
				            }
				            if((content.length()!= 14))
				            {
				            	toastMess = getString(R.string.input_14_digits);
				                break TOAST;
				            }
				        }
					}
					if(toastMess != null)
					{							
					   ToastHelper.makeText(activity, toastMess, ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
				   	   YoYo.with(Techniques.Shake)
				   	   .duration(700)
				   	   .repeat(1)
				   	   .playOn(activity.findViewById(R.id.Data));
					}
					else
					{	
						// Cleared before rendering so a failed render leaves no label from an
						// earlier barcode.
						contentType = "";
						contentLabel = "";

						 printButton.setEnabled(true);
						 saveButton.setEnabled(true);
						 mmsButton.setEnabled(true);
						 shareButton.setEnabled(true);
						 deleteButton.setEnabled(true);
						 createButton.setEnabled(true);


						 // Create barcode bitmap :
						 barcodeBitmap = null;
						 try {
							 if (!content.equals("")) {
								 if (!(barcodeFormat == null)) {
									 // Each format has its own CaptchaImages renderer, chosen
									 // purely by the enum value.
									 switch (barcodeFormat) {
										 case CODE_128:
											 barcodeBitmap = CaptchaImages.renderTextDefault(content, barcodeFormat);
											 break;
										 case CODE_39:
											 barcodeBitmap = CaptchaImages.renderTextShort(content, barcodeFormat);
											 break;
										 case CODE_93:
											 barcodeBitmap = CaptchaImages.renderTextFullLength(content, barcodeFormat);
											 break;
										 case EAN_13:
											 barcodeBitmap = CaptchaImages.renderTextSplitSixSegments(content, barcodeFormat);
											 break;
										 case UPC_A:
											 barcodeBitmap = CaptchaImages.renderTextSplitFourSegments(content, barcodeFormat);
											 break;
										 case EAN_8:
											 barcodeBitmap = CaptchaImages.renderTextSplitFourEight(content, barcodeFormat);
											 break;
										 case UPC_E:
											 barcodeBitmap = CaptchaImages.renderTextSplitWithSpacing(content, barcodeFormat);
											 break;
										 case CODABAR:
											 barcodeBitmap = CaptchaImages.renderTextLargeFont(content, barcodeFormat);
											 break;
										 case ITF:
											 barcodeBitmap = CaptchaImages.renderTextSplitFiveSegments(content, barcodeFormat);
											 break;
									 }
								 }
							 }
						 } catch (WriterException e) {
							 ToastHelper.makeText(activity, getString(R.string.too_much_data), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
							 YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.Data));
						 }
						if(barcodeBitmap != null)
						{
							// add round corner :
							Drawable bitmapDrawable = AppUtils.createRoundedDrawable(barcodeBitmap, 10f, activity);
							createButton.setImageDrawable(bitmapDrawable);
							
							// The four retail formats are recorded as PRODUCT, with a product id
							// prefix on the label; the others are plain TEXT, with the raw content
							// as the label.
							if(barcodeFormat == BarcodeFormat.UPC_A
									|| barcodeFormat == BarcodeFormat.UPC_E
									|| barcodeFormat == BarcodeFormat.EAN_8
									|| barcodeFormat == BarcodeFormat.EAN_13)
							{
								contentType = ParsedResultType.PRODUCT.toString();
								contentLabel = getString(R.string.product_id)+ ": "+ content;
							}
							else
							{
								contentType = ParsedResultType.TEXT.toString();
								contentLabel = content;
							}

							// Called only after contentType and contentLabel are set, since both
							// are passed along with the format name, content and bitmap.
							AppUtils.saveToHistory(activity, barcodeFormat.toString(), contentType, "", contentLabel, content, barcodeBitmap);

							// The preview becomes tappable only after a success, and a new zoom
							// helper is created on each tap.
							createButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									new ImageZoomHelper(activity).zoomIn(v, 500);		
								}
							});		
							// Tool listeners are first attached here, so before the first success
							// the tool buttons have no handlers; later successes replace them.
							setToolClickListeners();
						}
						else
						{
							ToastHelper.makeText(activity, getString(R.string.no_utf8_special_checksum), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
					   	   YoYo.with(Techniques.Shake)
					   	   .duration(700)
					   	   .repeat(1)
					   	  .playOn(activity.findViewById(R.id.Data));
						}
					}
				}
		}
		});
		
		// Delegates to the activity's back handling, guarded in case the fragment is no longer
		// attached.
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity() != null)
				getActivity().onBackPressed();		
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() 
	{
		// Only the default teardown runs. The view fields keep their old references until the next
		// onCreateView assigns new ones.
		super.onDestroyView();
	} 
}
