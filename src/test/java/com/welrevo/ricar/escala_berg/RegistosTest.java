/*
 * Robolectric tests that seed the app's database through its DAOs, open the records screens the
 * way a user does from pagina_inicial, and check the patient list, a patient's details and chart,
 * one questionnaire's answers, the e-mailed Excel workbooks, deletion and the patient photo.
 * arrancar runs before each test and sets the shared fields app, db and inicio. abrir_lista must
 * run before abrir_detalhes or esperar_carregamentos, because they read the lista field it sets.
 * Every stored score comes from ponto, so each expected total, chart point and spreadsheet cell is
 * computed from the same formula instead of being written out by hand.
 */
package com.welrevo.ricar.escala_berg;

import static com.welrevo.ricar.escala_berg.Apoio_Testes.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Perguntas;
import com.welrevo.ricar.escala_berg.BD.Questionario;
import com.welrevo.ricar.escala_berg.BD.Respostas;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

// The records (patients list, a patient's details, a questionnaire's answers, Excel, PDF), from pagina_inicial.
@RunWith(RobolectricTestRunner.class)
public class RegistosTest {
    /**
     * Shared by the preferences, the private "imagens" folder and the cache folders that the tests
     * write to.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppDataBase db;
    private pagina_inicial inicio;
    /**
     * Set only by abrir_lista and null before it. The helpers that wait on the list or open a
     * patient's details read it.
     */
    private ActivityController<consultar_registos> lista;

    @Before
    public void arrancar() {
        // the welcome accepted and the tutorial left as cancelar_tutorial leaves these keys
        PreferencesManager.storeInt(app, "bem_vindo", 0);
        // Later tests store 1 under two of these keys after this loop has run, which overrides the
        // zeros for that test alone.
        for (String chave : new String[]{"Ver_questionario", "Gerar_Relatorio", "Foto_PAciente", "consultar_registo_detalhes"}) {
            PreferencesManager.storeInt(app, chave, 0);
        }
        // setup() takes the start screen through create, start and resume. Its Consultar Registos
        // button is what abrir_lista clicks.
        inicio = Robolectric.buildActivity(pagina_inicial.class).setup().get();
        // Taken only after the start screen exists, and shared by every seeding helper and every
        // check on what is left in the tables.
        db = Apoio_Testes.bd(app);
        // The tests read tasks 0 to 13 from this table, so nothing may be inserted or checked
        // before all 14 rows exist.
        Apoio_Testes.esperar(() -> db.perguntasDAO().AllfromPerguntas().size() == 14);
    }

