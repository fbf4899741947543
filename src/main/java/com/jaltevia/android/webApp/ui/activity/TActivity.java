/*
 * Inflates item_share_appraise_view and uses the shared ImageLoader instance to load a single
 * image, read from a fixed absolute path on external storage, into the view with id share_top_img.
 */
package com.jaltevia.android.webApp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.common.util.image.ImageLoader;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.ui.adapter.SharePhoneAdapter;

import java.io.File;
import java.util.List;

public class TActivity extends AppCompatActivity {
    public static TActivity instance;
    private List<PhoneSelfBean> phoneList;
    private ImageView topImageView, imageView;
    private RecyclerView recyclerView;
    private SharePhoneAdapter phoneAdapter;
    private TextView nameView, descView;
   private  RelativeLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_share_appraise_view);
        topImageView = findViewById(R.id.share_top_img);
        // The path is hard-coded, so an image appears only on a device where that exact file
        // exists.
        File file = new File("/storage/emulated/0/DCIM/Screenshots/Screenshot_2019-10-14-11-19-09-838_com.jaltevia.android.webApp.png");
        // Runs after findViewById, so the target is the view from the inflated layout.
        ImageLoader.getInstance().load(topImageView, file);

    }
}
