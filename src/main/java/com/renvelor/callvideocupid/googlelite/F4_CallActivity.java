/*
 * Runs a simulated incoming video call. It shows a looping ringtone with answer and decline
 * buttons; once answered, a bundled video plays on the TextureView while the front camera can
 * record the user through the SurfaceView. onCreate builds the views and may open
 * DialogTurnRecord. Each onResume sets up billing, queries inventory, starts the ringtone and
 * opens the front camera, and answering goes through checkPermissionsAndConnect to
 * startConnectedCall. endCall stops any recording, stores it as a row in the record table and
 * releases everything. The recording flag, camera, recorder and start-time strings are shared
 * across these steps, onPause releases the players and camera, and onRestart ends the call.
 */
package com.renvelor.callvideocupid.googlelite;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;

import com.renvelor.callvideocupid.googlelite.Ndk.NDK_Key;
import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The activity is also its own TextureView listener, so the video player is created only once the
 * texture's surface exists.
 */
public class F4_CallActivity extends FragmentActivity
implements TextureView.SurfaceTextureListener {

static String logTag = "F4_CallFragment";

boolean isPurchased = false;
boolean isReady = true;

BillingHelper billingHelper;
/**
 * Built at construction with this activity and handed to queryInventoryAsync.
 */
BillingHelper.OnInventoryQueriedListener inventoryListener = new InventoryQueryListener(this);

String inAppItemId;

// PreferenceReminder
SharedPreferences recordPreferences;
SharedPreferences dontShowPreferences;

LinearLayout ringLayout, connectLayout;
ImageButton declineButton, answerButton, endButton;

TextView ringNameText, connectNameText;
Typeface font;

Animation fadeInAnimation;
Chronometer callChronometer;

FrameLayout backgroundLayout;
/**
 * Smallest screen width in dp from the system configuration; fitPreviewToView compares it with
 * 380.
 */
int screenWidthDp;

MediaRecorder recorder;

// SurfaceView using this SurfaceHolder for SurfaceHolder.Callback
SurfaceHolder surfaceHolder;

/**
 * True only between a successful recorder.start() and the stop in toggleVideoRecording; endCall
 * saves a file only while it is true.
 */
boolean recording = false;
Camera camera;
// Index of the front camera found on resume; -1 while none is found.
int frontCameraId = -1;


// SurfaceView
SurfaceView surfaceView;

// TextureView
TextureView textureView;

// VideoPlayer
MediaPlayer videoPlayer;
/**
 * Asset name of the call video, the string video_name plus .mp4, set on resume and read by
 * loadVideoDimensions and onSurfaceTextureAvailable.
 */
String videoFileName;

// RingtonePlayer
MediaPlayer ringtonePlayer;

//RecordTitle
String recordTitle;
/**
 * File stamp, date and time all come from startDate, so the saved file name and its database row
 * show the same instant.
 */
String recordFileStamp;
String recordDate;
String recordTime;

SimpleDateFormat fileTimestampFormat;
SimpleDateFormat dateFormat;
SimpleDateFormat timeFormat;

/**
 * Captured when the activity object is constructed, before onCreate, not when the call is
 * answered.
 */
long startTime = System.currentTimeMillis();
Date startDate = new Date(startTime);

/**
 * Pixel size of the call video, read from the asset when the call connects; both stay 0 if reading
 * fails.
 */
float videoWidth, videoHeight;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.f4_callfragment);

	font = Typeface.createFromAsset(getAssets(), "font/Muli-Light.ttf");

	recordPreferences = getSharedPreferences(getString(R.string.record_preference),
			Activity.MODE_PRIVATE);
	
	dontShowPreferences = getSharedPreferences(getString(R.string.call_dontshow_preference),
			Activity.MODE_PRIVATE);

	// The popup appears only while the user has neither chosen to stop seeing it nor already
	// turned recording on.
	if(!dontShowPreferences.getBoolean("call_dontshow_status", false) && !recordPreferences.getBoolean("record_status", false)) {
		showTurnRecordDialog();
	}

	// The ringing screen starts visible and the connected screen hidden; startConnectedCall swaps
	// them.
	ringLayout = (LinearLayout) findViewById(R.id.layout_ring_call);
	ringLayout.setVisibility(View.VISIBLE);

	ringNameText = (TextView) findViewById(R.id.text_ring_name);
	ringNameText.setTypeface(font);

	connectLayout = (LinearLayout) findViewById(R.id.layout_connect_call);
	connectLayout.setVisibility(View.GONE);

	connectNameText = (TextView) findViewById(R.id.text_connect_name);
	connectNameText.setTypeface(font);

	declineButton = (ImageButton) findViewById(R.id.btn_ring_decline);
	declineButton.setOnClickListener(buttonClickListener);

	answerButton = (ImageButton) findViewById(R.id.btn_ring_answer);
	answerButton.setOnClickListener(buttonClickListener);

	endButton = (ImageButton) findViewById(R.id.btn_connect_end);
	endButton.setOnClickListener(buttonClickListener);
	endButton.setVisibility(View.GONE);


	textureView = (TextureView) findViewById(R.id.view_connect_textureView);
	// Registering here means onSurfaceTextureAvailable starts the video player once the texture is
	// ready.
	textureView.setSurfaceTextureListener(this);

	surfaceView = (SurfaceView)findViewById(R.id.view_connect_surfaceView);
	surfaceHolder = surfaceView.getHolder();
	// Old Android versions need this for camera preview; later versions set the type
	// automatically.
	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	// surfaceCallback is a field built at construction, so it is non-null by this point.
	surfaceHolder.addCallback(surfaceCallback);

	screenWidthDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;

	backgroundLayout = (FrameLayout) findViewById(R.id.f4_img_background);

	// Every record is stored with this default title.
	recordTitle = "Untitled";

	fileTimestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	recordFileStamp = fileTimestampFormat.format(startDate);

	dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	recordDate = dateFormat.format(startDate);

	// hh:mm a is a 12-hour clock followed by an AM/PM marker.
	timeFormat = new SimpleDateFormat("hh:mm a");
	recordTime = timeFormat.format(startDate);

	callChronometer = (Chronometer) findViewById(R.id.chronometer_calling_time);

	fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			R.anim.fade_in);

	// One recorder per activity instance; toggleVideoRecording configures it and sets it to null
	// after stopping.
	recorder = new MediaRecorder();

}


