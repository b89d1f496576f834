/*
 * Robolectric tests for the questionnaire result screen and for saving a result to a patient. Each
 * test puts 14 scores into the shared pagina_inicial.questionario and opens
 * Resultado_do_Questionario. It checks the total, the seek bar and the feedback text, then drives
 * the save dialog to attach the result to a listed patient or to a new one built from a form. The
 * helpers chain as resultado, guardar, formulario, submeter, and share the fields db and r;
 * background work is awaited with Apoio_Testes.esperar before the DAOs are read back.
 */
package com.welrevo.ricar.escala_berg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Questionario;
import com.welrevo.ricar.escala_berg.BD.Respostas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

// The result of a questionnaire and its saving to a patient, existing or new.
@RunWith(RobolectricTestRunner.class)
public class ResultadoQuestionarioTest {

    /**
     * One score per task, each from 0 to 4; the total of 40 falls in the 37 to 44 band that
     * feedback_nos_limites_das_faixas ties to feedback_locomocao_segura.
     */
    private static final int[] PONTOS = {4, 4, 3, 3, 2, 2, 1, 1, 0, 4, 4, 4, 4, 4}; // 40
    private AppDataBase db;
    private Resultado_do_Questionario r;

    @Before
    public void preparar() {
        // Must run before resultado, which writes scores into pagina_inicial.questionario.
        Robolectric.buildActivity(pagina_inicial.class).setup(); // fills pagina_inicial.questionario
        db = Apoio_Testes.bd(RuntimeEnvironment.getApplication());
        // Two patients, so the unfiltered list has 2 rows; "Ana Silva" is the search target and
        // the name that the duplicate-name case collides with.
        db.pacientesDAO().inserir_paciente(new Pacientes("Ana Silva", "Braga", "70", "f"), new Pacientes("Bruno", "Porto", "60", "m"));
    }

    // As iniciar_questionario's "concluir" leaves it: the scores in pagina_inicial.questionario and the extra.
    private Resultado_do_Questionario resultado(int... pontos) {
        // Reads pontos[0..13], so an array shorter than 14 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 14; i++)
            pagina_inicial.questionario.getTarefas().get(i).setPontuacao_da_resposta_selecionada(pontos[i]);
        Intent intent = new Intent().putExtra("Guardar resultado enable", "questionario");
        // Assigning r makes guardar, submeter and assertRespostas act on the latest screen; each
        // call replaces it.
        return r = Robolectric.buildActivity(Resultado_do_Questionario.class, intent).setup().get();
    }

    private String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void escrever(Dialog d, int id, String texto) {
        ((EditText) d.findViewById(id)).setText(texto);
    }

    // "Guardar", once the patients are listed.
    private Dialog guardar() {
        r.findViewById(R.id.buttonGuardarResultado).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lista = d.findViewById(R.id.ListViewPacientes);
        // The adapter is only present once the patients have been read, so waiting for it keeps
        // the test from reading an empty list.
        Apoio_Testes.esperar(() -> lista.getAdapter() != null);
        return d;
    }

    // "+" on a new result, the form filled in.
    private Dialog formulario(String nome, String localidade, String comentario) {
        resultado(PONTOS);
        // The "+" opens a second dialog, so getLatestDialog on the next line returns the form, not
        // the patient list.
        guardar().findViewById(R.id.imageViewAdicionarCliente).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        escrever(f, R.id.editTextemail_para, nome);
        escrever(f, R.id.editTextsubjet, localidade);
        escrever(f, R.id.editTextbody, comentario);
        return f;
    }

