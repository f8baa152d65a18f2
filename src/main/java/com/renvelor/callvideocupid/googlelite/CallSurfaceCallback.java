/*
 * Keeps the call activity's camera preview in step with its SurfaceHolder. It attaches the camera
 * when the surface is created, and on each change picks a preview size and display orientation and
 * starts the preview. It stops the preview when the surface is destroyed. Each callback checks the
 * shared camera field for null first, and a failed preview start releases the camera and clears
 * that field, so later callbacks skip it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvelor.callvideocupid.googlelite.Logger;

class CallSurfaceCallback implements SurfaceHolder.Callback
{
    final F4_CallActivity callActivity;

    CallSurfaceCallback(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int degree;
        Camera.Parameters param;
        // With no camera there is nothing to configure; this also covers a camera cleared after an
        // earlier failed start.
        if (callActivity.camera == null) {
            return;
        }
        param = callActivity.camera.getParameters();
        // The size is picked from those the camera supports for the new surface width and height,
        // and is applied before the preview starts.
        Camera.Size bestSize = callActivity.chooseLargestPreviewSize(param.getSupportedPreviewSizes(), width, height);
        param.setPreviewSize(bestSize.width,bestSize.height);
        callActivity.camera.setParameters(param);
        // Display rotations map to degrees; any other value is treated as 0.
        int rotation = callActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree=0;
                break;
            case Surface.ROTATION_90:
                degree=90;
                break;
            case Surface.ROTATION_180:
                degree=180;
                break;
            case Surface.ROTATION_270:
                degree=270;
                break;
            default:
                degree=0;
        }
        // Turns display rotation into a preview angle. ROTATION_0 gives 90, ROTATION_90 gives
        // (90-90+360)%360 = 0, and ROTATION_270 gives (90-270+360)%360 = 180; adding 360 keeps the
        // value from going negative before the modulo.
        callActivity.camera.setDisplayOrientation((90 - degree+360)%360);
        try {
            callActivity.camera.startPreview();
            return;
        } catch (Exception e) {
            Logger.log(F4_CallActivity.logTag, "Surface Changed Error : "+e.getMessage());
            // After this the activity has no camera, so surfaceDestroyed and later surfaceChanged
            // calls do nothing.
            callActivity.camera.release();
            callActivity.camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            // If the camera is null here, no preview display is attached; setPreviewDisplay errors
            // are only logged.
            if(callActivity.camera!=null)callActivity.camera.setPreviewDisplay(holder);
        }catch(Exception e){
            Logger.log(F4_CallActivity.logTag, "SurfaceCreate Error : "+e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callActivity.camera!=null) {
            callActivity.camera.stopPreview();
        }
    }
}