//---------- Running Method ----------//

private void setupBilling() {

	inAppItemId = getString(R.string.InappItem);
	
	// The in-app item id serves as the billing payload.
	BillingSession.getInstance().setPayload(inAppItemId);

	// A status left by an earlier run is kept. Only a missing status is initialized to NO, and YES
	// is just logged.
	if(BillingSession.getInstance().getPurchaseStatus() != null) {
		if (BillingSession.getInstance().getPurchaseStatus().equals("YES")) {
			Logger.info(logTag, "Inapp Buy YES!!");
		}
	}else {
		BillingSession.getInstance().setPurchaseStatus("NO");
	}

	// A new helper is created on every resume and published through BillingSession.
	billingHelper = new BillingHelper(this, new NDK_Key().getPublicKey());
	BillingSession.getInstance().setHelper(billingHelper);

	// Setup continues in BillingSetupListener, which holds this activity.
	billingHelper.startSetup(new BillingSetupListener(this));

}

// Query to Google
private void queryInventory() {
	// only query once setup is done and no async operation is running
	if (!billingHelper.isSetupDone() || billingHelper.isAsyncInProgress()) {
		return;
	}
	// Inventory results arrive in inventoryListener.
	try {
		// query the inventory!
		billingHelper.queryInventoryAsync(inventoryListener);

	} catch (BillingHelper.BillingException e) {

	}
}


