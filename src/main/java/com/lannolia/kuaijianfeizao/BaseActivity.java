/*
 * Base activity whose onPause calls g.a(this) and onResume calls g.b(this), each after the
 * superclass call, so every subclass inherits both hooks.
 */
package com.lannolia.kuaijianfeizao;

import android.app.Activity;
import android.os.Bundle;

import com.a.a.g;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public void onPause() {
        super.onPause();
        g.a(this);
    }
    
	@Override
    public void onResume() {
        super.onResume();
        g.b(this);
    }
	
	
}