    // today plus n days, as the questionnaire writes dates: d/m/yyyy
    static String dia(int n) {
        // The date is built from the device clock at call time, so expectations and seeded data
        // agree when they are built in the same test.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, n);
        // Calendar.MONTH counts from 0, so 1 is added. Numbers are not zero-padded, so day 5 of
        // the third month gives "5/3/" and then the four-digit year.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    // the chart's label of a day: d/m/yy
    static String curta(int n) {
        String d = dia(n);
        // The last four characters are assumed to be the year. They are cut off and only the last
        // two are added back, so the year in "5/3/" plus four digits shrinks to its final two
        // digits.
        return d.substring(0, d.length() - 4) + d.substring(d.length() - 2);
    }

    // the score of task k in a patient's questionnaire q, and the questionnaire's total
    static int ponto(int q, int k) {
        // Scores run from 0 to 4 and shift by one between a patient's consecutive questionnaires,
        // so neighbouring questionnaires get different totals.
        return (k + q) % 5;
    }

    static int total(int q) {
        int t = 0;
        // Each run of five tasks adds 10, and 14 tasks are two runs plus four more. So total(q) is
        // 26, 30, 29, 28 or 27 when q % 5 is 0, 1, 2, 3 or 4; for q = 1 the last four scores are
        // 1+2+3+4 = 10, giving 30.
        for (int k = 0; k < 14; k++) t += ponto(q, k);
        return t;
    }

    // A patient as Resultado_do_Questionario saves one: the photo masculino.jpg in "imagens", the age as text,
    // then each questionnaire ("d/m/yyyy h:m:s") with its 14 answers.
    private void paciente(String nome, String localidade, String idade, String... datas) throws Exception {
        // Every call rewrites the same masculino.jpg, so every patient seeded here points at one
        // shared file.
        File foto = new File(app.getDir("imagens", Context.MODE_PRIVATE), "masculino.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            // The drawable is written as PNG bytes despite the .jpg name. Only a decodable file at
            // this path matters to the screens.
            BitmapFactory.decodeResource(app.getResources(), R.drawable.masculino).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.pacientesDAO().inserir_paciente(new Pacientes(nome, localidade, idade, foto.getAbsolutePath()));
        // The id read back here is the one the questionnaires below are linked to, so seeding
        // stays one patient at a time.
        int id = db.pacientesDAO().retorna_id_paciente();
        for (int q = 0; q < datas.length; q++) {
            // The index q goes into feedback and comment, so the answers screen can be matched to
            // the questionnaire the test opened, for example "feedback 1".
            db.questionarioDAO().inserir_questionario(new Questionario(id, "feedback " + q, datas[q], "comentário " + q));
            int id_questionario = db.questionarioDAO().retorna_id_questionario();
            // Answers are inserted in task order, so the k-th answer of questionnaire q carries
            // ponto(q, k).
            for (int k = 0; k < 14; k++) db.respostasDAO().inserir_resposta(new Respostas(id_questionario, ponto(q, k)));
        }
    }

    static RecyclerView dispor(RecyclerView rv) {
        // Rows exist only after a measure and layout pass. The 4000-pixel height leaves room for
        // every row the tests count, up to the 14 answers.
        rv.measure(0, 0);
        rv.layout(0, 0, 600, 4000);
        return rv;
    }

    // Lets the list's loads (onCreate, onResume, after a delete) end.
    private RecyclerView esperar_carregamentos() {
        // Waits for the queued background work, then lays the list out again so the child count
        // reflects the new data.
        Apoio_Testes.esperar_tarefas();
        return dispor(lista.get().findViewById(R.id.recyclerviewpacientes));
    }

    private RecyclerView abrir_lista() {
        inicio.findViewById(R.id.Botao_Consultar_Registos).performClick();
        // The list screen is built from the Intent the button actually started, so whatever extras
        // the start screen sets reach it.
        lista = Robolectric.buildActivity(consultar_registos.class, shadowOf(inicio).getNextStartedActivity()).setup();
        return esperar_carregamentos();
    }

    private consultar_registos_detalhes abrir_detalhes(int linha) {
        // A row click starts the details screen. Its Intent is taken from the list's shadow.
        dispor(lista.get().findViewById(R.id.recyclerviewpacientes)).getChildAt(linha).performClick();
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        // Pausing the list mirrors it going to the background, so a later lista.resume() runs its
        // onResume reload after a delete in the details.
        lista.pause();
        consultar_registos_detalhes det = Robolectric.buildActivity(consultar_registos_detalhes.class, intent).setup().get();
        RecyclerView questionarios = det.findViewById(R.id.RecyclerViewQuestionarios);
        // The adapter is set only once the details' load finishes, so an unset adapter means the
        // screen is not ready.
        Apoio_Testes.esperar(() -> questionarios.getAdapter() != null);
        return det;
    }

    // the chart of day averages: "label=average" per point
    static List<String> grafico(Activity det) {
        LineChart g = det.findViewById(R.id.estatisticas_chart);
        List<String> pontos = new ArrayList<>();
        // No chart data gives an empty list, as in the range with no records.
        if (g.getData() == null) return pontos;
        // Data set 2 holds the day averages. The X value of each point is its index, which the
        // axis formatter turns into a d/m/yy label.
        ILineDataSet medias = g.getData().getDataSets().get(2);
        XAxis x = g.getXAxis();
        for (int i = 0; i < medias.getEntryCount(); i++) {
            // Y is rounded, so an average stored with a fraction is compared as a whole number.
            pontos.add(x.getValueFormatter().getFormattedValue(i, x) + "=" + Math.round(medias.getEntryForIndex(i).getY()));
        }
        return pontos;
    }

    // picks a date n days from today in the date picker that a tap on the view opens
    static void escolher_data(TextView vista, int n) {
        vista.performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, n);
        // updateDate takes a 0-based month, the same one Calendar.MONTH gives, so no +1 is needed
        // here.
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener finish, including any toast or chart
        // reload it posts.
        ShadowLooper.idleMainLooper();
    }

    // Fills the e-mail dialog that the button opens, sends it and returns the ACTION_SEND of the chooser.
    private Intent enviar(Activity a, int botao) {
        a.findViewById(botao).performClick();
        // The latest dialog is the one the button just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextemail_para)).setText("fisio@exemplo.pt");
        ((EditText) d.findViewById(R.id.editTextsubjet)).setText("Relatório");
        ((EditText) d.findViewById(R.id.editTextbody)).setText("Em anexo.");
        d.findViewById(R.id.imageViewSubmeteremail).performClick();
        // Waits until some activity has been started, so work done before the send cannot race the
        // checks.
        Apoio_Testes.esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent escolha = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        // The real ACTION_SEND is wrapped inside the chooser as EXTRA_INTENT.
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("fisio@exemplo.pt", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Relatório", envio.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Em anexo.", envio.getStringExtra(Intent.EXTRA_TEXT));
        return envio;
    }

    static File anexo(Intent envio) {
        // The stream Uri's path is used directly as a file path, which holds for a file: Uri. The
        // file's existence is then asserted.
        File f = new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(f.exists());
        return f;
    }

    // a swipe across a row of the list, to the right
    static void deslizar(RecyclerView rv, int linha) {
        View v = rv.getChildAt(linha);
        // The touch goes through the vertical middle of the row, so the list matches it to that
        // row.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int k = 1; k <= 10; k++) {
            // Ten moves of 40 px every 10 ms take the finger from x=100 to x=500, most of the
            // 600-pixel width laid out by dispor.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100 + k * 40, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 500, y, 0));
        // The swipe animation has to end before a confirmation can be answered or rows counted.
        animar();
    }

    // lets the list's animations run (1 s)
    static void animar() {
        for (int k = 0; k < 20; k++) {
            ShadowLooper.idleMainLooper();
            // The looper is idled before the clock advances, so work posted for the current time
            // runs first. 20 steps of 50 ms make the 1 s.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
    }

    static void responder(boolean sim) {
        // Passing true clicks the "sim" button of the latest dialog, and false clicks "nao".
        ShadowDialog.getLatestDialog().findViewById(sim ? R.id.button_cancelar_sim : R.id.button_cancelar_nao).performClick();
    }

    @Test
    public void lista_mostra_os_pacientes_filtra_pelo_nome_e_envia_o_excel() throws Exception {
        paciente("Ana", "Porto", "70", dia(-2) + " 9:5:3");
        // An age of "0" is seeded to check that the row leaves the age empty.
        paciente("Bruno", "Lisboa", "0", dia(-1) + " 11:0:0");
        RecyclerView rv = abrir_lista();
        // Both patients are on screen, in insertion order.
        assertEquals(2, rv.getChildCount());
        View ana = rv.getChildAt(0);
        assertEquals("Ana|Porto|70", texto(ana, R.id.texto_row_nome) + "|" + texto(ana, R.id.texto_localidade) + "|" + texto(ana, R.id.texto_row_idade));
        assertNotNull(((BitmapDrawable) ((ImageView) ana.findViewById(R.id.imageRow)).getDrawable()).getBitmap());
        // Bruno's "0" is shown as an empty age.
        assertEquals("", texto(rv.getChildAt(1), R.id.texto_row_idade));

        ((EditText) lista.get().findViewById(R.id.editTextProcurarPaciente)).setText("bRU");
        // The filter is applied when the text changes, but the rows appear only after another
        // layout pass.
        dispor(rv);
        // "bRU" matches Bruno regardless of case, and Ana is hidden.
        assertEquals(1, rv.getChildCount());
        assertEquals("Bruno", texto(rv.getChildAt(0), R.id.texto_row_nome));

        File livro = anexo(enviar(lista.get(), R.id.imageViewExcel));
        // The list's workbook goes to the external cache under a fixed name.
        assertEquals(new File(lista.get().getExternalCacheDir(), "relatorios.xlsx"), livro);
    }

    @Test
    public void detalhes_mostram_o_paciente_exportam_e_apagam_voltando_a_lista() throws Exception {
        // Three questionnaires: one 10 days ago, outside the default 7-day range, and two on the
        // same day 2 days ago.
        paciente("Ana", "Porto", "70", dia(-10) + " 10:0:0", dia(-2) + " 9:5:3", dia(-2) + " 15:30:0");
        abrir_lista();
        consultar_registos_detalhes det = abrir_detalhes(0);
        assertEquals("Ana", texto(det.getWindow().getDecorView(), R.id.textViewPaciente));
        assertNotNull(((BitmapDrawable) ((ImageView) det.findViewById(R.id.imageViewFoto)).getDrawable()).getBitmap());
        // between dates, the last 7 days by default: one day, the average of its two questionnaires
        assertEquals(Arrays.asList(curta(-2) + "=" + (total(1) + total(2)) / 2), grafico(det));
        RecyclerView questionarios = dispor(det.findViewById(R.id.RecyclerViewQuestionarios));
        // The questionnaire list shows all three questionnaires, including the one outside the
        // chart's range.
        assertEquals(3, questionarios.getChildCount());
        View terceiro = questionarios.getChildAt(2);
        // Date and time sit in two views and are joined with a space for the check. Row 2 is the
        // third one seeded.
        assertEquals(dia(-2) + " 15:30:0", texto(terceiro, R.id.textViewTarefa) + " " + texto(terceiro, R.id.textViewHora));

        // The details' workbook is named after the patient.
        assertEquals("Ana.xlsx", anexo(enviar(det, R.id.imageViewExcel)).getName());

        // PDF: Robolectric has no PdfDocument, so Criar_PDF ends in its error toast
        det.findViewById(R.id.imageViewPDF).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewSubmeteremail).performClick();
        Apoio_Testes.esperar(() -> det.getString(R.string.erro_mail).equals(ShadowToast.getTextOfLatestToast()));

        // The delete needs the confirmation in responder(true). Only then does the details screen
        // finish.
        det.findViewById(R.id.imageViewapagar_paciente).performClick();
        responder(true);
        Apoio_Testes.esperar(det::isFinishing);
        assertTrue(db.pacientesDAO().AllfromPacientes().isEmpty());
        // Resuming the list runs its reload, and the reload must find the table empty.
        lista.resume();
        assertEquals(0, esperar_carregamentos().getChildCount());
    }

    @Test
    public void respostas_de_um_questionario_com_data_total_feedback_comentario_e_as_14_tarefas() throws Exception {
        paciente("Ana", "Porto", "70", dia(-2) + " 9:5:3", dia(-2) + " 15:30:0");
        abrir_lista();
        consultar_registos_detalhes det = abrir_detalhes(0);
        // Row 1 is questionnaire q = 1, the one at 15:30:0.
        dispor(det.findViewById(R.id.RecyclerViewQuestionarios)).getChildAt(1).performClick();
        ActivityController<Questionario_Respostas> controlo = Robolectric.buildActivity(Questionario_Respostas.class, shadowOf(det).getNextStartedActivity()).setup();
        controlo.recreate(); // a rotation: the questionnaire is read again from the saved name and date
        Questionario_Respostas r = controlo.get();
        RecyclerView respostas = r.findViewById(R.id.RecyclerViewRespostas);
        Apoio_Testes.esperar(() -> respostas.getAdapter() != null);
        View ecra = r.getWindow().getDecorView();
        assertEquals(dia(-2) + " 15:30:0", texto(ecra, R.id.textviewdata));
        // total(1) is 30.
        assertEquals(Integer.toString(total(1)), texto(ecra, R.id.textViewPontuacao));
        assertEquals("feedback 1", texto(ecra, R.id.textViewFeedback));
        assertEquals("comentário 1", texto(ecra, R.id.textViewdiagnostico));
        dispor(respostas);
        assertEquals(14, respostas.getChildCount());
        List<Perguntas> tarefas = db.perguntasDAO().AllfromPerguntas();
        for (int k = 0; k < 14; k++) {
            View linha = respostas.getChildAt(k);
            // The tasks are stored in order and numbered "1." to "14.", so answer row k belongs to
            // task k.
            assertTrue(tarefas.get(k).getPergunta().startsWith((k + 1) + "."));
            assertEquals(tarefas.get(k).getPergunta(), texto(linha, R.id.textViewTarefa));
            assertEquals(Integer.toString(ponto(1, k)), texto(linha, R.id.textViewPontuacao));
        }
    }

    // A patient with no questionnaires, the details' tutorial on; the screen turns (recreate) after its first step.
    @Test
    public void detalhes_sem_questionarios_rodados_a_meio_do_tutorial_retomam_no_e_no_fim_deixam_voltar() throws Exception {
        // Stored after arrancar zeroed it, so only this test runs with this value.
        PreferencesManager.storeInt(app, "Foto_PAciente", 1);
        PreferencesManager.storeInt(app, "consultar_registo_detalhes", 1);
        paciente("Bruno", "Lisboa", "0");
        abrir_lista();
        dispor(lista.get().findViewById(R.id.recyclerviewpacientes)).getChildAt(0).performClick();
        ActivityController<consultar_registos_detalhes> ecra = Robolectric.buildActivity(consultar_registos_detalhes.class, shadowOf(lista.get()).getNextStartedActivity()).setup();
        Apoio_Testes.esperar(() -> ((RecyclerView) ecra.get().findViewById(R.id.RecyclerViewQuestionarios)).getAdapter() != null);
        // A tutorial target is on screen before the rotation.
        assertNotNull(PaginaInicialTest.alvo(ecra.get()));
        // recreate() stands in for a rotation halfway through the tutorial.
        ecra.recreate();
        consultar_registos_detalhes det = ecra.get();
        RecyclerView questionarios = det.findViewById(R.id.RecyclerViewQuestionarios);
        Apoio_Testes.esperar(() -> questionarios.getAdapter() != null);
        assertEquals("Bruno", texto(det.getWindow().getDecorView(), R.id.textViewPaciente));
        // A patient with no questionnaires gives an empty list, but the screen still loads.
        assertEquals(0, dispor(questionarios).getChildCount());
        assertNotNull(((BitmapDrawable) ((ImageView) det.findViewById(R.id.imageViewFoto)).getDrawable()).getBitmap());
        // the tutorial goes on at its second step, and back is held until its last
        for (int alvo : new int[]{R.id.imageViewapagar_paciente, R.id.textViewfiltro, R.id.imageViewPDF, R.id.imageViewExcel, R.id.textViewestatisticas}) {
            // Back is ignored while the tutorial runs. Each tap on the current target moves it to
            // the next of these five views.
            det.onBackPressed();
            assertFalse(det.isFinishing());
            PaginaInicialTest.tocar(PaginaInicialTest.alvo(det), det.findViewById(alvo));
        }
        // After the fifth target no tutorial target is left, and back now finishes the screen.
        assertNull(PaginaInicialTest.alvo(det));
        det.onBackPressed();
        assertTrue(det.isFinishing());
    }

    // Dora: one questionnaire a day every other day from 20 days ago, two 6 days ago (questionnaires 7 and 8).
    private void dora() throws Exception {
        // The questionnaires are q = 0 to 9, at days -20, -18, -16, -14, -12, -10, -8, -6, -6 and
        // -4. That makes nine distinct days, with q = 7 and 8 sharing day -6.
        paciente("Dora", "Faro", "80", dia(-20) + " 9:0:0", dia(-18) + " 9:0:0", dia(-16) + " 9:0:0", dia(-14) + " 9:0:0",
                dia(-12) + " 9:0:0", dia(-10) + " 9:0:0", dia(-8) + " 9:0:0", dia(-6) + " 9:0:0", dia(-6) + " 18:0:0", dia(-4) + " 9:0:0");
    }

    @Test
    public void filtro_entre_datas_recusa_fim_antes_do_inicio_e_mais_de_7_dias_e_mostra_so_o_intervalo() throws Exception {
        dora();
        abrir_lista();
        consultar_registos_detalhes det = abrir_detalhes(0);
        TextView de = det.findViewById(R.id.textViewDataDe), a = det.findViewById(R.id.textViewDataA);
        // The range defaults to six days ago through today.
        assertEquals(dia(-6) + "|" + dia(0), de.getText() + "|" + a.getText());
        // Day -6 averages 29 and 28 to 28, and day -4 holds total(9) = 27.
        assertEquals(Arrays.asList(curta(-6) + "=" + (total(7) + total(8)) / 2, curta(-4) + "=" + total(9)), grafico(det));

        // An end 17 days ago comes before the start 6 days ago.
        escolher_data(a, -17);
        assertEquals(det.getString(R.string.data_invalida), ShadowToast.getTextOfLatestToast());
        // From -24 to -17 is eight calendar days counted inclusively, one too many.
        escolher_data(de, -24);
        assertEquals(det.getString(R.string.registos_detalhes_filtro7dias), ShadowToast.getTextOfLatestToast());
        // 7 days, from 23 to 17 days ago: only the days in it
        escolher_data(de, -23);
        // The chart reloads in the background, so the test waits for its first label to become day
        // -20's.
        Apoio_Testes.esperar(() -> !grafico(det).isEmpty() && grafico(det).get(0).startsWith(curta(-20) + "="));
        // total(0) is 26 and total(1) is 30.
        assertEquals(Arrays.asList(curta(-20) + "=" + total(0), curta(-18) + "=" + total(1)), grafico(det));
        // 23 to 21 days ago: no records, so no points
        escolher_data(a, -21);
        assertEquals(new ArrayList<String>(), grafico(det));
    }

    @Test
    public void por_sessoes_mostra_a_media_de_cada_um_dos_ultimos_7_dias_com_registos() throws Exception {
        dora();
        abrir_lista();
        consultar_registos_detalhes det = abrir_detalhes(0);
        ((Spinner) det.findViewById(R.id.filtro_grafico)).setSelection(1);
        // Of Dora's nine record days, the seven most recent are days -16 through -4.
        Apoio_Testes.esperar(() -> grafico(det).size() == 7);
        // The date range views are hidden in this mode.
        assertEquals(View.GONE, det.findViewById(R.id.textViewDataDe).getVisibility());
        assertEquals(Arrays.asList(curta(-16) + "=" + total(2), curta(-14) + "=" + total(3), curta(-12) + "=" + total(4),
                curta(-10) + "=" + total(5), curta(-8) + "=" + total(6), curta(-6) + "=" + (total(7) + total(8)) / 2,
                curta(-4) + "=" + total(9)), grafico(det));
    }

    // the header, then a row per questionnaire (from the patient's questionnaire q0 on): date, time, total, the 14 scores
    private void verificar_folha(Sheet folha, int q0, String... datas) {
        List<Perguntas> tarefas = db.perguntasDAO().AllfromPerguntas();
        Row cabecalho = folha.getRow(0);
        assertEquals("Data|Hora|Pontuação", cabecalho.getCell(0) + "|" + cabecalho.getCell(1) + "|" + cabecalho.getCell(2));
        // Columns 3 to 16 carry the 14 task texts in stored order.
        for (int k = 0; k < 14; k++) assertEquals(tarefas.get(k).getPergunta(), cabecalho.getCell(3 + k).toString());
        // getLastRowNum is the 0-based index of the last row. With the header in row 0, it equals
        // the number of questionnaire rows.
        assertEquals(datas.length, folha.getLastRowNum());
        for (int j = 0; j < datas.length; j++) {
            Row linha = folha.getRow(j + 1);
            int q = q0 + j;
            // As on screen, the date and time sit in separate cells.
            assertEquals(datas[j], linha.getCell(0) + " " + linha.getCell(1));
            assertEquals(Integer.toString(total(q)), linha.getCell(2).toString());
            for (int k = 0; k < 14; k++) assertEquals(Integer.toString(ponto(q, k)), linha.getCell(3 + k).toString());
            // getLastCellNum is one past the last cell index, so 17 means exactly the date, time,
            // total and 14 scores.
            assertEquals(17, linha.getLastCellNum());
        }
    }

    @Test
    public void livros_excel_uma_folha_por_paciente_e_a_do_paciente_com_os_questionarios_do_filtro() throws Exception {
        paciente("Ana", "Porto", "70", dia(-10) + " 10:0:0", dia(-2) + " 9:5:3");
        paciente("Bruno", "Lisboa", "0", dia(-1) + " 11:0:0");
        abrir_lista();
        // The list's workbook has one sheet per patient, named by the patient's name.
        try (XSSFWorkbook todos = new XSSFWorkbook(new FileInputStream(anexo(enviar(lista.get(), R.id.imageViewExcel))))) {
            assertEquals(2, todos.getNumberOfSheets());
            // Each sheet starts at that patient's own questionnaire 0.
            verificar_folha(todos.getSheet("Ana"), 0, dia(-10) + " 10:0:0", dia(-2) + " 9:5:3");
            verificar_folha(todos.getSheet("Bruno"), 0, dia(-1) + " 11:0:0");
        }
        consultar_registos_detalhes det = abrir_detalhes(0);
        // The details' workbook follows the chart's default 7-day range.
        try (XSSFWorkbook ana = new XSSFWorkbook(new FileInputStream(anexo(enviar(det, R.id.imageViewExcel))))) {
            assertEquals(1, ana.getNumberOfSheets());
            // Only the questionnaire from 2 days ago is in range. It is Ana's q = 1, so the sheet
            // starts at 1.
            verificar_folha(ana.getSheet("Ana"), 1, dia(-2) + " 9:5:3");
        }
    }

    @Test
    public void apagar_um_paciente_deslizando_e_todos_pede_confirmacao_e_apaga_os_registos() throws Exception {
        paciente("Ana", "Porto", "70", dia(-2) + " 9:5:3");
        paciente("Bruno", "Lisboa", "0", dia(-1) + " 11:0:0", dia(0) + " 8:0:0");
        // Bruno's own photo, saved as the details screen saves one
        File fotoBruno = new File(app.getDir("imagens", Context.MODE_PRIVATE), "Bruno.jpg");
        assertTrue(fotoBruno.createNewFile());
        // Bruno now has his own file, which his deletion is expected to remove, while Ana keeps
        // the shared masculino.jpg.
        db.pacientesDAO().atualizar_foto(fotoBruno.getAbsolutePath(), db.pacientesDAO().id_paciente_por_nome("Bruno"));
        RecyclerView rv = abrir_lista();

        // Row 1 is Bruno. Answering no keeps him, and animar lets the row slide back into view.
        deslizar(rv, 1);
        responder(false);
        animar();
        assertEquals(2, db.pacientesDAO().AllfromPacientes().size());
        assertEquals(2, dispor(rv).getChildCount());

        // filtered to Bruno: the swiped row is his
        ((EditText) lista.get().findViewById(R.id.editTextProcurarPaciente)).setText("bru");
        // With the filter on, Bruno is row 0. The swipe is matched to the filtered row, not to his
        // unfiltered position.
        deslizar(dispor(rv), 0);
        responder(true);
        rv = esperar_carregamentos();
        assertEquals(1, rv.getChildCount());
        assertEquals("Ana", texto(rv.getChildAt(0), R.id.texto_row_nome));
        List<Pacientes> restam = db.pacientesDAO().AllfromPacientes();
        assertEquals("Ana", restam.get(0).getNome());
        assertEquals(1, restam.size());
        // Only Ana's single questionnaire and its 14 answers are left. Bruno's two questionnaires
        // and their 28 answers are gone with him.
        assertEquals(1, db.questionarioDAO().AllfromQuestionario().size());
        assertEquals(14, db.respostasDAO().AllfromRespostas().size());
        assertFalse(fotoBruno.exists());
        // Ana's photo path points at the shared masculino.jpg, which survives Bruno's deletion.
        assertTrue(new File(restam.get(0).getFoto()).exists());

        // The delete-all button needs the same confirmation and clears all three tables.
        lista.get().findViewById(R.id.imageViewapagarPacientes).performClick();
        responder(true);
        rv = esperar_carregamentos();
        assertEquals(0, rv.getChildCount());
        assertTrue(db.pacientesDAO().AllfromPacientes().isEmpty());
        assertTrue(db.questionarioDAO().AllfromQuestionario().isEmpty());
        assertTrue(db.respostasDAO().AllfromRespostas().isEmpty());
    }

    @Test
    public void foto_da_camara_ou_da_galeria_substitui_a_do_paciente_e_guarda_a_rotacao() throws Exception {
        paciente("Ana", "Porto", "70", dia(-2) + " 9:5:3");
        abrir_lista();
        consultar_registos_detalhes det = abrir_detalhes(0);
        ImageView foto = det.findViewById(R.id.imageViewFoto);

        // camera: the permission is asked first
        foto.performClick();
        // Item 0 of the chooser dialog is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(det).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is delivered directly. Only after it does the capture Intent
        // start.
        det.onRequestPermissionsResult(shadowOf(det).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult pedido = shadowOf(det).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());
        Bitmap tirada = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result carries its picture as the "data" Bitmap extra.
        shadowOf(det).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("data", tirada));
        assertSame(tirada, ((BitmapDrawable) foto.getDrawable()).getBitmap());
        // The photo is written as the patient's name plus .jpg in the private "imagens" folder,
        // and the database is updated to that path.
        File guardada = new File(app.getDir("imagens", Context.MODE_PRIVATE), "Ana.jpg");
        Apoio_Testes.esperar(() -> db.pacientesDAO().getPaciente("Ana").getFoto().equals(guardada.getAbsolutePath()));
        assertTrue(guardada.exists());

        // gallery: a picture whose EXIF says it is turned 90 degrees
        File imagem = new File(app.getCacheDir(), "galeria.jpg");
        try (FileOutputStream out = new FileOutputStream(imagem)) {
            // A 20x10 JPEG whose EXIF asks for a 90-degree turn.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(imagem.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Granting the storage permission beforehand makes the gallery pick start at once, with no
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        foto.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        pedido = shadowOf(det).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pedido.intent.getAction());
        shadowOf(det).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagem)));
        // The turn is applied to the ImageView's rotation, not to the pixels.
        assertEquals(90f, foto.getRotation(), 0f);
        Apoio_Testes.esperar(() -> db.pacientesDAO().getPaciente("Ana").getRotacao_foto() == 90f);

        // kept: the details opened again show the saved picture, turned
        consultar_registos_detalhes outra = Robolectric.buildActivity(consultar_registos_detalhes.class, det.getIntent()).setup().get();
        ImageView foto2 = outra.findViewById(R.id.imageViewFoto);
        Apoio_Testes.esperar(() -> foto2.getRotation() == 90f);
        // A width of 20 shows the stored bitmap is the gallery picture unturned, with the rotation
        // coming from the saved value.
        assertEquals(20, ((BitmapDrawable) foto2.getDrawable()).getBitmap().getWidth());
    }
}