//OnResume
private void startRingtoneAndPreview() {
	// The in-memory flag is refreshed from the stored preference on each resume, so a choice saved
	// by DialogTurnRecord is picked up.
	AppState.getInstance().
	setRecordEnabled(recordPreferences.getBoolean("record_status", false));

	// The ringtone is looked up by raw resource name taken from a string. It loops until
	// startConnectedCall or a release stops it.
	ringtonePlayer = MediaPlayer.create(this, getResources().getIdentifier(getString(R.string.ringtone_name), "raw", getPackageName()));
	ringtonePlayer.setLooping(true);
	ringtonePlayer.start();

	videoFileName = getString(R.string.video_name) + ".mp4";
	// Picks the front camera. With no cameras the preview is hidden. With one camera it is used
	// only if it faces front. With several, the first front-facing index wins: a back camera at 0
	// and a front one at 1 gives frontCameraId 1. Without a front camera, frontCameraId stays -1
	// and camera stays null.
	int numberOfCameras = Camera.getNumberOfCameras();

	// With no camera the ringtone keeps playing; only the preview view is hidden.
	if(numberOfCameras == 0) {
		surfaceView.setVisibility(View.GONE);
		return;
	}

	else if(numberOfCameras == 1) {
		CameraInfo cameraInfo = new CameraInfo();
		Camera.getCameraInfo(0, cameraInfo);

		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			frontCameraId = 0;
			camera = Camera.open(0);
			Logger.debug(logTag, "Camera Facing Front");
			return;
		}else {
			surfaceView.setVisibility(View.GONE);
			return;
		}
	}else {
		for (int i = 0; i < numberOfCameras; i++) {

			CameraInfo camInfo = new CameraInfo();
			Camera.getCameraInfo(i, camInfo);
			if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					// frontCameraId is set before open, so it keeps the index even when opening
					// fails and camera stays null.
					frontCameraId = i;
					camera = Camera.open(i);
					return;
				}catch(Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
}

//-----

final void releaseResources() {
	// Frees the media players and the camera, then finishes so the call screen closes.
	releasePlayersAndCamera();
	finish();
}

final void endCall() {
	// The clock is stopped first so the duration text saved below is fixed at the moment the call
	// ends.
	callChronometer.stop();

	if( recording ) {

		try {
			// Only a running recording is stopped and released here, then saved.
			toggleVideoRecording();

			// This name matches the recorder's output file, the stamp plus video_file_name, so
			// saveRecord finds the video that was just stopped.
			saveRecord(String.format("%s%s", recordFileStamp, getString(R.string.video_file_name)), 
					recordTitle, recordDate, recordTime, callChronometer.getText().toString());
		}catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Failed record", Toast.LENGTH_SHORT).show();
		}
	}
	// releaseResources repeats the release; the fields are already null by then, so only its
	// finish has an effect.
	releasePlayersAndCamera();
	releaseResources();
}

/**
 * Each resource is null-checked and set to null after release, so repeated calls from onPause,
 * endCall and releaseResources do nothing extra.
 */
