/*
 * An activity where the user picks a render quality, after which the app runs an FFmpeg command.
 * The command pads the video named by render_video_name to twice its width and overlays the
 * recorded video into the widened frame. onCreate reads the video path and duration text from
 * AlarmPrefs and the file name from the launching intent, locks the high option when the purchase
 * status is "NO", and starts loading FFmpeg. requestStoragePermission leads to prepareRender,
 * which shows a progress dialog and either starts QualityStartRunnable when that video file is
 * missing or renders at once. Output goes to the app's downloads directory under the intent's file
 * name, prefixed by quality, and openShareScreen hands that name on to DialogSelectShare.
 */
package com.renvelor.callvideocupid.googlelite;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogQuality extends Activity
{
	/**
	 * Created by showRenderProgress; runFfmpeg and copyRenderAsset dismiss it on failure.
	 */
	ProgressDialog renderDialog;
	
	FFmpeg ffmpeg;
	
	ImageButton closeButton;
	RadioGroup qualityGroup;
	RadioButton highRadio, mediumRadio, lowRadio;
	TextView highQualityText;
	ImageButton nextButton;
	ImageView popupView;

	
	String recordFileName,videoPath;
	String progressPercent, durationText;
	int durationSeconds;
	
	public final int REQUEST_QUALITY = 101;
	
	SimpleDateFormat dateFormat;
	String fileStamp;
	
	long startTime = System.currentTimeMillis();
	Date startDate = new Date(startTime);

	private void readIntentExtras()
	{
		Intent fromIntent = getIntent();
		// The file name becomes the output name once renderSelected adds its quality prefix.
		recordFileName = fromIntent.getStringExtra("F12_REC_FILE_NAME");
		String strDuration = fromIntent.getStringExtra("F12_FILE_DURATION");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a whole
		// number, so the launcher must supply digits, for example "42".
		durationSeconds = Integer.parseInt(strDuration);
	}
			
	private void initFfmpeg()
	{
		ffmpeg = FFmpeg.getInstance(this);

		try
		{
			// Loading is reported through QualityFfmpegHandler; an unsupported device is silently
			// ignored here and onCreate carries on.
			ffmpeg.loadBinary(new QualityFfmpegHandler(this));
		}
		catch (FFmpegNotSupportedException e)
		{
			// Load binary is not available or not supported
		}
	}	
	/**
	 * -n makes FFmpeg refuse to overwrite an existing output, and -t takes hh:mm:ss, so
	 * durationText must be mm:ss, for example "01:30" gives "00:01:30", which is 90 seconds.
	 */
	private void renderMedium(){
		//c:v = video codec, c:a = audio codec
		String[] cmd = {"-n",
				"-i", new File(getExternalFilesDir(null), getString(R.string.render_video_name)).getPath(),
				"-i", videoPath,
				"-strict",
				"experimental",
				"-filter_complex",
				"[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w",
				"-threads", "4",
				"-preset", "ultrafast",
				"-strict", "-2",
				"-s", "320x240",
				"-r", "24",
				"-b", "800k",
				"-t", "00:"+durationText,
				"-c:v", "libx264",
				"-c:a", "copy",
				"-ab","48000",
				"-ac","2",
				"-ar","22050",
				"-map","0:v:0","-map",
				"1:a:0",
				getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+recordFileName};
		// Medium uses 320x240 at 24 fps and 800k; the inputs, filter and maps are the same as in
		// the other two qualities.
		runFfmpeg(cmd);
	}
	private void renderHigh(){
		//c:v = video codec, c:a = audio codec
		String[] cmd = {"-n",
				"-i", new File(getExternalFilesDir(null), getString(R.string.render_video_name)).getPath(),
				"-i", videoPath,
				"-strict",
				"experimental",
				"-filter_complex",
				"[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w",
				"-threads", "4",
				"-preset", "ultrafast",
				"-strict", "-2",
				"-s", "480x360",
				"-r", "30", 
				"-b", "3000k",
				"-t", "00:"+durationText,
				"-c:v", "libx264",
				"-c:a", "copy",
				"-ab","48000",
				"-ac","2",
				"-ar","22050",
				"-map","0:v:0","-map",
				"1:a:0",
				getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+recordFileName};
		// High uses 480x360 at 30 fps and 3000k, the largest of the three.
		runFfmpeg(cmd);
	}
	private void renderLow(){
		//c:v = video codec, c:a = audio codec
		String[] cmd = {"-n",
				"-i", new File(getExternalFilesDir(null), getString(R.string.render_video_name)).getPath(),
				"-i", videoPath,
				"-strict",
				"experimental",
				"-filter_complex",
				"[0:v:0]pad=iw*2:ih[bg];[bg][1:v:0]overlay=w",
				"-threads", "4",
				"-preset", "ultrafast",
				"-strict", "-2",
				"-s", "160x120",
				"-r", "15", 
				"-b", "100k",
				"-t", "00:"+durationText,
				"-c:v", "libx264",
				"-c:a", "copy",
				"-ab","48000",
				"-ac","2",
				"-ar","22050",
				"-map","0:v:0","-map",
				"1:a:0",
				getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+recordFileName};
		// Low uses 160x120 at 15 fps and 100k.
		runFfmpeg(cmd);
	}
	
	private void renderSelected(){
		//render selected quality
		if(highRadio.isChecked()){
			// The prefix is written into recordFileName itself, so the name later passed to the
			// share screen carries it, for example "clip.mp4" becomes "h_clip.mp4".
			recordFileName = "h_"+recordFileName;
				renderHigh();
		}else if(mediumRadio.isChecked()){
			recordFileName = "m_"+recordFileName;
				renderMedium();
		}else if(lowRadio.isChecked()){
			recordFileName = "l_"+recordFileName;	
			renderLow();
		}
	}
	
	private void prepareRender(){
		File quality = new File(getExternalFilesDir(null),getString(R.string.render_video_name));
		// The progress dialog is shown before either branch, so that copy and FFmpeg failures have
		// a dialog to dismiss.
		showRenderProgress();
		if(!quality.exists()){
			// When the file is missing, the work is moved off the UI thread through
			// QualityStartRunnable.
			new Thread(new QualityStartRunnable(this)).start();
			
		} else{
			renderSelected();
		}
	}
	
	
	
	private void showRenderProgress()
	{
		// An indeterminate dialog with an empty title.
		renderDialog = ProgressDialog.show(this, "", "Rendering..", true);
		renderDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 produces the toast; every other result goes through the default
		// handling alone.
		if(requestCode == 100)
		{
			Toast.makeText(getApplicationContext(), "Done!", Toast.LENGTH_SHORT).show();
		}
	}
	
	final void openShareScreen(){
		Intent shareScreenIntent = new Intent(DialogQuality.this,DialogSelectShare.class);
		// Passes a bare file name rather than a full path, read on the other side as
		// QUALITY_FILE_NAME.
		shareScreenIntent.putExtra("QUALITY_FILE_NAME",recordFileName);
		startActivity(shareScreenIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are read before the view is built and are inserted into every render
		// command.
		videoPath = AlarmPrefs.getVideoPath(getApplicationContext());
		durationText = AlarmPrefs.getDurationText(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quality_dialog);
		
		//=====================inflate UI
		closeButton = (ImageButton) findViewById(R.id.btn_quality_close);
		closeButton.setOnClickListener(clickListener);
		
		highRadio = (RadioButton) findViewById(R.id.high_radio_btn);
		mediumRadio = (RadioButton) findViewById(R.id.medium_radio_btn);
		lowRadio = (RadioButton) findViewById(R.id.low_radio_btn);
		highQualityText = (TextView) findViewById(R.id.high_quality_text);
		
		qualityGroup = (RadioGroup) findViewById(R.id.btn_radio_group);
		
		nextButton = (ImageButton) findViewById(R.id.btn_quality_next);
		nextButton.setOnClickListener(clickListener);

		dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The stamp reflects when the activity object was constructed, because startDate is a
		// field initialiser, not when onCreate runs.
		fileStamp = dateFormat.format(startDate);
		
		popupView = (ImageView) findViewById(R.id.img_quality_popup);
		popupView.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), R.drawable.f12_quality_popup)));
		
		//Lock the high quality option if the user has not purchased premium
        if( BillingSession.getInstance().getPurchaseStatus().equals("NO") ){
        	highRadio.setButtonDrawable(R.drawable.f12_img_lock_icon);
        	highQualityText.setTextColor(Color.parseColor("#cccccc"));
        	qualityGroup.setOnCheckedChangeListener(new QualityCheckListener(this));
        }
		// The extras are read and FFmpeg loading starts only after the UI is built.
		readIntentExtras();
		initFfmpeg();
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	recycleBackground(findViewById(R.id.img_quality_popup));
    }
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_QUALITY: {
				// Read and write results come in the order requestStoragePermission asked for
				// them, and both are required before rendering starts.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
					prepareRender();
				}else{
					// Any denial opens the storage alert, ALERT_NUM 2, without the rationale check
					// used in DialogPermission.
					Intent dialogIntent = new Intent(getApplicationContext(),DialogAlert.class);
					dialogIntent.putExtra("ALERT_NUM", 2);
					startActivity(dialogIntent);
				}
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means that once this dialog is hidden, for example by the share
		// screen or by leaving the app, it is not returned to.
		finish();
	}


	private void runFfmpeg(String[] cmd)
	{
		try
		{
			// Progress and completion are reported to QualityFfmpegListener; only the exceptions
			// thrown by this call close the progress dialog here.
			ffmpeg.execute(cmd, new QualityFfmpegListener(this));
		}
		catch (FFmpegCommandAlreadyRunningException e)
		{
			// A command is refused while another one is still running, and the dialog is dismissed
			// so the screen does not stay blocked.
			e.printStackTrace();
			renderDialog.dismiss();
		}
		catch(IllegalArgumentException e){
			e.printStackTrace();
			renderDialog.dismiss();
		}
	}
	

		
	/**
	 * Only copies when the file is absent; a failed copy deletes its partial file and closes the
	 * progress dialog, so the next try copies again.
	 */
	final void copyRenderAsset() {
		String filename = getString(R.string.render_video_name);
    	File renderFile = new File(getExternalFilesDir(null), filename);

    	// Nothing happens when the file already exists.
    	if(!renderFile.exists()){

	    	AssetManager assetManager = getAssets();
	    	
	    	InputStream in = null;
	        OutputStream out = null;
	        try {
	        	in = assetManager.open(filename);
	
	            //new file location
	            File outFile = new File(getExternalFilesDir(null), filename);
	            // The asset is written to the same path that prepareRender checks, so a finished
	            // copy makes later renders skip straight to renderSelected.
	            out = new FileOutputStream(outFile);
	            copyStream(in,out);
	        } catch(IOException e) {
	            Log.e("tag", "Failed to copy asset file: " + filename, e);
	            renderFile.delete();
	            renderDialog.dismiss();
	        }
	        finally {
	            // Each stream is closed on its own, with close errors ignored, so a failed input
	            // close still lets the output close.
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    // NOOP
	                }
	            }
	            if (out != null) {
	                try {
	                    out.close();
	                } catch (IOException e) {
	                    // NOOP
	                }
	            }
	        }
    	}
	}
	private void copyStream(InputStream source, OutputStream target) throws IOException {
		// Copies in 1024-byte chunks until read returns -1; a 2500-byte asset takes writes of
		// 1024, 1024 and 452 bytes.
		byte[] buf = new byte[1024];
		int length;
		while ((length = source.read(buf)) != -1) {
			target.write(buf, 0, length);
		}
		// Rendering is started from here, once the whole asset has been written, so a successful
		// copy leads straight into the selected render.
		renderSelected();
	}

		
	private void recycleBackground(View view){
    	if(view != null){
    		Drawable backgroundDrawable =  view.getBackground();
    		if(backgroundDrawable != null) {
    			backgroundDrawable.setCallback(null);
    			((BitmapDrawable) backgroundDrawable).getBitmap().recycle();
    			view.setBackgroundDrawable(null);
    		}
    	}
    }

	//Listeners
	View.OnClickListener clickListener = new QualityClickListener(this);


	@TargetApi(Build.VERSION_CODES.M)
	public void requestStoragePermission()
	{
		// 외부 저장장치 권한 체크
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
			// From API 23 on, read and write must both be held, or both are requested under
			// REQUEST_QUALITY and onRequestPermissionsResult resumes with prepareRender.
			int writePermissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int readPermissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if( writePermissionCheck != PackageManager.PERMISSION_GRANTED || readPermissionCheck != PackageManager.PERMISSION_GRANTED )
			{
				// 권한 체크 실패
				if( shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					// 한 번 액세스를 거부하면 다음에 권한을 요청하면 true가 반환
				}
				// 권한 요청
				requestPermissions(
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_QUALITY);
			}
			else{
				prepareRender();
			}
		}else{
			// Below API 23, permissions are granted at install, so rendering starts directly.
			prepareRender();
		}
	}

}
