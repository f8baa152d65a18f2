/*
 * An activity offering to save or share a rendered video; touches outside its window are ignored.
 * onCreate builds a timestamp, binds the save, share and close buttons to one shared listener, and
 * reads the file name that DialogQuality passes as QUALITY_FILE_NAME. copyVideoToGallery copies a
 * file into a subfolder of the public DCIM directory, shows a toast, and asks the media scanner to
 * index the copy so that gallery apps can list it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvelor.callvideocupid.googlelite.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogSelectShare extends Activity{

	ImageButton saveButton, shareButton, closeButton;
	
	SimpleDateFormat dateFormat;
	String stamp,fileName;
	
	long startTime = System.currentTimeMillis();
	Date startDate = new Date(startTime);
	
	public void copyVideoToGallery(String endFilePath,String picturesPath,String name)
	{
		// mkdirs creates the subfolder and any missing parents; its result is not checked, so a
		// failure shows up as an exception from the output stream below, which the catch prints.
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/Video Cupid");
		file.mkdirs();
		File newFile = new File(file, name);
		
		// try-with-resources closes both streams even when the copy throws; every exception is
		// only printed.
		try (FileInputStream inStream = new FileInputStream(endFilePath); // original file
			FileOutputStream outStream = new FileOutputStream(newFile)) {

			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();
			
			// Copies from position 0 up to the size the input reports at the time of the call,
			// without a buffer loop of its own.
			inChannel.transferTo(0, inChannel.size(), outChannel);
			inChannel.close();
			outChannel.close();
			inStream.close();
			outStream.flush();
			outStream.close();
			Toast.makeText(getApplicationContext(), "Saved.", Toast.LENGTH_SHORT).show();
			
			ByteBuffer b=ByteBuffer.allocateDirect(1024);
		    // A null MIME type lets the scanner work out the type from the file itself; the
		    // completion callback does nothing.
		    MediaScannerConnection.scanFile(getApplicationContext(), new String[] { newFile.getAbsolutePath() }, null,
		             new MediaScannerConnection.OnScanCompletedListener() {
		                 public void onScanCompleted(String path, final Uri uri) {
		                 }
		             });
			while(inChannel.read(b)!=-1){
				((Buffer) b).flip(); 
				outChannel.write(b); 
				((Buffer) b).clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //do not close dialog when clicked somewhere else
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The window's hit rectangle is compared with the touch coordinates; a touch outside it
        // returns false without reaching super, so the activity's outside-touch close handling
        // never sees it.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            // outside touch
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Request window features and set content view and dialog params	 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    setContentView(R.layout.galleryshare_popup);	    
	    
	    dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	    // Formatted as yyyyMMdd_HHmmss from the time the activity object was constructed.
	    stamp = dateFormat.format(startDate);
	    
	    //Intiate button components and their on click listeners
	 	saveButton = (ImageButton) findViewById(R.id.btn_save_gallery);
	 	shareButton = (ImageButton) findViewById(R.id.btn_share);
	 	closeButton = (ImageButton) findViewById(R.id.btn_share_select_close);
	 	saveButton.setOnClickListener(clickListener);
	 	shareButton.setOnClickListener(clickListener);    
	 	closeButton.setOnClickListener(clickListener);
	 	
	 	// A bare file name carrying DialogQuality's quality prefix, not a path; getStringExtra
	 	// returns null when the extra is absent.
	 	fileName = getIntent().getStringExtra("QUALITY_FILE_NAME");
	 	Logger.log("DialogSelectShare","renderFileName - "+fileName);
	}
	
	//Listeners
	View.OnClickListener clickListener = new ShareClickListener(this);
}
