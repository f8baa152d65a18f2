/*
 * Shows a recorded clip and a bundled asset video together. A VideoView plays the recorded file at
 * videoUri while a muted MediaPlayer draws the asset into a TextureView. onCreateView reads the
 * stored values from AlarmPrefs, wires the buttons and calls togglePlayback once to enter the
 * stopped state. The texture callback prepares the player, and togglePlayback starts and stops
 * both videos together. onStop releases the player and sets wasPaused, and onResume creates a new
 * one and reruns the surface setup. The title can be edited in a dialog and written to the record
 * table.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;
import com.renvelor.callvideocupid.googlelite.Alarm.RecordDatabaseHelper;
import com.renvelor.callvideocupid.googlelite.Logger;

public class ParentsVideoFragment extends BaseFragment implements TextureView.SurfaceTextureListener {

   static String logTag = "F12_ListViewFragment";
   /**
    * Path of the recorded clip, read from AlarmPrefs; the VideoView plays it and loadThumbnail
    * takes its still frame from it.
    */
   String videoUri = null;
   String defaultTitle = null;
   String recordDate = null;
   String duration = null;
   /**
    * Asset file name, rebuilt on each onResume from the video_name string plus .mp4.
    */
   String videoFileName;
   String recordFileName;
   TextureView santaTextureView;
   /**
    * Pixel size of the asset video, set by readVideoDimensions and read by applyVideoScale; it
    * stays 0 until the first successful read.
    */
   float videoWidth, videoHeight;
   VideoView videoView;
   MediaRecorder recorder;
   MediaPlayer mediaPlayer;
   Handler handler = new Handler();
   /**
    * True means playback is stopped and the next toggle starts it; false means both videos are
    * running.
    */
   boolean isPlaying = false;
   /**
    * True until the first start; the first stop takes a different path from later ones, which must
    * prepare the player again.
    */
   boolean isFirstPlay = true;
   /**
    * Set in onStop and cleared in onResume, which then rebuilds the player.
    */
   boolean wasPaused = false;
   /**
    * When non-null, preferred over defaultTitle as the dialog's starting text.
    */
   String savedTitle;
   Runnable seekRunnable = new VideoProgressUpdater(this);
   ImageButton backButton, shareButton, playButton, stopButton, editButton;
   TextView parentsText;
   SeekBar seekBar;
   int screenWidthDp;
   ImageView thumbnailView;
   EditText titleEdit;
   View.OnClickListener buttonListener = new ParentsClickListener(this);
   Handler returnHandler;



   Runnable returnRunnable = new MainLaunchRunnable(this);

   /**
    * Precondition: a non-null background must be a BitmapDrawable, since it is cast before its
    * bitmap is recycled; the callback and background are cleared so the view never draws the
    * recycled bitmap.
    */
   private void recycleBackground(final View view) {
      if(view != null) {
         final Drawable background = view.getBackground();
         if (background != null) {
            background.setCallback(null);
            ((BitmapDrawable) background).getBitmap().recycle();
            view.setBackgroundDrawable(null);
         }
      }
   }

   /**
    * Takes a small frame from the recorded clip and sets it as the VideoView background, so a
    * still image shows until playVideo clears it.
    */
   private void loadThumbnail() {
      Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoUri,
              MediaStore.Images.Thumbnails.MINI_KIND);
      BitmapDrawable bitmapDrawable = new BitmapDrawable(thumbnail);
      videoView.setBackground(bitmapDrawable);
   }

   /**
    * Releases the recorder and, when present, stops and releases the player, then frees the still
    * image's bitmap and clears the VideoView background.
    */
   @Override
   public void onDestroy() {
      Logger.log(logTag,"onDestroy");
      super.onDestroy();
      recorder.release();
      if (mediaPlayer!=null) {
         mediaPlayer.stop();
         mediaPlayer.release();
         mediaPlayer = null;
      }
      recycleBackground(rootView.findViewById(R.id.layout_santa_thumb));
      videoView.setBackground(null);
   }

   @Override
   public void onResume() {
      super.onResume();
      Logger.log(logTag, "onResume");

      // onSurfaceTextureAvailable and readVideoDimensions both open the asset by this name.
      videoFileName = getString(R.string.video_name) + ".mp4";

      if (wasPaused) {
         Logger.log(logTag, "Return to App");
         // After a pause, onStop() has already released the old player, so a fresh one is created here
         // and given the asset and the texture view's kept surface, as on first show.
         mediaPlayer = new MediaPlayer();
         wasPaused = false;
         if (mediaPlayer!=null) {
            try {
               // The callback never reads width or height, so zeros are passed; the surface
               // texture is the one the TextureView kept.
               onSurfaceTextureAvailable(santaTextureView.getSurfaceTexture(), 0, 0);
               thumbnailView.setVisibility(View.VISIBLE);
            }catch(Exception e) {
               e.printStackTrace();
            }
         }
         // playVideo cleared the VideoView background, so the recorded clip's thumbnail is loaded
         // again.
         if (videoView!=null) {
            videoView.stopPlayback();
            loadThumbnail();
         }
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      // Marks the pause so onResume() rebuilds the player and thumbnail on return.
      wasPaused = true;
      // The player is released rather than paused, since onResume creates a new one; the still
      // image is shown in its place.
      if (mediaPlayer!=null) {
         try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            thumbnailView.setVisibility(View.VISIBLE);
         }catch(Exception e) {
            e.printStackTrace();
         }
      }
      if (videoView!=null) {
         videoView.stopPlayback();
      }
   }

   /**
    * Clears the thumbnail background, loads the recorded clip by URI and starts it, then attaches
    * the info, prepared and completion listeners.
    */
   public void playVideo(final View view) {
      videoView.setBackground(null);
      videoView.setVideoURI(Uri.parse(videoUri));
      videoView.requestFocus();
      videoView.start();

      videoView.setOnInfoListener(new VideoInfoListener(this));

      // After Load Video event timing
      videoView.setOnPreparedListener(new VideoPreparedListener(this));

      videoView.setOnCompletionListener(new VideoCompletionListener(this));


   }

   /**
    * Opens the asset by descriptor and reads its height and width metadata as floats; any failure,
    * such as a missing asset or absent metadata, is logged and leaves the previous values in
    * place.
    */
   void readVideoDimensions() {
      try {
         final AssetFileDescriptor fd = getActivity().getAssets().openFd(videoFileName);
         MediaMetadataRetriever retriever = new MediaMetadataRetriever();
         retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());

         String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
         String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
         videoHeight = Float.parseFloat(height);
         videoWidth = Float.parseFloat(width);
         retriever.release();
         fd.close();
         Logger.log(logTag, "width : " + videoWidth + "   height : " + videoHeight);
      } catch (Exception e) {
         Logger.log(logTag, "Error : " + e.getMessage());
      }
   }

   /**
    * Builds a new dialog with a new EditText on every call.
    */
   void showEditTitleDialog() {

      AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
      alert.setTitle("Change Title");
      alert.setMessage("Input your title");
      titleEdit = new EditText(getContext());

      if (savedTitle == null) {
         titleEdit.setText(defaultTitle);
      } else {
         titleEdit.setText(savedTitle);
      }

      // The placeholder title Untitled is cleared so the user starts from an empty field.
      if (titleEdit.getText().toString().equals("Untitled")) {
         titleEdit.setText("");
      }

      titleEdit.setSingleLine();
      // Puts the cursor after the existing text.
      titleEdit.setSelection(titleEdit.getText().length());

      InputFilter[] filters = new InputFilter[1];
      // Input is capped at 15 characters; the filter drops anything typed or pasted beyond that.
      filters[0] = new InputFilter.LengthFilter(15);
      titleEdit.setFilters(filters);

      alert.setView(titleEdit);
      alert.setPositiveButton("Ok", new TitleDialogClickListener(this));
      alert.setNegativeButton("Cancel", new NoOpDialogClickListener(this));

      alert.show();
   }

   //video controller
   void togglePlayback() {
      // Trace: onCreateView calls this with isFirstPlay true and isPlaying false, so the stop
      // branch runs, shows the play button and sets isPlaying true. The next tap starts both
      // videos and clears isFirstPlay, and later taps alternate between the later start and stop
      // branches.
      if (isFirstPlay) {
         if (isPlaying) {// start video
            isPlaying = false;
            isFirstPlay = false;
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startPlayback();
            playVideo(rootView);

         } else {// stop video
            isPlaying = true;
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            // On this first stop the player is only stopped and rewound, with no new prepare.
            mediaPlayer.stop();
            videoView.stopPlayback();
            mediaPlayer.seekTo(0);
         }

      } else {
         if (isPlaying) {// start video
            isPlaying = false;
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            startPlayback();
            playVideo(rootView);

         } else {// stop video
            isPlaying = true;
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            try {
               mediaPlayer.stop();
               // A stopped MediaPlayer must be prepared again before start, so prepareAsync runs
               // before the rewind; any state error is printed and the toggle still completes.
               mediaPlayer.prepareAsync();
               mediaPlayer.seekTo(0);
            }catch(Exception e) {
               e.printStackTrace();
            }
            videoView.stopPlayback();

         }
      }
   }

   /**
    * Hides the still image, refreshes the asset size, queues a resize on the TextureView, then
    * restarts the asset video from 0 with its volume at zero.
    */
   void startPlayback() {
      thumbnailView.setVisibility(View.GONE);
      readVideoDimensions();
      // Posting defers VideoSizeUpdater to a later pass of the UI thread's message queue.
      santaTextureView.post(new VideoSizeUpdater(this));
      mediaPlayer.seekTo(0);
      mediaPlayer.start();
      mediaPlayer.setVolume(0, 0);
   }

   /**
    * Called by the TextureView once its surface exists, and again by onResume after a pause. It
    * loads the asset into the current player, targets this surface without looping and prepares
    * asynchronously; any failure is only logged.
    */
   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      Surface videoSurface = new Surface(surface);
      try {
         final AssetFileDescriptor fd = getActivity().getAssets().openFd(videoFileName);
         mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
         // The player does not need the descriptor once setDataSource returns, so it is closed at
         // once.
         fd.close();
         mediaPlayer.setSurface(videoSurface);
         mediaPlayer.setLooping(false);
         mediaPlayer.prepareAsync();
         mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
         mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
      } catch (Exception e) {
         Logger.log(logTag, "Error -> " + e.getMessage());
      }
   }

   /**
    * Reads the clip path, title, date, duration and record file name from AlarmPrefs, creates the
    * player and recorder, and wires each button to the shared ParentsClickListener. It ends by
    * setting the stopped state and the thumbnail.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = getActivity().getLayoutInflater().inflate(R.layout.f12_listviewfragment, null);

      // Index 12 makes MainActivity's back press show ParentsFragment.
      SelectionHolder.getInstance().setSelectedIndex(12);

      videoUri = AlarmPrefs.getVideoUri(getContext());
      defaultTitle = AlarmPrefs.getTitle(getContext());
      recordDate = AlarmPrefs.getDate(getContext());
      duration = AlarmPrefs.getDuration(getContext());

      videoView = (VideoView) rootView.findViewById(R.id.layout_videoview_me);
      mediaPlayer = new MediaPlayer();

      santaTextureView = (TextureView) rootView.findViewById(R.id.layout_videoview_santa);
      // This fragment is the texture listener, so onSurfaceTextureAvailable prepares the player
      // once the surface is ready.
      santaTextureView.setSurfaceTextureListener(this);

      parentsText = (TextView) rootView.findViewById(R.id.text_parents_text);
      parentsText.setText(defaultTitle);

      backButton = (ImageButton) rootView.findViewById(R.id.btn_parentslist_back);
      backButton.setOnClickListener(buttonListener);

      shareButton = (ImageButton) rootView.findViewById(R.id.btn_share_parents);
      shareButton.setOnClickListener(buttonListener);

      playButton = (ImageButton) rootView.findViewById(R.id.btn_play_parents);
      playButton.setOnClickListener(buttonListener);

      stopButton = (ImageButton) rootView.findViewById(R.id.btn_stop_parents);
      stopButton.setOnClickListener(buttonListener);

      editButton = (ImageButton) rootView.findViewById(R.id.btn_edit_parents);
      editButton.setOnClickListener(buttonListener);
      seekBar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
      // The seek bar is shown but cannot be dragged.
      seekBar.setEnabled(false);
      screenWidthDp = Resources.getSystem().getConfiguration().smallestScreenWidthDp;
      recorder = new MediaRecorder();
      recordFileName = AlarmPrefs.getRecordFileName(getContext());
      thumbnailView = (ImageView) rootView.findViewById(R.id.layout_santa_thumb);
      // The still image is a BitmapDrawable, which recycleBackground needs when onDestroy frees
      // it.
      thumbnailView.setBackgroundDrawable(new BitmapDrawable(getResources(),
              BitmapFactory.decodeResource(getResources(),  R.drawable.cupid_thumbnail)));

      // Puts the controls into the stopped state before anything plays.
      togglePlayback();
      loadThumbnail();
      return rootView;
   }

   /**
    * Stretches the TextureView's drawn content horizontally by the ratio of video aspect to screen
    * aspect, and sizes the view to the given screen size.
    */
   void applyVideoScale(int screenWidth, int screenHeight) {
      // get video dimensions and calculate aspect ratio
      float videoProportion = videoWidth / videoHeight;

      float screenProportion = (float) screenWidth / (float) screenHeight;

      // calculate the scaling you have to do
      float scaleX, scaleY;
      // Only the horizontal axis is scaled. Example: 1920x1080 video on 1080x1920 screen gives
      // 1.778/0.5625 = 3.16x width.
      scaleX = videoProportion / screenProportion;
      scaleY = 1.0f;
      Logger.log(logTag, "Default");


      // calculate pivot point, in our case the center
      int pivotPointX = screenWidth / 2;
      int pivotPointY = screenHeight / 2;
      // create the transformation in the matrix  of points
      Matrix matrix = new Matrix();
      matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
      // apply transformation to video view
      santaTextureView.setTransform(matrix);
      // The view itself is fixed to the screen size; only its drawn content is scaled.
      santaTextureView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

   }

   /**
    * Returning false tells the TextureView not to release the SurfaceTexture when it is destroyed,
    * which leaves it available to onResume.
    */
   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      return false;
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture surface) {

   }

   /**
    * Sets recordTitle on rows whose recordFile matches, using bound arguments, so no matching row
    * means nothing changes; the helper is opened and closed on every call.
    */
   void updateRecordTitle(String recordFileName, String recordStr) {
      SQLiteOpenHelper recordDatabaseHelper = new RecordDatabaseHelper(getContext());
      SQLiteDatabase db = recordDatabaseHelper.getWritableDatabase();
      db.execSQL("UPDATE record SET recordTitle = ? WHERE recordFile = ?;",
              new Object[] {recordStr, recordFileName});
      recordDatabaseHelper.close();
   }

}
