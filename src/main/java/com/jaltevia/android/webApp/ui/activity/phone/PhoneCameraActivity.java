/*
 * Lets the user judge one camera, front or back as chosen by the caller, and returns the verdict.
 * After onResume, and only with CAMERA permission, the chosen camera is opened 300 ms later into
 * cameraView. Each captured bitmap releases the camera; the first one reopens the same camera and
 * fills backImage, later ones fill frontImage, and every capture flips the card between the two
 * images. Confirm records 0 and cancel records 1 for the side under test, then the activity
 * finishes with both "front" and "back" extras.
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

@Route(path = "/app/phoneselfcamera")
public class PhoneCameraActivity extends BaseJkxClientActivity implements View.OnClickListener,
        CameraManager.CameraCallback {

    private TextView statusBar, cancelButton, confirmButton;
    private ImageView backImage, frontImage;

    private CameraSurfaceView cameraView;

    // 1: 前置摄像头, 0: 后置摄像头
    private int cameraStatus;

    private RelativeLayout cardRoot;

    /**
     * Returned as "front" and "back": 0 after confirm, 1 after cancel, 3 when that side was never
     * judged. For example, a cancelled front test returns front 1 and back 3.
     */
    private int frontResult = 3;
    private int backResult = 3;

    /**
     * True until the first bitmap arrives; it decides which image receives the bitmap and whether
     * the camera is reopened.
     */
    private boolean firstFrame = true;
    private boolean onlyDetection = false;

    /**
     * Held as a field so onStop can remove it from cameraView's queue; it reads cameraStatus when
     * it runs, not when it is posted.
     */
    private final Runnable openCameraTask = new Runnable() {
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

        // Defaults to 1, the front camera; any value other than 0 or 1 sets no title and makes
        // openCamera open nothing.
        cameraStatus = getIntent().getIntExtra("status", 1);
        onlyDetection = getIntent().getBooleanExtra("only_decetion", false);

        if (cameraStatus == 1) {
            TitleBar.with(this).setTitle("检测前置摄像头").build().setNavigationIcon(R.drawable.icon_close_phone);
        } else if (cameraStatus == 0) {
            TitleBar.with(this).setTitle("检测后置摄像头").build().setNavigationIcon(R.drawable.icon_close_phone);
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
                // Cancelling while the front camera is tested sets frontResult to 1 and finishes
                // right away, whatever onlyDetection holds, so backResult stays 3.
                if (cameraStatus == 1) {
                    frontResult = 1;
                    cameraStatus = 0;
                    if (onlyDetection){
                        finishWithResult();
                    }else {
                        finishWithResult();
                    }
                } else if (cameraStatus == 0) {
                    backResult = 1;
                    finishWithResult();
                }
                break;
            case R.id.btn_confirm:
                if (cameraStatus == 1) {
                    frontResult = 0;
                    cameraStatus = 0;
                    finishWithResult();
                } else if (cameraStatus == 0) {
                    backResult = 0;
                    finishWithResult();
                }
                break;
        }
    }

    private void finishWithResult() {
        // The shared CameraManager releases the camera before the result is set and the activity
        // finishes.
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
            // openCamera reads cameraView's width and height when it runs, 300 ms after onResume;
            // without CAMERA permission nothing is opened here.
            cameraView.postDelayed(openCameraTask, 300);

        }
    }

    /**
     * Opens the front camera for 1 and the back camera for 0, with this activity as both context
     * and callback and sized to cameraView; any exception becomes a toast instead of propagating.
     */
    void openCamera(int cameraId) {
        try {
            if (cameraId == 1) {
                CameraManager.getInstance().openFrontCamera(PhoneCameraActivity.this, PhoneCameraActivity.this,
                        cameraView.getHolder(), cameraView.getWidth(), cameraView.getHeight(), 600);
            } else if (cameraId == 0) {
                CameraManager.getInstance().openBackCamera(PhoneCameraActivity.this, PhoneCameraActivity.this,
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
        // Each capture releases the camera; only the first one schedules the camera named by
        // cameraStatus to reopen 100 ms later.
        CameraManager.getInstance().release();
        if (firstFrame) {
            firstFrame = false;
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCamera(cameraStatus);
                }
            }, 100);
            // The first bitmap goes to backImage, the side shown at start; later bitmaps go to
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
     * Picks the flip by which side is visible. With backImage showing, frontImage is first turned
     * 180 degrees and the card rotates to -180 over 1500 ms; with frontImage showing, it rotates
     * back to 0.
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
        // Camera distance scales with screen density, e.g. density 3.0 gives 30000, so the 3D flip
        // keeps a similar depth on different screens.
        float distance = getResources().getDisplayMetrics().density * 10000;
        //设置距离
        cardRoot.setCameraDistance(distance);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pending open is removed before releasing, so the camera is not reopened after the
        // activity stops.
        cameraView.removeCallbacks(openCameraTask);
        CameraManager.getInstance().release();
    }
}
