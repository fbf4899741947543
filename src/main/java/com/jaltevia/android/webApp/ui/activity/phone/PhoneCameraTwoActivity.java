/*
 * Tests both cameras in one activity: the front camera is opened first by default, and the user's
 * verdict on it switches the activity to the back camera instead of finishing. A verdict on the
 * front side sets cameraStatus to 0, retitles the bar and requests a capture. The first bitmap to
 * arrive releases the camera, reopens the camera named by cameraStatus after 100 ms and requests
 * another capture after 200 ms. The second verdict, on the back side, finishes with "front" and
 * "back" results, while clicking either image flips the card.
 */
package com.jaltevia.android.webApp.ui.activity.phone;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.company.common.util.ToastUtil;
import com.company.common.util.TitleBar;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.base.BaseJkxClientActivity;
import com.jaltevia.android.webApp.ui.widget.camera.CameraManager;
import com.jaltevia.android.webApp.ui.widget.camera.CameraSurfaceView;
import com.jaltevia.android.webApp.ui.widget.phone.anim.CardFlipAnimator;
import com.jaltevia.android.webApp.ui.widget.phone.anim.FlipHelper;

//自定义拍照，依次检测前置和后置摄像头
@Route(path = "/app/phoneselfcameratwo")
public class PhoneCameraTwoActivity extends BaseJkxClientActivity implements View.OnClickListener,
        CameraManager.CameraCallback {

    private TextView statusBar, cancelButton, confirmButton;
    private ImageView backImage, frontImage;

    private CameraSurfaceView cameraView;

    // 1: 前置摄像头, 0: 后置摄像头
    private int cameraStatus;

    private RelativeLayout cardRoot;

    /**
     * 0 after confirm, 1 after cancel, 3 if that side was never judged. For example, confirm on
     * front then cancel on back returns front 0 and back 1.
     */
    private int frontResult = 3;
    private int backResult = 3;

    /**
     * Only the first bitmap triggers the reopen and the second capture; every later one lands in
     * frontImage.
     */
    private boolean firstFrame = true;

    /**
     * Reads cameraStatus at run time, so once a front verdict has set it to 0 the same runnable
     * opens the back camera.
     */
    private final Runnable openCameraRunnable = new Runnable() {
        @Override
        public void run() {
            openCamera(cameraStatus);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_camera);
        initViews();
        bindListeners();
    }

    private void initViews() {
        statusBar = (TextView) findViewById(R.id.tvStatusBar);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cameraView = (CameraSurfaceView) findViewById(R.id.camera_layout);
        cardRoot = (RelativeLayout) findViewById(R.id.rl_card_root);
        backImage = (ImageView) findViewById(R.id.camera_layout_imageview_back);
        frontImage = (ImageView) findViewById(R.id.camera_layout_imageview_front);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar.setVisibility(View.VISIBLE);
        }

        // Defaults to 1, so the run starts on the front camera.
        cameraStatus = getIntent().getIntExtra("status", 1);

        if (cameraStatus == 1) {
            TitleBar.with(this).setTitle("检测前置摄像头").build();
        } else if (cameraStatus == 0) {
            TitleBar.with(this).setTitle("检测后置摄像头").build();
        }

    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        //确保两张图片中只有一张可见
        backImage.setVisibility(View.VISIBLE);
        frontImage.setVisibility(View.INVISIBLE);
        backImage.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        setCardDistance();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Front verdict: the result is stored and cameraStatus becomes 0 before
                // requestCapture, so when the bitmap comes back onBitmapCaptured reopens the back
                // camera rather than the front.
                if (cameraStatus == 1) {
                    frontResult = 1;
                    cameraStatus = 0;
                    TitleBar.with(this).setTitle("检测后置摄像头").build();
                    CameraManager.getInstance().requestCapture();
                } else if (cameraStatus == 0) {
                    // A back verdict ends the test; frontResult keeps what the front verdict set,
                    // or 3 if the activity started on the back camera.
                    backResult = 1;
                    finishWithResult();
                }
                break;
            case R.id.btn_confirm:
                if (cameraStatus == 1) {
                    frontResult = 0;
                    cameraStatus = 0;
                    TitleBar.with(this).setTitle("检测后置摄像头").build();
                    CameraManager.getInstance().requestCapture();
                } else if (cameraStatus == 0) {
                    backResult = 0;
                    finishWithResult();
                }
                break;
            // Clicking either image flips the card by hand.
            case R.id.camera_layout_imageview_back:
            case R.id.camera_layout_imageview_front:
                flipCard();
                break;
        }
    }

    /**
     * Releases the camera before returning "front" and "back". Besides this, the camera is
     * released in onBitmapCaptured and onPause.
     */
    private void finishWithResult() {
        CameraManager.getInstance().release();
        Intent intent = new Intent();
        intent.putExtra("front", frontResult);
        intent.putExtra("back", backResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            // openCamera runs 300 ms later on cameraView's queue and reads the view's size then;
            // nothing opens without CAMERA permission.
            cameraView.postDelayed(openCameraRunnable, 300);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending open is removed first, so a paused activity does not reopen the camera that
        // is released next.
        cameraView.removeCallbacks(openCameraRunnable);
        CameraManager.getInstance().release();
    }

    /**
     * 1 opens the front camera and 0 the back, sized to cameraView; a failure is reported only as
     * a toast.
     */
    void openCamera(int cameraId) {
        try {
            if (cameraId == 1) {
                CameraManager.getInstance().openFrontCamera(PhoneCameraTwoActivity.this, PhoneCameraTwoActivity.this,
                        cameraView.getHolder(), cameraView.getWidth(), cameraView.getHeight(), 600);
            } else if (cameraId == 0) {
                CameraManager.getInstance().openBackCamera(PhoneCameraTwoActivity.this, PhoneCameraTwoActivity.this,
                        cameraView.getHolder(), cameraView.getWidth(), cameraView.getHeight(), 600);
            }

        } catch (Exception e) {
            ToastUtil.show("相机打开失败!",1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        CameraManager.getInstance().release();
        if (firstFrame) {
            // Both follow-up tasks run on cameraView's queue: the open at 100 ms uses the current
            // cameraStatus, and the capture at 200 ms asks the reopened camera for the second
            // picture.
            firstFrame = false;
            //首次拍照后重新打开当前摄像头并再次拍照
            cameraView.postDelayed(openCameraRunnable, 100);
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().requestCapture();
                }
            },200);
            // The first bitmap fills backImage, the side shown at start; the second fills
            // frontImage.
            Glide.with(this).load(bitmap).into(backImage);
        } else {
            Glide.with(this).load(bitmap).into(frontImage);
        }

        flipCard();
    }

    @Override
    public void onBytesCaptured(byte[] bytes) {

    }

    /**
     * Direction follows the visible side. From backImage, frontImage is first turned 180 degrees
     * and the card rotates to -180 over 1500 ms; from frontImage, it rotates back to 0.
     */
    public void flipCard() {
        if (backImage.getVisibility() == View.VISIBLE) {
            FlipHelper.setRotation(frontImage, 180.0F);
            CardFlipAnimator cardFlipAnimator = new CardFlipAnimator.Builder(cardRoot)
                    .setSides(R.id.camera_layout_imageview_back, R.id.camera_layout_imageview_front)
                    .setDirection(2)
                    .setRotationCount(1.0F)
                    .build();
            cardFlipAnimator.setTouchEnabled(false);
            cardFlipAnimator.rotate(2, -180.0F, 1500);
        } else if (frontImage.getVisibility() == View.VISIBLE) {
            CardFlipAnimator cardFlipAnimator = new CardFlipAnimator.Builder(cardRoot)
                    .setSides(R.id.camera_layout_imageview_back, R.id.camera_layout_imageview_front)
                    .setDirection(2)
                    .setRotationCount(1.0F)
                    .build();
            cardFlipAnimator.setTouchEnabled(false);
            cardFlipAnimator.rotate(2, 0.0F, 1500);
        }
    }



    private void setCardDistance() {
        // Distance grows with density, e.g. 2.0 gives 20000, keeping the flip's perspective
        // similar across screens.
        float distance = getResources().getDisplayMetrics().density * 10000;
        //设置距离
        cardRoot.setCameraDistance(distance);
    }
}
