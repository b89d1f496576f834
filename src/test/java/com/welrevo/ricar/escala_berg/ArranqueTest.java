/*
 * Robolectric test of a first launch of pagina_inicial. It checks that the welcome dialog shows
 * with its OK button, prints the welcome text, the content descriptions of the three main buttons
 * and the labels of the drawer rows, then waits for the stored task rows and checks that there are
 * exactly 14, numbered from 1 to 14.
 */
package com.welrevo.ricar.escala_berg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Perguntas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

// The start: README's start command runs this class; it launches pagina_inicial and prints what the main screen shows.
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void primeiro_arranque_mostra_boas_vindas_e_guarda_as_14_tarefas() {
        pagina_inicial atividade = Robolectric.buildActivity(pagina_inicial.class).setup().get();

        Dialog boas_vindas = ShadowDialog.getLatestDialog();
        assertTrue(boas_vindas.isShowing());
        assertTrue(boas_vindas.findViewById(R.id.bem_vindo_OK) != null);

        RecyclerView gaveta = atividade.findViewById(R.id.recyclerview);
        // Robolectric draws nothing, so the list is measured and laid out by hand in a 600 by 2000
        // area; without this it has no row views and no drawer labels would print.
        gaveta.measure(0, 0);
        gaveta.layout(0, 0, 600, 2000);
        System.out.println("Escala de Berg: página inicial");
        System.out.println(" - " + atividade.getString(R.string.tutorial_bem_vindo));
        System.out.println("Botões:");
        for (int id : new int[]{R.id.Botao_Iniciar_Questionario, R.id.Botao_Ver_Questionario, R.id.Botao_Consultar_Registos}) {
            System.out.println(" - " + atividade.findViewById(id).getContentDescription());
        }
        System.out.println("Menu lateral:");
        for (int i = 0; i < gaveta.getChildCount(); i++) {
            System.out.println(" - " + ((TextView) gaveta.getChildAt(i).findViewById(R.id.texto_row)).getText());
        }

        AppDataBase db = Apoio_Testes.bd(atividade);
        // The rows are written in the background, so the test polls the main looper until 14 exist
        // before reading them.
        Apoio_Testes.esperar(() -> db.perguntasDAO().AllfromPerguntas().size() >= 14);
        List<Perguntas> perguntas = db.perguntasDAO().AllfromPerguntas();
        assertEquals(14, perguntas.size());
        assertTrue(perguntas.get(0).getPergunta().startsWith("1."));
        assertTrue(perguntas.get(13).getPergunta().startsWith("14."));
    }
}