    private void submeter(Dialog f) {
        // Clearing old toasts lets the wait below end only on the toast raised by this submit.
        ShadowToast.reset();
        f.findViewById(R.id.imageViewSubmeteremail).performClick();
        Apoio_Testes.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private void assertRespostas(Questionario q, String comentario) {
        // Accepts one or two digits for day, month and each time part, and four for the year; the
        // stored text is the failure message.
        assertTrue(q.getData(), q.getData().matches("\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}"));
        assertEquals(r.getString(R.string.feedback_locomocao_segura), q.getFeedback());
        assertEquals(comentario, q.getDiagnostico());
        // Answers are read back by questionnaire id and compared index by index, so they must come
        // back in task order.
        List<Respostas> rs = db.respostasDAO().mostrar_respostas_por_id(q.getId_questionario());
        assertEquals(14, rs.size());
        for (int i = 0; i < 14; i++) assertEquals(PONTOS[i], rs.get(i).getPontuacao());
        // the result again, without the save button
        Intent seguinte = shadowOf(r).getNextStartedActivity();
        ActivityController<Resultado_do_Questionario> ecra = Robolectric.buildActivity(Resultado_do_Questionario.class, seguinte).setup();
        ecra.recreate(); // a rotation keeps it so
        Resultado_do_Questionario de_novo = ecra.get();
        assertEquals(View.GONE, de_novo.findViewById(R.id.buttonGuardarResultado).getVisibility());
        assertEquals("40", texto(de_novo, R.id.TextView_Pontuacao));
    }

    @Test
    public void resultado_repetir_sair_e_guardar_em_paciente_existente_e_novo() {
        resultado(PONTOS);
        assertEquals("40", texto(r, R.id.TextView_Pontuacao));
        assertEquals(40, ((SeekBar) r.findViewById(R.id.seekBarPontuacao)).getProgress());
        assertEquals(r.getString(R.string.feedback_locomocao_segura), texto(r, R.id.textViewFeedBackResultado));

        r.findViewById(R.id.buttonRepetirTutorial).performClick();
        // "Repetir" goes straight to iniciar_questionario, while the back arrow passes through
        // publicidade_grande, whose close button leads to pagina_inicial.
        assertEquals(iniciar_questionario.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        r.findViewById(R.id.imageViewVoltar_pagina_inicial).performClick();
        Activity publicidade = Robolectric.buildActivity(publicidade_grande.class, shadowOf(r).getNextStartedActivity()).setup().get();
        publicidade.findViewById(R.id.imageViewfechar).performClick();
        assertEquals(pagina_inicial.class.getName(), shadowOf(publicidade).getNextStartedActivity().getComponent().getClassName());

        Dialog d = guardar();
        ListView lista = d.findViewById(R.id.ListViewPacientes);
        assertEquals(2, lista.getCount());
        // Lower-case "ana" must match "Ana Silva" and not "Bruno", so the filter ignores case; the
        // count drops from 2 to 1.
        escrever(d, R.id.editTextProcurarPaciente, "ana");
        Apoio_Testes.esperar(() -> lista.getCount() == 1);
        escrever(d, R.id.editTextbodyComentarioPacienteJaexiste, "melhorou");
        ShadowToast.reset();
        // Position 0 of the filtered list is Ana, so the result and the typed comment go to her.
        lista.performItemClick(null, 0, 0);
        Apoio_Testes.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(r.getString(R.string.registo_adicionado_com_sucesso), ShadowToast.getTextOfLatestToast());
        // Lists questionnaires by patient id; exactly one is expected after the single save.
        List<Questionario> qs = db.questionarioDAO().mostrar_questionario_por_id(db.pacientesDAO().id_paciente_por_nome("Ana Silva"));
        assertEquals(1, qs.size());
        assertRespostas(qs.get(0), "melhorou");

        // formulario calls resultado again, so the new patient is saved from a fresh screen.
        Dialog f = formulario("Carla", "Lisboa", "primeira");
        f.findViewById(R.id.radioButtonFeminino).performClick();
        submeter(f);
        assertEquals(r.getString(R.string.paciente_criado_criado_sucesso), ShadowToast.getTextOfLatestToast());
        Pacientes p = db.pacientesDAO().getPaciente("Carla");
        assertEquals("Lisboa", p.getLocalidade());
        // The photo name follows the chosen radio button, and the file must exist with content.
        assertTrue(p.getFoto().endsWith("feminino.jpg") && new File(p.getFoto()).length() > 0);
        assertRespostas(db.questionarioDAO().mostrar_questionario_por_id(p.getId_paciente()).get(0), "primeira");
    }

    @Test
    public void feedback_nos_limites_das_faixas() {
        int[][] casos = {{36, R.string.feedback_100risco}, {37, R.string.feedback_locomocao_segura},
                {44, R.string.feedback_locomocao_segura}, {45, R.string.feedback_sem_riscos}};
        for (int[] caso : casos) {
            int[] pontos = new int[14];
            // Fills tasks greedily with at most 4 each, the update clause subtracting what was
            // placed: 37 gives nine 4s, a 1 and four 0s; 45 gives eleven 4s, a 1 and two 0s.
            for (int i = 0, resto = caso[0]; i < 14; resto -= pontos[i++]) pontos[i] = Math.min(4, resto);
            resultado(pontos);
            assertEquals(String.valueOf(caso[0]), texto(r, R.id.TextView_Pontuacao));
            assertEquals(r.getString(caso[1]), texto(r, R.id.textViewFeedBackResultado));
        }
    }

    @Test
    public void novo_paciente_e_comentario_recusados() throws Exception {
        // One character over the 50 that idade_antes_e_depois_do_aniversario shows is accepted.
        String c51 = "x".repeat(51);
        // Each row holds name, locality, comment, the TextInputLayout that must show the error,
        // and the expected message; " anaSILVA " counts as an existing name, so spaces and case
        // are ignored in the check.
        Object[][] casos = {{"", "", "", R.id.textInputeditTextemail_para, R.string.precisa_inserir_nome_criar_paciente},
                {" anaSILVA ", "", "", R.id.textInputeditTextemail_para, R.string.nome_ja_existe},
                {"Duarte", c51, "", R.id.TextInputTextsubjet, R.string.localidade_maximo},
                {"Duarte", "", c51, R.id.TextInputLayoutTextbody, R.string.comentarios_maximo}};
        for (Object[] caso : casos) {
            Dialog f = formulario((String) caso[0], (String) caso[1], (String) caso[2]);
            f.findViewById(R.id.imageViewSubmeteremail).performClick();
            Apoio_Testes.esperar(() -> true);
            assertEquals(r.getString((int) caso[4]), ((TextInputLayout) f.findViewById((int) caso[3])).getError().toString());
        }
        // a comment over 50 characters for an existing patient
        Dialog d = guardar();
        // The comment is typed before the click, since it is read when the patient is chosen.
        escrever(d, R.id.editTextbodyComentarioPacienteJaexiste, c51);
        ((ListView) d.findViewById(R.id.ListViewPacientes)).performItemClick(null, 0, 0);
        Apoio_Testes.esperar_tarefas(); // after any save the app had begun
        // Still two patients, so neither the four rejected forms nor this click created one; no
        // questionnaire and no started screen either.
        assertEquals(2, db.pacientesDAO().AllfromPacientes().size());
        assertTrue(db.questionarioDAO().AllfromQuestionario().isEmpty());
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void idade_antes_e_depois_do_aniversario() {
        // birth date 30 years ago moved by: 0 days, +1 day, -1 month, +1 month
        int[][] casos = {{Calendar.DAY_OF_MONTH, 0, 30}, {Calendar.DAY_OF_MONTH, 1, 29}, {Calendar.MONTH, -1, 30}, {Calendar.MONTH, 1, 29}};
        for (int[] caso : casos) {
            Calendar nascimento = Calendar.getInstance();
            nascimento.add(Calendar.YEAR, -30);
            nascimento.add(caso[0], caso[1]);
            // Names such as "P50" and "P2-1" come from the Calendar field constant and amount, so
            // each row gets its own patient.
            String nome = "P" + caso[0] + caso[1];
            // A locality of exactly 50 characters must be accepted, or submit would not save.
            Dialog f = formulario(nome, "x".repeat(50), "");
            f.findViewById(R.id.textViewDataNascimento).performClick();
            DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar.MONTH and the dialog's month are both zero-based, so it passes unchanged.
            calendario.updateDate(nascimento.get(Calendar.YEAR), nascimento.get(Calendar.MONTH), nascimento.get(Calendar.DAY_OF_MONTH));
            calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Apoio_Testes.esperar(() -> !calendario.isShowing()); // the dialog's buttons act through the main looper
            submeter(f);
            Pacientes p = db.pacientesDAO().getPaciente(nome);
            // Data_Nascimento holds the computed age as text, not the date.
            assertEquals(nome, String.valueOf(caso[2]), p.getData_Nascimento());
            // No gender button is clicked, and the masculine photo is expected.
            assertTrue(p.getFoto().endsWith("masculino.jpg"));
        }
    }
}
