/*
 * Activity showing the publicidade_grande layout; closing it by button or back starts the next
 * screen chosen by the Publicidade intent extra, then finishes itself.
 */
package com.welrevo.ricar.escala_berg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class publicidade_grande extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicidade_grande);
    }

    public void fechar_publicidade(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only the exact value veio_de_concluir_questionario leads to pagina_inicial; a missing
        // extra (null) or any other value goes to iniciar_questionario, and the constant-first
        // equals handles null.
        if ("veio_de_concluir_questionario".equals(getIntent().getStringExtra("Publicidade"))) {
            startActivity(new Intent(publicidade_grande.this, pagina_inicial.class));
        } else {
            startActivity(new Intent(publicidade_grande.this, iniciar_questionario.class));
        }
        finish();
    }
}
