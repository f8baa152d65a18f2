/*
 * An activity that shows a dialog asking for camera, microphone and storage access, and closes
 * itself once all of them are held. onCreate binds the three icon views to one shared click
 * listener, paints each icon as granted or pending, and then finishes at once if nothing is
 * missing. Each request method asks the system for one permission, and onRequestPermissionsResult
 * either marks that icon done or opens DialogAlert with a number that identifies the permission.
 * Every grant path ends in finishIfAllGranted, so the dialog stays open until the last of the
 * three is granted.
 */
package com.renvelor.callvideocupid.googlelite;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class DialogPermission extends Activity
{
	/**
	 * Views bound in onCreate and used by the request methods and the result handler to swap icon
	 * backgrounds; they are null until onCreate has run.
	 */
	ImageButton closeButton;
	CheckBox checkBox;
	ImageView cameraView, microphoneView, photosView;
	ImageView popupView;
	SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so each of the three must stay distinct.
     */
    public final int REQUEST_CAMERA=102;
    public final int REQUEST_RECORD_AUDIO=100;
    public final int REQUEST_STORAGE=101; 
    /**
     * Uses camera, record-audio and read-storage as the test for being done; write-storage is not
     * part of this check.
     */
    private void finishIfAllGranted()
    {
        // 모두 권한을 얻었을때, 액티비티 종료
        int cameraCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int storageCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (cameraCheckPermission==PackageManager.PERMISSION_GRANTED &&
                audioCheckPermission == PackageManager.PERMISSION_GRANTED &&
                storageCheckPermission == PackageManager.PERMISSION_GRANTED){
            finish();
        }
    }
    /**
     * 권한 허용 버튼의 아이콘을 변경
     */
    private void updatePermissionIcons()
    {
        // 권한 체크
        int cameraCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int storageCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // 권한 아이콘 변경
        if(cameraCheckPermission==PackageManager.PERMISSION_GRANTED){
            // Each view shows the shared done background when its permission is granted, otherwise
            // its own pending icon; this only reflects the current state and never asks for
            // anything.
            cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        }
        else{
            cameraView.setBackgroundResource(R.drawable.f1_btn_permission_camera);
        }

        if(audioCheckPermission==PackageManager.PERMISSION_GRANTED){
            microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        }
        else{
            microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_microphone);
        }
        if(storageCheckPermission==PackageManager.PERMISSION_GRANTED){
            photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);
        }
        else{
            photosView.setBackgroundResource(R.drawable.f1_btn_permission_storage);
        }
    }

    /**
     * 카메라 권한 요청
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission()
    {
        // 카메라 권한 체크
        int cameraCheckPermission = checkSelfPermission(Manifest.permission.CAMERA);
        // checkSelfPermission, shouldShowRequestPermissionRationale and requestPermissions are the
        // API 23 Activity methods, hence @TargetApi; on a denial the answer arrives later in
        // onRequestPermissionsResult under REQUEST_CAMERA.
        if (cameraCheckPermission != PackageManager.PERMISSION_GRANTED)
        {
            // 권한 체크 실패
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
            {
                // 한 번 액세스를 거부하면 다음에 권한을 요청하면 true가 반환
                // 거부 후, 다시 요청하는 이유를 설명해야하는 경우
                cameraView.setBackgroundResource(R.drawable.f1_btn_permission_camera);    // 아이콘 변경
            }
            // 권한 요청
            requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA);
        }
        else
        {
            // 권한 체크 성공(permitted)
            cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
            // Already granted, so the icon is set directly, and the dialog closes if the other
            // permissions are held too.
            finishIfAllGranted();
        }
    }
    /**
     * 마이크 권한 요청
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestAudioPermission()
    {
        // 마이크 권한 체크
        int audioCheckPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if( audioCheckPermission != PackageManager.PERMISSION_GRANTED )
        {
            // 권한 체크 실패
            if( shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) )
            {
                // 한 번 액세스를 거부하면 다음에 권한을 요청하면 true가 반환
                // 거부 후, 다시 요청하는 이유를 설명해야하는 경우
                microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_microphone);    // 아이콘 변경
            }
            // 권한 요청
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},REQUEST_RECORD_AUDIO);
        }
        else
        {
            // 권한 체크 성공(permitted)
            microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
            finishIfAllGranted();
        }
    }
    /**
     * 외부 저장장치 권한 요청
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission()
    {
        // 외부 저장장치 권한 체크
        int writePermissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage counts as missing if either read or write is denied, and both are requested
        // together, so grantResults for REQUEST_STORAGE arrives in that order: read first, then
        // write.
        if (writePermissionCheck != PackageManager.PERMISSION_GRANTED || readPermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            // 권한 체크 실패
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // 한 번 액세스를 거부하면 다음에 권한을 요청하면 true가 반환
                // 거부 후, 다시 요청하는 이유를 설명해야하는 경우
                photosView.setBackgroundResource(R.drawable.f1_btn_permission_storage);    // 아이콘 변경
            }
            // 권한 요청
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
        else
        {
            // 권한 체크 성공(permitted)
            photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
            finishIfAllGranted();
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestwindowfeature는 setcontentview 전에
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_dialog);
        
        closeButton = (ImageButton) findViewById(R.id.btn_permissiondialog_close);
        // The close listener and the checkbox listener each receive this activity.
        closeButton.setOnClickListener(new PermissionCloseListener(this));
        
        checkBox = (CheckBox) findViewById(R.id.tgg_permission_popup);
        checkBox.setOnCheckedChangeListener(new PermissionCheckListener(this));
        
        cameraView = (ImageView) findViewById(R.id.permission_camera);
        microphoneView = (ImageView) findViewById(R.id.permission_microphone);
        photosView = (ImageView) findViewById(R.id.permission_photos);
        
        // All three icons share the clickListener field.
        cameraView.setOnClickListener(clickListener);  
        microphoneView.setOnClickListener(clickListener);
        photosView.setOnClickListener(clickListener); 
        
        popupView = (ImageView) findViewById(R.id.img_permission_popup);
        // The popup image is decoded into a BitmapDrawable that this activity creates itself,
        // which is what allows onDestroy to recycle its bitmap.
        popupView.setBackgroundDrawable(new BitmapDrawable(getResources(),
    			BitmapFactory.decodeResource(getResources(), R.drawable.f1_img_popup_permissionrequest)));
        // Icons are painted from the current state first; then the activity finishes immediately
        // if nothing is left to ask for.
        updatePermissionIcons();
        finishIfAllGranted();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Frees the popup bitmap decoded in onCreate, finding the view again by its id rather than
    	// through popupView.
    	recycleBackground(findViewById(R.id.img_permission_popup));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // requestCode selects which permission answered; grantResults follows the order of the
        // array given to requestPermissions.
        switch (requestCode)
        {
            case REQUEST_RECORD_AUDIO: // 마이크 권한
            {
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, is handled the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    microphoneView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
                    finishIfAllGranted();
                }
                else
                {
                    // 이전에 거부하고, 다시 묻지 않음을 체크하면, 더 이상 권한을 요청하지 않고 거부되는 함수
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                    if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
	                        Intent dialogIntent = new Intent(DialogPermission.this, DialogAlert.class);
	                        // ALERT_NUM tells DialogAlert which permission failed: 0 for the
	                        // camera, 1 for the microphone and 2 for storage, one value per case.
	                        dialogIntent.putExtra("ALERT_NUM", 1);
	                        startActivity(dialogIntent);
	                    }
                    }
                }
                break;
            }
            case REQUEST_STORAGE: // 외부 저장장치 권한
            {
                // Both read and write must be granted; indexes 0 and 1 follow the read-then-write
                // order used in requestStoragePermission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    photosView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
                    finishIfAllGranted();
                }
                else
                {
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                    // Only the write permission's rationale flag decides whether the storage
	                    // alert opens.
	                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
	                    {
	                        Intent dialogIntent = new Intent(DialogPermission.this, DialogAlert.class);
	                        dialogIntent.putExtra("ALERT_NUM", 2);
	                        startActivity(dialogIntent);
	                    }
                	}
                }
                break;
            }
            case REQUEST_CAMERA:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    cameraView.setBackgroundResource(R.drawable.f1_btn_permission_done);    // 아이콘 변경
                    finishIfAllGranted();
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
	                    {
	                        Intent dialogIntent = new Intent(DialogPermission.this, DialogAlert.class);
	                        dialogIntent.putExtra("ALERT_NUM", 0);
	                        startActivity(dialogIntent);
	                    }
                	}
                }
                break;
            }
        }
    }
    
    //Recycle the views
    private void recycleBackground(View view){
    	// The background is cast to BitmapDrawable and its bitmap recycled, so the view must not
    	// draw it again; that is why the background is cleared right after.
    	if(view != null){
    		Drawable backgroundDrawable =  view.getBackground();
    		if(backgroundDrawable != null) {
    			// Detaching the callback first means the drawable no longer holds or invalidates
    			// the view during teardown.
    			backgroundDrawable.setCallback(null);
    			((BitmapDrawable) backgroundDrawable).getBitmap().recycle();
    			view.setBackgroundDrawable(null);
    		}
    	}
    }
    
    /**
     * Field initialisers run during construction, so this listener already exists when onCreate
     * attaches it to the icons.
     */
    View.OnClickListener clickListener = new PermissionClickListener(this);
}
