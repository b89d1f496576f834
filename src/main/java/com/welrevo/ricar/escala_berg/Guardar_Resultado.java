/*
 * Screen that only inflates its layout when created, with no other behaviour of its own.
 */
package com.welrevo.ricar.escala_berg;

import android.app.Activity;
import android.os.Bundle;

public class Guardar_Resultado extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardar__resultado);
    }
}
