package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.briviza.cclivetreasure.R;

import me.relex.photodraweeview.PhotoDraweeView;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 相册图片预览
 */
public class PreviewActivity extends BaseActivity {
    @BindView(click = true, id = R.id.preview_back)
    ImageView back;
    @BindView(click = true, id = R.id.preview_delete)
    ImageView delete;
    @BindView(id = R.id.preview_photo)
    PhotoDraweeView photo;

    private String uri;
    /**
     * Kept as a string and handed back unchanged in the result bundle, so the caller can tell
     * which picture to remove.
     */
    private String position;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview);
    }

    @Override
    protected void initWidget() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uri = extras.getString("uri");
            position = extras.getString("position");
        }
        if (extras.getInt("from") == 1) {
            delete.setVisibility(View.GONE);
        }
        photo.setImageURI("file://" + Uri.parse(uri));
        setDataToPhotoView();
    }

    /**
     * 加载图片，加载完成后按图片尺寸更新视图
     */
    private void setDataToPhotoView() {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri("file://" + Uri.parse(uri));
        // Passing the old controller lets Fresco reuse it instead of allocating a new one.
        builder.setOldController(photo.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo != null) {
                    if (photo != null) {
                        // update gives the zoom view the decoded size, so scaling follows the
                        // image's real aspect ratio.
                        photo.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            }
        });
        photo.setController(builder.build());
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.preview_back:
                finish();
                break;
            case R.id.preview_delete:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller must read the
                // position extra rather than test for RESULT_OK.
                aty.setResult(0, intent);
                finish();
                break;
        }
    }
}
