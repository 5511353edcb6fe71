package com.soltania.lenovo.livegif;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the image at the grid position passed as "pos", from the main page's list.
 */
public class details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        int pos = getIntent().getIntExtra("pos", 0);
        Picasso.with(this)
                .load(images().get(pos))
                .into((ImageView) findViewById(R.id.image));
    }

    // The list that the opening grid shows.
    protected ArrayList<String> images() {
        return MainPageActivity.images;
    }
}
