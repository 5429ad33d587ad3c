/*
 * Shows activity_test and starts the DiffuseView from that layout as soon as the activity is
 * created.
 */
package com.quameza.app.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.app.view.DiffuseView;
import com.smart.clean.phone.boost.app.R;

public class TestActivity extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);

    DiffuseView diffuseView = findViewById(R.id.diffuse_view);

    diffuseView.start();
  }
}