private void releasePlayersAndCamera() {
	if (videoPlayer != null) {
		videoPlayer.stop();
		videoPlayer.release();
		videoPlayer = null;
	}
	if (ringtonePlayer != null) {
		ringtonePlayer.stop();
		ringtonePlayer.release();
		ringtonePlayer = null;
	}      

	if (camera != null) {
		camera.release();
		camera = null;
	}
}
// Check PermissionsAndConnect
final void checkPermissionsAndConnect() {

	// Below Android M hasPermissions is always true, so the call connects directly. Otherwise the
	// request's answer arrives in onRequestPermissionsResult with code 111.
	if (!hasPermissions(this, requiredPermissions)) {
		ActivityCompat.requestPermissions(this,  new String[]{Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO}, cameraPermissionRequestCode );
	} else {
		startConnectedCall();

	}
}
final void startConnectedCall() {
	// Runs only while ringtonePlayer is set, which onPause and endCall clear, so answering works
	// only during an active ring.
	if (ringtonePlayer != null) {
		ringtonePlayer.stop();
		ringLayout.setVisibility(View.GONE);
		connectLayout.setVisibility(View.VISIBLE);
		// Dimensions are loaded before CallCameraRunnable is posted, so they are set when it later
		// runs on the UI thread.
		loadVideoDimensions();
		// Setting the base to now makes the chronometer count from 00:00.
		callChronometer.setBase(SystemClock.elapsedRealtime());
		callChronometer.start();

		textureView.post(new CallCameraRunnable(this));
	}

}
final void toggleVideoRecording() {
	// The recording flag picks the branch. Stopping ends and releases the recorder; starting
	// reopens the front camera and hands it to the recorder.
	if (recording) {
		recording = false;
		recorder.stop();
		recorder.release();
		recorder = null;

	} else {

		Logger.debug(logTag, "Camera Capture Open");
		// The preview camera opened on resume is released first, since only one client can hold a
		// camera at a time.
		releaseCamera();
		// Camera.open takes a camera index: the front camera's, found on resume.
		camera = Camera.open(frontCameraId);
		// Rotates the camera's preview display by 90 degrees.
		camera.setDisplayOrientation(90);

		// unlock lets MediaRecorder take control of the camera for the recording.
		camera.unlock();

		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The profile, the front camera's own, sets output format and encoders, so it must come
		// after both sources and before the output file.
		recorder.setProfile(CamcorderProfile.get(frontCameraId, CamcorderProfile.QUALITY_QVGA));
		// 120000 ms caps a recording at two minutes.
		recorder.setMaxDuration(120000);

		// The file goes to app-private internal storage under the same name endCall passes to
		// saveRecord.
		recorder.setOutputFile(getFilesDir().toString() 
				+ "/" + String.format("%s%s",recordFileStamp, getString(R.string.video_file_name)));
		recorder.setPreviewDisplay(surfaceHolder.getSurface());
		// 270 degrees is stored in the file as a rotation hint for players; the frames themselves
		// are not rotated.
		recorder.setOrientationHint(270);

		if (recorder != null) {
			try {
				recorder.prepare();
				recorder.start();
				// recording becomes true only after start succeeds, so a failed prepare or start
				// leaves endCall nothing to save.
				recording = true;
			} catch (IllegalStateException e) {

				Toast.makeText(this, "Camera Error. " + e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}catch (IOException e) {
				Toast.makeText(this, "Camera Error. " + e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}



private void releaseCamera() {
	if (camera != null) {
		// Released on every version, KitKat included, so the next Camera.open can connect.
		camera.release();
		camera = null;
	}
}
void loadVideoDimensions() {

	try {
		// The offset and length select the asset's bytes within the returned file descriptor. Any
		// failure is logged and leaves the previous dimensions.
		AssetFileDescriptor afd = getAssets().openFd(videoFileName);

		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

		String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

		videoHeight = Float.parseFloat(height);
		videoWidth = Float.parseFloat(width);
		mmr.release();
		afd.close();

		Logger.info(logTag, "videoWidth : " + videoWidth + ", videoHeight : " + videoHeight); 

	}catch(Exception e) {
		Logger.info(logTag, "Error : " + e.getMessage());
	}
}


//----------Other Method----------//

private void showTurnRecordDialog() {
	// Opens DialogTurnRecord on top of the call screen.
	Intent turnRecordPopup = new Intent(this, DialogTurnRecord.class);
	startActivity(turnRecordPopup);
}


//----------Interface----------//

//dispatchKeyEvent
public boolean dispatchKeyEvent(KeyEvent event) {
	// Back ends the call once, on release; other keys, such as volume, get their default handling.
	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		if(event.getAction() == KeyEvent.ACTION_UP) {
			endCall();
		}
		// Both the down and the up event of Back are consumed, so the default Back handling never
		// finishes the activity on its own.
		return true;
	}
	return super.dispatchKeyEvent(event);
}



//---------- BillingHelper Method ----------//

boolean handlePurchaseResult(Purchase purchase) {
	// The purchase is consumed at once, and true is always returned.
	purchase.consume();
	return true;
}

void updateUi(String message){
	Logger.info(logTag, "Activity Update UI");
	// Marks the session as purchased, so setupBilling logs YES on later resumes.
	BillingSession.getInstance().setPurchaseStatus("YES");
}

// saveOnDatabase
void saveRecord(String fileName, String title, String date, String time, String chronometer) {


	// Inserts one row into the record table: file name, title, date, time, duration text, a PNG
	// micro thumbnail and the length in seconds.
	RecordDatabaseHelper recordDatabase = new RecordDatabaseHelper(this);
	SQLiteDatabase db = recordDatabase.getWritableDatabase();

	LayoutInflater recordInflater = getLayoutInflater();
	// Inflated without a parent, only to hold the thumbnail ImageView.
	View layout = recordInflater.inflate(R.layout.list_row, null);

	// Thumbnail Setup
	ImageView videoThumbnail = (ImageView) layout.findViewById(R.id.list_thumbnail);
	// The thumbnail is read from the saved file in internal storage; MICRO_KIND is the smallest
	// thumbnail size.
	Bitmap imgBitmap = ThumbnailUtils.createVideoThumbnail(getFilesDir().toString() + "/" + ( fileName ) , MediaStore.Images.Thumbnails.MICRO_KIND);

	ByteArrayOutputStream thumbImgStream = new ByteArrayOutputStream();
	// PNG is lossless, so the quality value 100 has no effect.
	imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbImgStream);
	byte[] thumbBuffer = thumbImgStream.toByteArray();

	//Video second save
	int elapsedSeconds = (int) ((SystemClock.elapsedRealtime() - callChronometer.getBase())/1000);    //convert in video length s/1000
	Logger.info(logTag, "ElapsedMillis (" + elapsedSeconds + ")");

	ContentValues cv = new ContentValues();
	cv.put("recordFile",fileName);
	cv.put("recordTitle",title);
	cv.put("recordDate",date);
	cv.put("recordTime",time);
	cv.put("recordChronometter",chronometer);
	cv.put("recordThumbnail",thumbBuffer);
	cv.put("recordSec", elapsedSeconds);
	db.insert("record",null,cv);
	recordDatabase.close();

	videoThumbnail.setImageBitmap(imgBitmap);
}


//---------- Override Method ----------//

//Permission Result
@Override
public void onRequestPermissionsResult(final int requestCode,
		final String permissions[], final int[] grantResults) {
	if (requestCode == cameraPermissionRequestCode) {
		// Both grants must be present in the order requested, CAMERA then RECORD_AUDIO; a shorter
		// result or any denial falls to the else branch.
		if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			startConnectedCall();

		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// After a denial, a false rationale typically means the user asked not to be asked
				// again. DialogAlert then opens with 0 for the camera or 1 for audio. If both
				// rationales are true, nothing is shown and the call keeps ringing.
				boolean showRationale = shouldShowRequestPermissionRationale( Manifest.permission.CAMERA );
				boolean showRationaleForAudio = shouldShowRequestPermissionRationale( Manifest.permission.RECORD_AUDIO );
				if (!showRationale) {

					Intent dialogAlertIntent = new Intent(getApplicationContext(), DialogAlert.class);
					dialogAlertIntent.putExtra("ALERT_NUM", 0);
					startActivity(dialogAlertIntent);

				} else if(!showRationaleForAudio){

					Intent dialogAlertIntent = new Intent(getApplicationContext(), DialogAlert.class);
					dialogAlertIntent.putExtra("ALERT_NUM", 1);
					startActivity(dialogAlertIntent);

				}
			}
		}
	}
}
//onActivityResult
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Without a helper, the result is neither handled here nor passed to the superclass.
	if(billingHelper == null) {
		Logger.info(logTag, "mHelper null");
		return;
	}

	// The billing helper sees each result first; only results it does not claim go to the
	// superclass.
	if(!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
		Logger.info(logTag, "! handleActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}else {
		Logger.info(logTag, "onActivityResult handled by IABUtil.");
	}
}

@Override
public void onDestroy() {
	super.onDestroy();
	Logger.info(logTag, "onDestroy");

	callChronometer.stop();
	// The recorder is released here only if a stop has not already set it to null.
	if (recorder != null) {
		recorder.release();
		recorder = null;
	}

	System.gc();

	finish();
}


@Override
public void onPause() {
	super.onPause();
	Logger.info(logTag, "onPause");

	// Leaving the screen silences the ringtone and video and frees the camera.
	releasePlayersAndCamera();
}

@Override
protected void onRestart() {
	super.onRestart();
	Logger.info(logTag, "onRestart");

	// Returning after the activity was stopped ends the call instead of resuming it, saving any
	// recording and finishing.
	endCall();
}



@Override
public void onResume() {
	super.onResume();
	Logger.info(logTag, "onResume");

	// Order matters: billing setup, then the inventory query, then the ringtone and camera, all
	// repeated on every resume.
	setupBilling();
	queryInventory();
	startRingtoneAndPreview();
}

@Override
protected void onStop() {
	super.onStop();
	Logger.info(logTag, "onStop");

}
@Override
public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
		int height) {
	// The SurfaceTexture is wrapped in a Surface for MediaPlayer, which plays the call video from
	// assets onto the TextureView.
	Surface previewSurface = new Surface(surface);

	try {
		AssetFileDescriptor afd = getAssets().openFd(videoFileName);
		videoPlayer = new MediaPlayer();

		videoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		videoPlayer.setSurface(previewSurface);
		previewSurface.release();
		// Without looping, CallCompletionListener is called when the video ends.
		videoPlayer.setLooping(false);
		// prepareAsync returns at once; CallPreparedListener is notified when the player is ready.
		videoPlayer.prepareAsync();

		videoPlayer.setOnPreparedListener( new CallPreparedListener(this) );
		videoPlayer.setOnCompletionListener( new CallCompletionListener(this) );

	}catch(Exception e) {
		Logger.info(logTag, "Error -> " + e.getMessage());
	}

}

