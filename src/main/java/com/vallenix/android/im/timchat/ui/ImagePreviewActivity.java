/*
 * Lays the preview out in code: the image takes the space above a check box for the original and a
 * send button. Sending returns RESULT_OK with the path and the check box state; leaving any other
 * way sets no result, which the caller sees as cancelled.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the picture at the "path" extra before it is sent; returns the path and whether the
 * original ("isOri") is to be sent.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        // Decodes the whole file at full size; a path that does not decode gives a null bitmap and
        // leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Height 0 with weight 1 gives the image all the height the check box and button leave
        // over.
        content.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final CheckBox original = new CheckBox(this);
        original.setText("原图");
        content.addView(original);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The path is handed back exactly as it came in.
                intent.putExtra("path", path);
                intent.putExtra("isOri", original.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        content.addView(send);
        setContentView(content);
    }
}
