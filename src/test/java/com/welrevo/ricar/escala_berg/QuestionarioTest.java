/*
 * Robolectric tests of the two questionnaire screens opened from pagina_inicial. ver_questionario
 * lists the 14 tasks as buttons and shows each task's wording and five criteria in a dialog.
 * iniciar_questionario shows one task per activity instance: choosing a criterion hides the
 * others, a left swipe finishes the instance and starts a new one for the next task, and answers
 * are kept in the static pagina_inicial.questionario and in static fields of iniciar_questionario,
 * so they carry from one instance to the next. The tests also cover the hint on a refused swipe,
 * undo, the timer and audio, the done-tasks list and cancelling.
 */
package com.welrevo.ricar.escala_berg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.Questionario_Classes.Tarefas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.toptas.fancyshowcase.FancyShowCaseView;

// "Ver questionário" and "Iniciar questionário", started from pagina_inicial.
@RunWith(RobolectricTestRunner.class)
public class QuestionarioTest {

    private pagina_inicial inicio;
    /**
     * Event time for the swipes; each swipe starts 1000 ms after the previous one, so no two
     * gestures overlap in time.
     */
    private long relogio = 1000;

    @Before
    public void abrir_pagina_inicial() throws Exception {
        // iniciar_questionario keeps the current task and the done tasks in static fields, which outlive a test here.
        Field tarefa = iniciar_questionario.class.getDeclaredField("numero_tarefa");
        tarefa.setAccessible(true);
        // Without this reset a test would start on the task where an earlier test stopped, with
        // that test's tasks still listed as done.
        tarefa.setInt(null, 0);
        Field feitas = iniciar_questionario.class.getDeclaredField("tarefas_realizadas");
        feitas.setAccessible(true);
        ((List<?>) feitas.get(null)).clear();

        // A first start: accept the welcome, then tap beside the tutorial's target and cancel the tutorial.
        inicio = Robolectric.buildActivity(pagina_inicial.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bem_vindo_OK).performClick();
        ViewGroup decor = (ViewGroup) inicio.getWindow().getDecorView();
        // The ring is taken as the decor view's last child; (1, height - 1) is its lower left
        // corner, beside the ringed view, so the tap opens the tutorial cancel dialog rather than
        // a screen.
        View alvo = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(alvo instanceof TapTargetView);
        alvo.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, alvo.getHeight() - 1, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancelar_tutorial_sim).performClick();
    }

    private String texto(String nome) {
        // Resolves a string resource by name, e.g. texto("Tarefa3_pergunta") gives
        // R.string.Tarefa3_pergunta, so the tests can build names from task numbers.
        return inicio.getString(inicio.getResources().getIdentifier(nome, "string", inicio.getPackageName()));
    }

    /**
     * Index 0 is the first criterion, scoring 4, down to index 4 scoring 0, as the scores asserted
     * below show.
     */
    private static final int[] RESPOSTAS = {R.id.buttonresposta1, R.id.buttonresposta2, R.id.buttonresposta3, R.id.buttonresposta4, R.id.buttonresposta5};

    private iniciar_questionario abrir(Intent intent) {
        // Checking the target first makes a wrong navigation fail here; a null intent, from a
        // refused swipe, fails with an exception.
        assertEquals(iniciar_questionario.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(iniciar_questionario.class, intent).setup().get();
    }

    private iniciar_questionario abrir_questionario() {
        return abrir(new Intent(inicio, iniciar_questionario.class));
    }

    // A finger's swipe across the task's text (the activity gets the touches no view takes); returns the started activity or null.
    private Intent deslizar(Activity a, boolean para_esquerda) {
        View texto = a.findViewById(R.id.textViewPergunta);
        int[] pos = new int[2];
        texto.getLocationInWindow(pos);
        // A left swipe runs from x 280 to 40 in four 60 px steps over 40 ms, a right one from 40
        // to 280; y is the vertical middle of the task text.
        float y = pos[1] + texto.getHeight() / 2f, x0 = para_esquerda ? 280 : 40, passo = para_esquerda ? -60 : 60;
        long t0 = relogio;
        relogio += 1000;
        a.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 3; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * i, MotionEvent.ACTION_MOVE, x0 + passo * i, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 40, MotionEvent.ACTION_UP, x0 + passo * 4, y, 0));
        // Null means the swipe was refused: there is no task in that direction, or the current one
        // is unanswered.
        return shadowOf(a).getNextStartedActivity();
    }

    private boolean mostra_dica(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The hint is found the same way as the tutorial ring, as a direct child of the decor
            // view.
            if (decor.getChildAt(i) instanceof FancyShowCaseView) return true;
        }
        return false;
    }

    private Tarefas tarefa(int i) {
        // Reads the shared questionnaire on pagina_inicial; index i is task i + 1.
        return pagina_inicial.questionario.getTarefas().get(i);
    }

    @Test
    public void ver_questionario_mostra_cada_tarefa_com_os_seus_criterios() {
        inicio.findViewById(R.id.Botao_Ver_Questionario).performClick();
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        ver_questionario ver = Robolectric.buildActivity(ver_questionario.class, intent).setup().get();
        // The buttons get their text after the activity starts, so the test waits until the
        // fourteenth has some.
        Apoio_Testes.esperar(() -> ((Button) ver.findViewById(R.id.pergunta14)).getText().length() > 0);

        for (int n = 1; n <= 14; n++) {
            // Button ids run from pergunta1 to pergunta14 and are looked up by name.
            Button botao = ver.findViewById(ver.getResources().getIdentifier("pergunta" + n, "id", ver.getPackageName()));
            assertEquals(texto("Tarefa" + n + "_pergunta_descricao"), botao.getText().toString());
            botao.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(texto("Tarefa" + n + "_pergunta"), Apoio_Testes.texto(dialog.getWindow().getDecorView(), R.id.TextViewPergunta));
            for (int r = 1; r <= 5; r++) {
                assertEquals(texto("Tarefa" + n + "_resposta" + r), Apoio_Testes.texto(dialog.getWindow().getDecorView(), RESPOSTAS[r - 1]));
            }
            dialog.findViewById(R.id.voltar_atras).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void iniciar_questionario_responde_as_14_tarefas_e_abre_o_resultado() {
        inicio.findViewById(R.id.Botao_Iniciar_Questionario).performClick();
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(publicidade_grande.class.getName(), intent.getComponent().getClassName());
        publicidade_grande publicidade = Robolectric.buildActivity(publicidade_grande.class, intent).setup().get();
        publicidade.findViewById(R.id.imageViewfechar).performClick();
        assertTrue(publicidade.isFinishing());
        iniciar_questionario q = abrir(shadowOf(publicidade).getNextStartedActivity());

        for (int n = 1; n <= 14; n++) {
            assertEquals(texto("Tarefa" + n + "_pergunta"), Apoio_Testes.texto(q.getWindow().getDecorView(), R.id.textViewPergunta));
            for (int r = 1; r <= 5; r++) {
                assertEquals(texto("Tarefa" + n + "_resposta" + r), Apoio_Testes.texto(q.getWindow().getDecorView(), RESPOSTAS[r - 1]));
            }
            // Timed tasks show the timer icon; the others hide it with GONE, so it takes no space.
            boolean cronometrada = Arrays.asList(2, 3, 6, 7, 11, 12, 13, 14).contains(n);
            assertEquals("tarefa " + n, cronometrada ? View.VISIBLE : View.GONE, q.findViewById(R.id.imageViecronometro).getVisibility());
            // (n - 1) % 5 cycles the five criteria: task 1 picks the first, task 6 the first
            // again, task 14 the fourth, which scores 4 - 3 = 1.
            int escolha = (n - 1) % 5;
            q.findViewById(RESPOSTAS[escolha]).performClick();
            for (int r = 0; r < 5; r++) {
                assertEquals(r == escolha ? View.VISIBLE : View.GONE, q.findViewById(RESPOSTAS[r]).getVisibility());
            }
            assertEquals(4 - escolha, tarefa(n - 1).getPontuacao_da_resposta_selecionada());
            if (n < 14) {
                Intent seguinte = deslizar(q, true);
                // The swipe finishes this instance and starts another for the next task, so q is
                // replaced each time.
                assertTrue(q.isFinishing());
                q = abrir(seguinte);
            }
        }
        // Concluir is visible once task 14 is answered, and it opens Resultado_do_Questionario.
        assertEquals(View.VISIBLE, q.findViewById(R.id.buttonconcluir_questionario).getVisibility());
        q.findViewById(R.id.buttonconcluir_questionario).performClick();
        Intent resultado = shadowOf(q).getNextStartedActivity();
        assertEquals(Resultado_do_Questionario.class.getName(), resultado.getComponent().getClassName());
        assertEquals("questionario", resultado.getStringExtra("Guardar resultado enable"));
        int total = 0;
        for (int i = 0; i < 14; i++) total += tarefa(i).getPontuacao_da_resposta_selecionada();
        // Two full cycles give 10 each and the last four tasks give 4 + 3 + 2 + 1, so the total is
        // 30.
        assertEquals(4 + 3 + 2 + 1 + 0 + 4 + 3 + 2 + 1 + 0 + 4 + 3 + 2 + 1, total);
    }

    // Answers the current task with criterion r (1..5) and swipes to the next one.
    private iniciar_questionario responder_e_avancar(iniciar_questionario q, int r) {
        q.findViewById(RESPOSTAS[r - 1]).performClick();
        // abrir fails if the swipe was refused, so every use of this helper also asserts that the
        // answer was accepted.
        return abrir(deslizar(q, true));
    }

    @Test
    public void deslizar_so_avanca_depois_de_responder_e_refazer_repoe_as_respostas() {
        iniciar_questionario q = abrir_questionario();
        assertNull(deslizar(q, false));                    // before task 1 there is none
        assertFalse(mostra_dica(q));
        assertNull(deslizar(q, true));                     // not answered: the hint over the first answer
        assertFalse(q.isFinishing());
        assertTrue(mostra_dica(q));
        ShadowLooper.idleMainLooper();
        q.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        q.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(mostra_dica(q));                       // a tap closes it; the next swipe reaches the activity

        q.findViewById(R.id.buttonresposta3).performClick();
        assertEquals(View.VISIBLE, q.findViewById(R.id.buttonrefazer).getVisibility());
        q.findViewById(R.id.buttonrefazer).performClick();
        for (int id : RESPOSTAS) assertEquals(View.VISIBLE, q.findViewById(id).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.buttonrefazer).getVisibility());
        // Refazer shows all five criteria again and stores 0 as the selected criterion, which
        // counts as unanswered.
        assertEquals(0, tarefa(0).getNumero_resposta_selecionada());
        assertNull(deslizar(q, true));                     // undone: refused again
        assertTrue(mostra_dica(q));

        q.findViewById(R.id.buttonresposta2).performClick();
        // The second criterion scores 3.
        assertEquals(3, tarefa(0).getPontuacao_da_resposta_selecionada());
        q = abrir(deslizar(q, true));
        assertEquals(texto("Tarefa2_pergunta"), Apoio_Testes.texto(q.getWindow().getDecorView(), R.id.textViewPergunta));
        q = abrir(deslizar(q, false));                     // back, unanswered as task 2 is
        assertEquals(texto("Tarefa1_pergunta"), Apoio_Testes.texto(q.getWindow().getDecorView(), R.id.textViewPergunta));
        // Going back shows only the chosen criterion, so the answer outlived the instance that
        // took it.
        for (int r = 0; r < 5; r++) assertEquals(r == 1 ? View.VISIBLE : View.GONE, q.findViewById(RESPOSTAS[r]).getVisibility());
        assertNotNull(deslizar(q, true));                  // its answer kept: forward again
    }

    @Test
    public void cronometro_conta_entre_comecar_e_parar_e_o_audio_toca_o_da_tarefa() {
        List<ShadowMediaPlayer> leitores = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((leitor, sombra) -> leitores.add(sombra));
        // Each source reports 5000 ms and no preparation delay, so the player can start without
        // real audio.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Raw resource descriptors become data sources keyed by their start offset, so the
        // player's source can be compared with that of R.raw.tarefa2 below.
        DataSource.setFileDescriptorTransform((fd, inicio) -> "raw@" + inicio);
        iniciar_questionario q = responder_e_avancar(abrir_questionario(), 1);   // task 2, a timed one

        q.findViewById(R.id.imageViecronometro).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Chronometer cronometro = dialog.findViewById(R.id.chronometer);
        // Robolectric keeps its windows "not visible to the user", which stops a Chronometer's ticks; the system would show it.
        ShadowLooper.idleMainLooper();
        ReflectionHelpers.callInstanceMethod(cronometro.getViewRootImpl(), "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        dialog.findViewById(R.id.button_comecar).performClick();
        // Começar disables itself while the count runs.
        assertFalse(dialog.findViewById(R.id.button_comecar).isEnabled());
        // 3.5 s of looper time show as 00:03, the display counting whole seconds.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("00:03", cronometro.getText().toString());
        dialog.findViewById(R.id.buttonparar).performClick();
        // Three more seconds after Parar leave 00:03 on the display, so the count stopped; Começar
        // is enabled again and Parar disabled.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:03", cronometro.getText().toString());
        assertTrue(dialog.findViewById(R.id.button_comecar).isEnabled());
        assertFalse(dialog.findViewById(R.id.buttonparar).isEnabled());

        q.findViewById(R.id.imageViewaudio).performClick();
        assertEquals(View.VISIBLE, q.findViewById(R.id.buttonTestPlayPause).getVisibility());
        q.findViewById(R.id.buttonTestPlayPause).performClick();
        // The last created player is the one the play button started.
        ShadowMediaPlayer leitor = leitores.get(leitores.size() - 1);
        AssetFileDescriptor tarefa2 = q.getResources().openRawResourceFd(R.raw.tarefa2);
        // The source must equal the tarefa2 resource, so the audio played belongs to the current
        // task.
        assertEquals(DataSource.toDataSource(tarefa2.getFileDescriptor(), tarefa2.getStartOffset(), tarefa2.getLength()), leitor.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, leitor.getState());
    }

    // Opens the done-tasks dialog and returns its rows' buttons.
    private List<Button> tarefas_feitas(iniciar_questionario q) {
        q.findViewById(R.id.tarefas_realizadas).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView lista = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerviewtarefas);
        List<Button> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) linhas.add(lista.getChildAt(i).findViewById(R.id.button_tarefas));
        return linhas;
    }

    @Test
    public void tarefas_realizadas_lista_as_respondidas_e_salta_para_uma() {
        // Criteria 1, 4 and 5 answer tasks 1 to 3, leaving the activity on task 4.
        iniciar_questionario q = responder_e_avancar(responder_e_avancar(responder_e_avancar(abrir_questionario(), 1), 4), 5);
        List<Button> linhas = tarefas_feitas(q);                      // on task 4, not answered
        assertEquals(3, linhas.size());
        for (int n = 1; n <= 3; n++) assertEquals(texto("Tarefa" + n + "_pergunta_descricao"), linhas.get(n - 1).getText().toString());
        // The second row jumps to task 2 by starting a new instance.
        linhas.get(1).performClick();
        q = abrir(shadowOf(q).getNextStartedActivity());              // task 2 with its answer
        assertEquals(texto("Tarefa2_pergunta"), Apoio_Testes.texto(q.getWindow().getDecorView(), R.id.textViewPergunta));
        assertEquals(View.VISIBLE, q.findViewById(R.id.buttonresposta4).getVisibility());
        assertEquals(View.GONE, q.findViewById(R.id.buttonresposta1).getVisibility());

        q.findViewById(R.id.buttonrefazer).performClick();            // undone: it leaves the list, later tasks are refused
        linhas = tarefas_feitas(q);
        assertEquals(2, linhas.size());
        assertEquals(texto("Tarefa3_pergunta_descricao"), linhas.get(1).getText().toString());
        // Row 1 is now task 3, after the undone task 2, so the jump is refused and the hint
        // appears.
        linhas.get(1).performClick();
        assertNull(shadowOf(q).getNextStartedActivity());
        assertTrue(mostra_dica(q));
        // Row 0 is task 1, before the undone task, so that jump is allowed.
        linhas.get(0).performClick();                                 // an earlier one is allowed
        assertNotNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void cancelar_pergunta_e_so_o_sim_limpa_as_respostas() {
        iniciar_questionario q = responder_e_avancar(abrir_questionario(), 2);
        q.findViewById(R.id.buttonresposta1).performClick();
        q.findViewById(R.id.cancelar_questionario).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_cancelar_nao).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(q).getNextStartedActivity());
        // Não leaves the answers as they were: task 1 still holds criterion 2.
        assertEquals(2, tarefa(0).getNumero_resposta_selecionada());

        q.onBackPressed();                                            // back asks the same
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancelar_sim).performClick();
        assertEquals(pagina_inicial.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        // Sim returns to pagina_inicial and clears the selection of all 14 tasks.
        for (int i = 0; i < 14; i++) assertEquals(0, tarefa(i).getNumero_resposta_selecionada());
        q = abrir_questionario();                                     // a new one starts at task 1, nothing done
        assertEquals(texto("Tarefa1_pergunta"), Apoio_Testes.texto(q.getWindow().getDecorView(), R.id.textViewPergunta));
        for (int id : RESPOSTAS) assertEquals(View.VISIBLE, q.findViewById(id).getVisibility());
        assertEquals(0, tarefas_feitas(q).size());
    }
}