@Override
public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
	return false;
}

@Override
public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
		int height) {
}

@Override
public void onSurfaceTextureUpdated(SurfaceTexture surface) {
}

//---------- Other Method ----------//

Handler uiHandler = new Handler();
/**
 * Created at construction so onCreate can attach it to all three buttons.
 */
View.OnClickListener buttonClickListener = new CallClickListener(this);
Handler delayHandler = new Handler();

SurfaceHolder.Callback surfaceCallback = new CallSurfaceCallback(this);

// Resize Preview size
void fitPreviewToView(int textureViewWidth, int textureViewHeight) {

	Logger.info(logTag, "textureViewWidth : " + textureViewWidth + ", textureViewHeight : " + textureViewHeight);

	// Scale factors start at 1, which stays when no branch matches, for example with equal sizes.
	// Because the video sizes are floats, every ratio below uses float division.
	float scaleX = 1f, scaleY = 1f;

	// When both video sides are larger than the view, each axis scales by its ratio, reduced by
	// 0.7 and 0.5 on screens isLargeScreen accepts.
	if(videoWidth > textureViewWidth && videoHeight > textureViewHeight) {
		if(isLargeScreen(this)) {
			scaleX = (videoWidth/textureViewWidth) - 0.7f;
			scaleY = (videoHeight/textureViewHeight) - 0.5f;
		}else {
			scaleX = videoWidth / textureViewWidth;
			scaleY = videoHeight / textureViewHeight;
		}
		Logger.info(logTag,"updateTextureViewSize1   " + scaleX + "   " + scaleY);
	}else if(videoWidth < textureViewWidth && videoHeight < textureViewHeight) {
		scaleX = (textureViewHeight / videoHeight) / (textureViewWidth / videoWidth);
		Logger.info(logTag," updateTextureViewSize2   " + scaleX + "   " + scaleY);
	}else if(textureViewWidth > videoWidth ){
		scaleY = (textureViewWidth / videoWidth) / (textureViewHeight / videoHeight);
		Logger.info(logTag,"updateTextureViewSize3   " + scaleX + "   " + scaleY);
	}else if(textureViewHeight > videoHeight) {
		if(380 <= screenWidthDp) {
			scaleX = (textureViewHeight / videoHeight) / (textureViewWidth / videoWidth);
			Logger.info(logTag, "smallwidth : " + screenWidthDp);
			Logger.info(logTag, "Default");
		}else {
			scaleX = ((textureViewHeight / videoHeight) / (textureViewWidth / videoWidth)) - (0.7f);  
			Logger.info(logTag, "float -0.7");
		}
		Logger.info(logTag,"updateTextureViewSize4   " + scaleX + "   " + scaleY);
	}

	int centerX = textureViewWidth/2;
	int centerY = textureViewHeight/2;

	Matrix matrix = new Matrix();
	// Scaling about the view's centre keeps the video centred while it stretches.
	matrix.setScale(scaleX, scaleY, centerX, centerY);

	textureView.setTransform(matrix);
	// The view is also fixed to the given size with LinearLayout params.
	textureView.setLayoutParams(new LinearLayout.LayoutParams(textureViewWidth, textureViewHeight));
}


