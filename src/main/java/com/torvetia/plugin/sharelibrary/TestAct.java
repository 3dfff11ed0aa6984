package com.torvetia.plugin.sharelibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only calls the superclass, so no layout or state is set up here.
 */
public class TestAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
}