/**
 * Returns the size with the largest pixel area, and ties keep the earlier one. The list must not
 * be empty, because get(0) is read first.
 */
Size chooseLargestPreviewSize(List<Size> sizes, int width, int height) {

	Size largestSize = sizes.get(0);
	int largestArea = largestSize.width * largestSize.height;
	for(Size size : sizes) {
		int area = size.width * size.height;
		if(area > largestArea) {
			largestSize = size;
			largestArea = largestSize.width * largestSize.height;
		}
	}

	return largestSize;
}
public boolean isLargeScreen(Context context) {

	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	int minDim = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

	// Integer division gives whole inches of the shorter side. 1080 px at 420 dpi gives 2, which
	// is not large, while 1600 px at 320 dpi gives 5.
	float inches = minDim /
			displayMetrics.densityDpi;

	return (inches > 2);
}

// Camera permission code

public final int cameraPermissionRequestCode = 111;
/**
 * Holds the same two permissions, in the same order, as the request array in
 * checkPermissionsAndConnect.
 */
String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

/**
 * Returns true below Android M, where permissions are granted at install, and also when context or
 * permissions is null. Otherwise it returns false at the first permission not granted.
 */
public static boolean hasPermissions(Context context, String... permissions) {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) !=
					PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
	}
	return true;
}

}
