/*
 * Shows the stored questionnaire history for the single name passed in the intent extra. Room
 * queries load its Pacientes row and its Questionario rows, and the rows are grouped into sessions
 * by the date token before the first space. Each session's per-row score sums are averaged and
 * plotted on grafico, while recyclerview lists every row. The spinner picks which AsyncTask fills
 * the shared lists sessionDates, pontuacao and datasPDFcomhoras: Estatisticas_com_Limites for a
 * from/to range of at most six days, or filtro_por_sessoes for the latest seven sessions.
 * Criar_Excel and Criar_PDF read whatever those lists last held, write a file to the external
 * cache directory and pass it to an email chooser.
 */
package com.welrevo.ricar.escala_berg;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Perguntas;
import com.welrevo.ricar.escala_berg.BD.Questionario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Implements the spinner listener for the filter and ImagensUtil.ImageAttachmentListener, so
 * imageutils can report a chosen picture through image_attachment. The inner AsyncTask classes
 * read and write this activity's fields directly, so at any moment those fields hold whatever the
 * last task to run left in them.
 */
public class consultar_registos_detalhes extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ImagensUtil.ImageAttachmentListener {

    public ImageView foto;
    Spinner filterSpinner;
    /**
     * One entry per session, holding the date token shared by that session's rows, in list order.
     * Index n is the x position of the n-th point in pontuacao and also the label
     * MyAxisValueFormatter shows at x = n.
     */
    ArrayList<String> sessionDates;
    /**
     * All Questionario rows for the current id, in the order mostrar_questionario_por_id returns
     * them. The grouping loops expect rows of one day to be adjacent, and filtro_por_sessoes
     * treats the last element as the newest.
     */
    private List<Questionario> questionarios;
    /**
     * Scratch list, refilled for each questionnaire while the filter tasks sum its scores.
     */
    private List<com.welrevo.ricar.escala_berg.BD.Respostas> respostas;
    private View view_tutorial;
    Button cancelTutorialNoButton;
    private AlertDialog dialog_tutorial;
    private AlertDialog.Builder builder_tutorial;

    // bd
    private AppDataBase db;
    /**
     * Each background task looks this up again from nome_paciente instead of keeping a value from
     * onCreate.
     */
    private int id_paciente;

    //widgets
    private TextView nome_selecionado;

    //recyclerview
    private RecyclerView recyclerview;
    private List<Questionario> questionario;


    //grafico
    private LineChart graficoPDF;
    /**
     * On-screen chart. graficoPDF is a second chart in the layout that Criar_PDF reconfigures and
     * snapshots for each page.
     */
    private LineChart grafico;
    /**
     * Entries of (session index, integer average score), appended by inserir_pontuacao in step
     * with sessionDates.
     */
    private ArrayList<Entry> pontuacao;
    /**
     * Full date-and-time strings of every row inside the selected sessions, in list order.
     * Criar_Excel writes one sheet row per entry, and Criar_PDF uses them to find each session's
     * detail blocks.
     */
    private ArrayList<String> datasPDFcomhoras;
    private ArrayList<Entry> pontuacaoPDF;
    /**
     * Counts sessions while filtro_por_sessoes walks backwards. Reaching 8 marks where the
     * seventh-newest session starts.
     */
    int sessionCount;
    /**
     * Index of the first row of the oldest session to plot. It is assigned only when an eighth
     * session is found; otherwise it keeps its prior value, which is 0 on a new activity instance.
     */
    int sessionStartIndex;


    //PDF
    private PdfDocument document;

    /**
     * Labels fed to graficoPDF in Criar_PDF: first a copy of sessionDates for the cover chart,
     * then a single date for each session page.
     */
    ArrayList<String> chartDates;

    public static final int CAPTURE_CAMERA = 10;
    public static final int MY_REQUEST_CAMERA = 10;
    public static final int MY_REQUEST_WRITE_CAMERA = 11;
    //Galeria
    public static final int MY_REQUEST_GALLERY = 10;
    public static final int MY_REQUEST_WRITE_GALLERY = 11;
    //permisao para ler coisas do telemovel
    public static final int MY_REQUEST_READ_GALLERY = 10;

    /**
     * Built in Criar_Excel.doInBackground and written out in its onPostExecute, so this field
     * carries the sheet from the worker thread to the main thread.
     */
    private XSSFWorkbook workbook = null;

    //Alertdialog
    private AlertDialog.Builder builder_apagar_paciente, builder_enviar_email;

    //foto
    private Bitmap bitmap_camera_galeria;
    private String file_name;
    private ImagensUtil imageutils;

    private Button button_cancelar_sim, button_cancelar_nao;
    private ImageView enviar_email_sim, enviar_email_nao;

    private AlertDialog dialog_apagar_paciente,dialog_enviar_email;
    private byte[] bitmapdata;
    private int id_questionario;
    private Pacientes paciente;
    private List<Pacientes> pacientess;
    /**
     * Created by propriedades_grafico_pontuacao_linhas and consumed by
     * adicionar_pontuacao_ao_grafico, so the first call must come before the second for each
     * chart.
     */
    private LineDataSet setComp1, setComp2, setComp3;
    private EditText editTextemail_para, editTextsubjet, editTextbody;
    /**
     * Built by Limites_grafico and attached to an axis by Limites_grafico_propriedades. These
     * fields carry the lines between those two calls.
     */
    private LimitLine risco_de_queda, seguro, locomocao_segura;
    private String nome_ficheiro;
    private Uri fileUri;
    /**
     * Rotation reported along with the picked image. It is applied to foto as a view rotation and
     * stored with the row, while the bitmap itself is saved unrotated.
     */
    private float rotacao_foto;
    private String nome_paciente, data;
    private LinearLayout estatisticasPDF, estatisticas;
    /**
     * Shared by both exports: progressHandler advances it, and the export tasks dismiss it on
     * success or failure.
     */
    private ProgressDialog progressDoalog;

    //filtro
    private File filen = null;
    /**
     * Text of the two range views at the last pick. The picker callbacks re-parse it into
     * startDate and endDate.
     */
    String dateFrom;
    String dateTo;
    /**
     * Initial position of the from-date picker, with the 0-based month that DatePickerDialog
     * expects. It is set once in widjets and not changed by later picks.
     */
    int fromYear;
    int fromMonth;
    int fromDay;

    private TextView textViewDE, textViewDataDe, textViewDataA, textViewA;
    /**
     * Initial position of the to-date picker, also holding a 0-based month and set only in
     * widjets.
     */
    int toYear;
    int toMonth;
    int toDay;
    /**
     * These start as now minus six days and now. After any pick, both are rebuilt from the views'
     * text, which parses to midnight, and then compared by limite_dias.
     */
    Calendar startDate;
    Calendar endDate;
    Integer initialFilter = 1;
    Integer initialPosition = 0;
    private Boolean data_execde = false;
    File emailAttachment;
    View deletePatientView;
    View emailView;
    /**
     * Set by the export tasks' doInBackground and checked in their onPostExecute, because both
     * doInBackground methods return true whether or not they failed.
     */
    boolean exportFailed = false;

    Button backButton;
    Button cancelTutorialYesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultar_registos_detalhes);

        exportFailed = false;

        // Must run before the photo listener and before any filter task, because it assigns foto,
        // imageutils, grafico, recyclerview and the date views.
        widjets();

        foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageutils runs the picker flow; the chosen image comes back through
                // image_attachment.
                imageutils.imagepicker(1);
            }
        });

        //bases de dados
        db = Room.databaseBuilder(getApplicationContext(), AppDataBase.class, "bd_berg")
                .build();

        // A fresh launch reads the name from the intent extras, and a recreation reads the copy
        // saved by onSaveInstanceState. The spinner's first selection callback arrives after
        // onCreate returns, so db and nome_paciente are already set when the first filter task
        // runs.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                nome_paciente = null;
            } else {
                nome_paciente = extras.getString("Paciente_Selecioanado");
            }
        } else {
            nome_paciente = (String) savedInstanceState.getSerializable("Paciente_Selecioanado");
        }
        // ItemHolder clicks later read this text back to pass the name on to
        // Questionario_Respostas.
        nome_selecionado.setText(nome_paciente);

        // Called last so the tap targets can find views that setContentView and widjets have
        // already prepared.
        tutorial();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the name across configuration changes; onCreate reads it back with the same key.
        outState.putSerializable("Paciente_Selecioanado", nome_paciente);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to imageutils, which owns the camera and gallery flow.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the picked bitmap at once, then AtualizarFotoBD stores it and its rotation in the
     * background. The bitmap, file name and rotation fields are assigned first because that task
     * reads them.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri, float rotationFoto) {

        this.bitmap_camera_galeria = file;
        this.file_name = filename;
        this.rotacao_foto = rotationFoto;
        foto.setRotation(rotacao_foto);
        foto.setImageBitmap(bitmap_camera_galeria);
        new consultar_registos_detalhes.AtualizarFotoBD().execute();

        // Also passes the bitmap to imageutils.createImage with a folder named ImagePicker under
        // external storage.
        String path = Environment.getExternalStorageDirectory() + File.separator + "ImagePicker"
                + File.separator;
        imageutils.createImage(file, filename, path, false);

    }

    /**
     * Binds the views and sets the default range from six days ago to today. limite_dias measures
     * that range as exactly 6 days, so the default passes its check.
     */
    private void widjets() {

        filterSpinner = (Spinner) findViewById(R.id.filtro_grafico);
        // The order of R.array.filtro_datas fixes what onItemSelected does: position 0 runs the
        // date range filter and position 1 runs the session filter.
        ArrayAdapter<CharSequence> adapterfilter = ArrayAdapter.createFromResource(this, R.array.filtro_datas, android.R.layout.simple_spinner_item);
        adapterfilter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapterfilter);
        filterSpinner.setOnItemSelectedListener(this);


        textViewDataA = (TextView) findViewById(R.id.textViewDataA);
        textViewDataDe = (TextView) findViewById(R.id.textViewDataDe);
        textViewDE = (TextView) findViewById(R.id.textViewDE);
        textViewA = (TextView) findViewById(R.id.textViewA);
        startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_YEAR, -6);
        fromDay = startDate.get(Calendar.DAY_OF_MONTH);
        fromMonth = startDate.get(Calendar.MONTH);
        fromYear = startDate.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it is raised by one for display and then lowered back.
        // Month index 2 shows as 3, while fromMonth stays 2 for the DatePickerDialog.
        textViewDataDe.setText(fromDay + "/" + ++fromMonth + "/" + fromYear);
        fromMonth = fromMonth - 1;

        endDate = Calendar.getInstance();

        toMonth = endDate.get(Calendar.MONTH);
        toDay = endDate.get(Calendar.DAY_OF_MONTH);
        toYear = endDate.get(Calendar.YEAR);
        // Same raise-for-display and lower-back step for the end date.
        textViewDataA.setText(toDay + "/" + ++toMonth + "/" + toYear);
        toMonth = toMonth - 1;

        textViewDataA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking the end date rebuilds both calendars from the two views' text, so a
                // from-date chosen earlier is kept. The dialog opens at toYear, toMonth and toDay,
                // which this callback does not update.
                DatePickerDialog dp = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        // selectedMonth is 0-based. The view text uses the 1-based month that the
                        // dd/MM/yyyy parse reads back; for example, 0 is shown as 1.
                        int actualMonth = selectedMonth + 1;
                        dateFrom = textViewDataDe.getText().toString();
                        SimpleDateFormat dataDeSimple = new SimpleDateFormat("dd/MM/yyyy");
                        Date dataDe = null;
                        try {
                            // The view text is always written here as d/M/yyyy, which the
                            // dd/MM/yyyy parser accepts. If parsing still failed, dataDe would
                            // stay null when passed to setTime.
                            dataDe = dataDeSimple.parse(dateFrom);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        startDate = Calendar.getInstance();
                        startDate.setTime(dataDe);
                        textViewDataA.setText(selectedDay + "/" + actualMonth + "/" + selectedYear);

                        dateTo = textViewDataA.getText().toString();
                        SimpleDateFormat dataASimple = new SimpleDateFormat("dd/MM/yyyy");
                        Date dataA = null;
                        try {
                            dataA = dataASimple.parse(dateTo);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        endDate = Calendar.getInstance();
                        endDate.setTime(dataA);
                        // limite_dias checks the new range and reruns Estatisticas_com_Limites
                        // only when it spans 0 to 6 days.
                        limite_dias();
                    }
                }, toYear, toMonth, toDay);
                dp.show();

            }
        });

        textViewDataDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the end-date picker: the end calendar is rebuilt from its view first,
                // then the start calendar from the new selection. The dialog opens at the
                // from-date set in widjets.
                DatePickerDialog dp = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        int actualMonth = selectedMonth + 1;
                        dateTo = textViewDataA.getText().toString();
                        SimpleDateFormat dataASimple = new SimpleDateFormat("dd/MM/yyyy");
                        Date dataA = null;
                        try {
                            dataA = dataASimple.parse(dateTo);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        endDate = Calendar.getInstance();
                        endDate.setTime(dataA);
                        textViewDataDe.setText(selectedDay + "/" + actualMonth + "/" + selectedYear);

                        dateFrom = textViewDataDe.getText().toString();
                        SimpleDateFormat dataDeSimple = new SimpleDateFormat("dd/MM/yyyy");
                        Date dataDe = null;
                        try {
                            dataDe = dataDeSimple.parse(dateFrom);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        startDate = Calendar.getInstance();
                        startDate.setTime(dataDe);
                        limite_dias();
                    }
                }, fromYear, fromMonth, fromDay);
                dp.show();
            }
        });

        estatisticas = (LinearLayout) findViewById(R.id.LinearLayoutEstatisticas);
        estatisticas.setDrawingCacheEnabled(true);

        nome_selecionado = (TextView) findViewById(R.id.textViewPaciente);
        recyclerview = (RecyclerView) findViewById(R.id.RecyclerViewQuestionarios);
        grafico = (LineChart) findViewById(R.id.estatisticas_chart);
        foto = (ImageView) findViewById(R.id.imageViewFoto);
        // imageutils is created here, so onActivityResult and onRequestPermissionsResult depend on
        // widjets having run.
        imageutils = new ImagensUtil(this);
    }

    /**
     * Decodes the file at path. It returns null when the file cannot be opened or decoded, and
     * foto.setImageBitmap(null) then leaves the view empty.
     */
    private Bitmap loadImageFromStorage(String path) {

        Bitmap b = null;
        File f = new File(path);
        try (FileInputStream in = new FileInputStream(f)) {
            b = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Flags read with a default of 1 mean a step has not been shown yet. The first visit shows the
     * photo step. Otherwise, while consultar_registo_detalhes is still 1, it resumes at the first
     * step whose flag is still 1. Each step except the last clears its own flag before showing its
     * target, so a recreation in the middle of the tutorial moves on instead of repeating that
     * step.
     */
    private void tutorial() {

        if (PreferencesManager.getInt(this, "Foto_PAciente", 1) == 1) {
            PreferencesManager.storeInt(this, "Foto_PAciente", 0);
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.frameLayout_foto, getString(R.string.tutorial_detalhes_paciente));

        } else if (PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) == 1) {
            //tutorial interrompido (rotacao, app fechada): retoma no passo seguinte ao ultimo mostrado
            if (PreferencesManager.getInt(this, "Eliminar_PAciente", 1) == 1) {
                eliminar_paciente();
            } else if (PreferencesManager.getInt(this, "Limite_DE", 1) == 1) {
                gerar_relatorio_tutorial();
            } else if (PreferencesManager.getInt(this, "Gerar_Excel", 1) == 1) {
                gerar_excel();
            } else if (PreferencesManager.getInt(this, "Gerar_PDF", 1) == 1) {
                gerar_PDF();
            } else {
                consultar_detalhes_registo();
            }
        }
    }

    //tap target
    void showTutorialTarget(View view, final int id, String descricao) {
        // The highlight cannot be dismissed by tapping outside it. Tapping the outer circle opens
        // the cancel dialog, and tapping the target advances the chain, choosing the next step
        // from the id that was highlighted.
        TapTargetView.showFor(this,
                TapTarget.forView(view.findViewById(id), descricao)
                        .tintTarget(false)
                        .cancelable(false)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .outerCircleAlpha(0.7f)
                        .targetRadius(90)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)
                        .dimColor(R.color.Preto)
                        .outerCircleColor(R.color.Sensing),


                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        mostrar_dialog_tutorial(view);
                    }


                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);

                        // The chain by highlighted id runs frameLayout_foto,
                        // imageViewapagar_paciente, textViewfiltro, imageViewPDF, imageViewExcel,
                        // textViewestatisticas. Each step method checks its own flag first, so a
                        // step whose flag is already 0 shows nothing, which ends the chain there.
                        if (id == R.id.frameLayout_foto) {
                            eliminar_paciente();
                        } else if (id == R.id.imageViewapagar_paciente) {
                            gerar_relatorio_tutorial();

                        } else if (id == R.id.textViewfiltro) {
                            gerar_excel();
                        } else if (id == R.id.imageViewPDF) {
                            gerar_PDF();
                        } else if (id == R.id.imageViewExcel) {
                            consultar_detalhes_registo();
                        } else if (id == R.id.textViewestatisticas) {
                            // The last target clears consultar_registo_detalhes, which stops the
                            // resume logic in tutorial() and lets onBackPressed leave the screen.
                            // It also writes 0 to Definicoes.
                            PreferencesManager.storeInt(getApplication(), "consultar_registo_detalhes", 0);
                            PreferencesManager.storeInt(getApplication(), "Definicoes", 0);
                        }
                    }

                });
    }

    public void enviar_intent_email(File caminho_ficheiro, String nomeficheiro, Context context) {

        emailAttachment = caminho_ficheiro;

        nome_ficheiro = nomeficheiro;
        fileUri = Uri.parse(nome_ficheiro);
        Intent email = new Intent();
        email.setAction(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + nome_ficheiro));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{editTextemail_para.getText().toString()});
        email.putExtra(Intent.EXTRA_SUBJECT, editTextsubjet.getText().toString());
        email.putExtra(Intent.EXTRA_TEXT, editTextbody.getText().toString());
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, getString(R.string.Enviar)));
        // Hides the LineaLayoutPDF container that the PDF path made INVISIBLE so the chart could
        // be rendered.
        estatisticasPDF.setVisibility(View.GONE);


    }

    /**
     * Formats the current moment as d/M/yyyy H:m with no zero padding. Month index 0 prints as 1,
     * and a minute value of 5 prints as 5, not 05.
     */
    public String getData_Emitir_PDF() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minuto = calendar.get(Calendar.MINUTE);
        String data = day + "/" + month + "/" + year + " " + hour + ":" + minuto;
        return data;
    }

    /**
     * Confirmation dialog opened from a tap target's outer circle. Yes cancels the whole tutorial
     * through cancelar_tutorial and dismisses both the dialog and the target. Back and no only
     * close the dialog, leaving the target on screen.
     */
    public void mostrar_dialog_tutorial(final TapTargetView tapTargetView) {
        builder_tutorial = new AlertDialog.Builder(this);
        view_tutorial = getLayoutInflater().inflate(R.layout.tutorial, null);
        backButton = (Button)view_tutorial.findViewById(R.id.button_voltar_atras);
        cancelTutorialYesButton = (Button) view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim);
        cancelTutorialNoButton = (Button)view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao);

        cancelTutorialYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelar_tutorial();
                dialog_tutorial.dismiss();
                tapTargetView.dismiss(true);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tutorial.dismiss();
            }
        });

        cancelTutorialNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_tutorial.dismiss();


            }
        });
        builder_tutorial.setView(view_tutorial);
        dialog_tutorial = builder_tutorial.create();
        // Transparent window background, so only the inflated layout's own drawing is visible. The
        // other dialogs here do the same.
        dialog_tutorial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_tutorial.show();
    }

    //definicoes tutorial
    private void cancelar_tutorial() {

        // Writes 0 to each tutorial key listed here except Definicoes and Guardar_Resultado, which
        // get 1. With consultar_registo_detalhes and every step flag at 0, tutorial() shows
        // nothing on later visits and onBackPressed works again.
        PreferencesManager.storeInt(this, "Apagar_todos", 0);

        PreferencesManager.storeInt(getApplicationContext(), "Definicoes", 1);
        PreferencesManager.storeInt(getApplicationContext(), "PrimeiraVez", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Iniciar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Relatorio", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "voltar_atras_dialog", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cancelar_QuestionarioDetalhe", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Resultado_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Guardar_Resultado", 1);
        PreferencesManager.storeInt(getApplicationContext(), "Comentario_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Paciente_Resultado", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Criar_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Repetir_Tutorial", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Menu_Principal", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Nome_Paciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Foto_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Eliminar_PAciente", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Limite_DE", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_Excel", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Gerar_PDF", 0);
        PreferencesManager.storeInt(getApplicationContext(), "consultar_registo_detalhes", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_perguntas_respostas_ver", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Feedback_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Concluir_Questionario", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ouvir_Instrucoes", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Video", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Ver_Tarefas", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Cronometro", 0);
        PreferencesManager.storeInt(getApplicationContext(), "Questionario_Perguntas", 0);

    }

    //tutorial
    private void gerar_relatorio_tutorial() {

        // Clears Limite_DE before highlighting textViewfiltro, so tutorial() skips this step after
        // a recreation.
        if (PreferencesManager.getInt(this, "Limite_DE", 1) == 1) {
            PreferencesManager.storeInt(this, "Limite_DE", 0);
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.textViewfiltro, getString(R.string.tutorial_filtro));

        }
    }

    //tutorial
    private void eliminar_paciente() {

        // Clears Eliminar_PAciente before highlighting imageViewapagar_paciente; tapping that
        // target calls gerar_relatorio_tutorial.
        if (PreferencesManager.getInt(this, "Eliminar_PAciente", 1) == 1) {
            PreferencesManager.storeInt(this, "Eliminar_PAciente", 0);
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.imageViewapagar_paciente, getString(R.string.tutorial_eliminar_paciente));

        }
    }

    //tutorial
    private void gerar_PDF() {

        // Clears Gerar_PDF and highlights imageViewExcel with the tutorial_excel text; tapping
        // that target calls consultar_detalhes_registo.
        if (PreferencesManager.getInt(this, "Gerar_PDF", 1) == 1) {
            PreferencesManager.storeInt(this, "Gerar_PDF", 0);
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.imageViewExcel, getString(R.string.tutorial_excel));

        }
    }

    //tutorial
    private void gerar_excel() {

        // Clears Gerar_Excel and highlights imageViewPDF with the tutorial_gerar_excel text;
        // tapping that target calls gerar_PDF.
        if (PreferencesManager.getInt(this, "Gerar_Excel", 1) == 1) {
            PreferencesManager.storeInt(this, "Gerar_Excel", 0);
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.imageViewPDF, getString(R.string.tutorial_gerar_excel));

        }
    }

    //tutorial
    private void consultar_detalhes_registo() {

        // Unlike the other steps, this one leaves its flag set. consultar_registo_detalhes is
        // cleared only when this last target is tapped, so an interruption here shows it again.
        if (PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) == 1) {
            showTutorialTarget(getWindow().getDecorView().getRootView(), R.id.textViewestatisticas, getString(R.string.tutorial_final_consultar_detalhes));
        }
    }

    // traz da base de dados e apresenta em recycleview os questionarios
    class MyAdapterRecyclerQuestionario extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;

        /**
         * Held by reference. The filter tasks pass in the activity's questionarios list, so delete
         * also removes the row from that list.
         */
        List<Questionario> questionarioList;

        public MyAdapterRecyclerQuestionario(Context context, List<Questionario> questionarioList) {
            this.questionarioList = questionarioList;
            this.context = context;

        }

        /**
         * Removes one row and animates only that slot; position must lie within the list.
         */
        public void delete(int position) {
            questionarioList.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Replaces the backing list and redraws every row.
         */
        public void updateList(List<Questionario> list){
            questionarioList = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_consultar_registos_detalhes, parent, false);
            ItemHolder itemHolder = new ItemHolder(view);

            return itemHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recyclerView, final int i) {

            // getData() must contain at least two space-separated tokens: the first goes to
            // tarefaText and the second to horaText. A value without a space throws
            // NoSuchElementException.
            String data = questionarioList.get(i).getData();
            StringTokenizer st = new StringTokenizer(data);
            String datacompleta = st.nextToken(" ");
            String hora = st.nextToken(" ");

            ((ItemHolder) recyclerView).tarefaText.setText(datacompleta);
            ((ItemHolder) recyclerView).horaText.setText(hora);

        }

        @Override
        public int getItemCount() {
            return questionarioList.size();
        }


        /**
         * Each row opens Questionario_Respostas with the shown name and with the date and time
         * joined by one space. That rebuilds the stored getData() string whenever it held exactly
         * one space.
         */
        private class ItemHolder extends RecyclerView.ViewHolder {

            TextView tarefaText, horaText;

            public ItemHolder(View v) {

                super(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Questionario_Respostas.class);
                        intent.putExtra("Nome Selecionado", nome_selecionado.getText().toString());
                        intent.putExtra("Data Selecionada", tarefaText.getText().toString() + " " + horaText.getText().toString());
                        context.startActivity(intent);
                    }
                });
                tarefaText = (TextView) v.findViewById(R.id.textViewTarefa);
                horaText = (TextView) v.findViewById(R.id.textViewHora);

            }
        }

    }

    /**
     * Opens a confirmation dialog. Yes dismisses it and runs EliminarPaciente, which deletes the
     * photo and the row and then leaves the screen; no only dismisses.
     */
    public void onClickApagarPaciente(View view) {
        builder_apagar_paciente = new AlertDialog.Builder(this);
        deletePatientView = getLayoutInflater().inflate(R.layout.activity_apagar_paciente, null);
        button_cancelar_sim = (Button) deletePatientView.findViewById(R.id.button_cancelar_sim);
        button_cancelar_nao = (Button) deletePatientView.findViewById(R.id.button_cancelar_nao);

        button_cancelar_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_apagar_paciente.dismiss();
                new EliminarPaciente().execute();
            }
        });

        button_cancelar_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_apagar_paciente.dismiss();
            }
        });

        builder_apagar_paciente.setView(deletePatientView);
        dialog_apagar_paciente = builder_apagar_paciente.create();
        dialog_apagar_paciente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_apagar_paciente.show();
    }

    /**
     * Collects recipient, subject and body, then on confirm shows a horizontal progress dialog and
     * starts Criar_Excel. The sheet is built from datasPDFcomhoras, so it holds only the rows of
     * the filter that ran last.
     */
    public void onClickGerarExcel(View view) {

        builder_enviar_email = new AlertDialog.Builder(this);
        emailView = getLayoutInflater().inflate(R.layout.enviar_email, null);
        enviar_email_sim = (ImageView) emailView.findViewById(R.id.imageViewSubmeteremail);
        enviar_email_nao = (ImageView) emailView.findViewById(R.id.imageViewCancelaremail);
        editTextemail_para = (EditText) emailView.findViewById(R.id.editTextemail_para);
        editTextsubjet = (EditText) emailView.findViewById(R.id.editTextsubjet);
        editTextbody = (EditText) emailView.findViewById(R.id.editTextbody);

        enviar_email_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_enviar_email.dismiss();
                progressDoalog = new ProgressDialog(consultar_registos_detalhes.this);
                // progressHandler adds 20 for each row written, so the bar reaches 100 after five
                // rows, header included.
                progressDoalog.setMax(100);
                progressDoalog.setMessage(getString(R.string.por_favor_espere));
                progressDoalog.setTitle(getString(R.string.a_preparar_excel));
                progressDoalog.setCancelable(false);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDoalog.show();

                // Criar_Excel is launched from a new thread, and any exception while launching it
                // is only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new consultar_registos_detalhes.Criar_Excel().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        enviar_email_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_enviar_email.dismiss();
            }
        });

        builder_enviar_email.setView(emailView);
        dialog_enviar_email = builder_enviar_email.create();
        dialog_enviar_email.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_enviar_email.show();


    }

    /**
     * Same email dialog as the Excel export, but on confirm it also prepares the hidden
     * graficoPDF, which Criar_PDF configures and snapshots into the pages.
     */
    public void onClickGerarPDF(View view) {

        builder_enviar_email = new AlertDialog.Builder(this);
        emailView = getLayoutInflater().inflate(R.layout.enviar_email, null);
        enviar_email_sim = (ImageView) emailView.findViewById(R.id.imageViewSubmeteremail);
        enviar_email_nao = (ImageView) emailView.findViewById(R.id.imageViewCancelaremail);
        editTextemail_para = (EditText) emailView.findViewById(R.id.editTextemail_para);
        editTextsubjet = (EditText) emailView.findViewById(R.id.editTextsubjet);
        editTextbody = (EditText) emailView.findViewById(R.id.editTextbody);

        enviar_email_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_enviar_email.dismiss();
                //grafico auxiliar usado para desenhar o pdf
                estatisticasPDF = (LinearLayout) findViewById(R.id.LineaLayoutPDF);
                // INVISIBLE rather than GONE keeps the container laid out, so graficoPDF has a
                // measured size when getChartBitmap captures it.
                estatisticasPDF.setVisibility(View.INVISIBLE);
                graficoPDF = (LineChart) findViewById(R.id.estatisticas_chart_PDF);
                graficoPDF.setVisibility(View.VISIBLE);
                progressDoalog = new ProgressDialog(consultar_registos_detalhes.this);
                progressDoalog.setMax(100);
                progressDoalog.setMessage(getString(R.string.por_favor_espere));
                progressDoalog.setTitle(getString(R.string.a_preparar_pdf));
                progressDoalog.setCancelable(false);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDoalog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new consultar_registos_detalhes.Criar_PDF().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        enviar_email_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_enviar_email.dismiss();
            }
        });

        builder_enviar_email.setView(emailView);
        dialog_enviar_email = builder_enviar_email.create();
        dialog_enviar_email.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_enviar_email.show();


    }

    /**
     * Back is ignored while consultar_registo_detalhes is still 1, that is, until the tutorial
     * here is finished or cancelled. This also applies to voltar_atras and to the onBackPressed
     * call at the end of EliminarPaciente.
     */
    @Override
    public void onBackPressed() {
        if (PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) != 1) {

            super.onBackPressed();

        }

    }

    //thread para eliminar paciente da base de dados
    class EliminarPaciente extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Deletes the photo file first, while the row still holds its path. The id is then
            // resolved by name and used for the delete.
            Pacientes paciente = db.pacientesDAO().getPaciente(nome_paciente);
            apagar_ficheir(paciente.getFoto());
            id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_paciente);
            db.pacientesDAO().eliminar_paciente(id_paciente);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Leaves the screen once the row is gone, subject to the tutorial check in
            // onBackPressed.
            onBackPressed();
        }

    }

    /**
     * Takes the text after the last '/' as the file name, so /dir/abc.jpg gives abc.jpg and that
     * file is deleted. Files named masculino.jpg or feminino.jpg are kept. A path with no '/' is
     * used whole, because lastIndexOf returns -1 and the substring then starts at 0.
     */
    private void apagar_ficheir(String path) {

        File f = new File(path);
        String nome = path.substring(path.lastIndexOf('/') + 1, path.length());


        if (!nome.equals("masculino.jpg") && !nome.equals("feminino.jpg")) {
            f.delete();
        }


    }

    /**
     * Layout click handler. It goes through onBackPressed so the tutorial lock applies here too.
     */
    public void voltar_atras(View view) {
        onBackPressed();
    }

    //guarda a foto na base de dados
    class AtualizarFotoBD extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Writes the bitmap first, then stores its path and the rotation under the id found by
            // name.
            String path = saveToInternalStorage(bitmap_camera_galeria, nome_paciente);
            id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_paciente);
            db.pacientesDAO().atualizar_foto(path, id_paciente);
            db.pacientesDAO().atualizar_rotacao(rotacao_foto, id_paciente);
            db.pacientesDAO().AllfromPacientes();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    //coloca a imagem numa pasta no telemovel para poder ser acedida
    private String saveToInternalStorage(Bitmap bitmapImage, String nome_paciente) {
        // getDir opens or creates the app-private directory imagens. Each name gets a single file,
        // nome_paciente plus .jpg, and any existing file is deleted first so a new photo replaces
        // the old one.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imagens", Context.MODE_PRIVATE);
        File mypath = new File(directory, nome_paciente + ".jpg");

        if (mypath.exists()) {
            mypath.delete();

        }

        FileOutputStream fos = null;
        try {
            // compress writes PNG data despite the .jpg name. PNG is lossless, so the quality
            // argument of 100 has no effect.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the absolute path whether or not the write succeeded; AtualizarFotoBD stores it
        // as given.
        return mypath.getAbsolutePath();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //permissao para aceder a galeria
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission answers to imageutils.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    //calcula a data min e max para aceder aos questionarios
    private void limite_dias() {
        // Counts whole days between the two calendars, truncated. A six-day gap is 518,400,000 ms
        // / 86,400,000 = 6 and runs Estatisticas_com_Limites. Seven days gives 7 and only shows
        // the registos_detalhes_filtro7dias message, and an end before the start gives a negative
        // value and data_invalida.
        int dateInterval = (int) ((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        if (dateInterval <= 6 && dateInterval >= 0) {
            // Clears the chart before the task starts, so old points do not stay visible while it
            // runs.
            grafico.clear();
            new consultar_registos_detalhes.Estatisticas_com_Limites().execute();
        } else if (dateInterval < 0) {
            Toast.makeText(this, R.string.data_invalida, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.registos_detalhes_filtro7dias, Toast.LENGTH_LONG).show();
        }
    }

    //thread para obter os questionarios dos ultimos 7 dias com registos, por sessao
    class filtro_por_sessoes extends AsyncTask<Void, Void, Void> {

        /**
         * Walks back from the newest row to find where the seventh-newest session starts, then
         * walks forward from there and builds one averaged point per session.
         */
        @Override
        protected Void doInBackground(Void... params) {

            sessionDates = new ArrayList<>();
            pontuacao = new ArrayList<>();
            //encontra o id do paciente e permite obter a foto do paciente
            id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_paciente);
            paciente = db.pacientesDAO().paciente_por_id(id_paciente);

            //inicializar a variavel para tratar a capa do pdf
            datasPDFcomhoras = new ArrayList<>();

            questionarios = db.questionarioDAO().mostrar_questionario_por_id(id_paciente);

            sessionCount = 0;
            // Backward session count. With dates A,A,B,C,C: i=4 scans C down to index 3, stops at
            // B and sets i=3, and the loop's i-- makes it 2. B then sets i=2, which becomes 1. A
            // runs past index 0 and ends the loop with three sessions. When the count reaches 8, i
            // is the last row of the eighth-newest session, so i + 1 is the first row of the
            // seventh.
            for (int i = questionarios.size() - 1; i >= 0; i--) {
                String atual = new StringTokenizer(questionarios.get(i).getData(), " ").nextToken();

                sessionCount++;

                if (sessionCount == 8) {
                    sessionStartIndex = i + 1;
                    break;
                }

                for (int k = i; k >= 0; k--) {

                    String anterior = new StringTokenizer(questionarios.get(k).getData(), " ").nextToken();

                    if (!atual.equals(anterior)) {
                        i = k + 1;
                        break;
                    }
                    i = k - 1;
                }
            }

            int position = 0;
            // Forward pass. Each outer step adds one session date and sums every row with that
            // date, then leaves i on the session's last row so the loop's i++ lands on the next
            // session's first row. When the inner loop runs off the end, i becomes the list size,
            // which ends both loops.
            for (int i = sessionStartIndex; i < questionarios.size(); i++) {
                int somatorio = 0, n_questionario_por_sessao = 0;
                String atual = new StringTokenizer(questionarios.get(i).getData(), " ").nextToken();
                sessionDates.add(atual);

                for (int k = i; k < questionarios.size(); k++) {
                    String anterior = new StringTokenizer(questionarios.get(k).getData(), " ").nextToken();
                    if (!atual.equals(anterior)) {
                        i = k - 1;
                        break;
                    }
                    datasPDFcomhoras.add(questionarios.get(k).getData());

                    n_questionario_por_sessao++;
                    //permite obter as respostas de acordo com um id de um questionario
                    id_questionario = db.respostasDAO().mostrar_id_questionario_detalhes(id_paciente, questionarios.get(k).getData());
                    // The questionnaire id is found from the id and the exact date-time string,
                    // and its answers are then summed over NUMERO_PERGUNTAS_QUESTIONARIO entries,
                    // so the list must be at least that long.
                    respostas = db.respostasDAO().mostrar_respostas_por_id(id_questionario);

                    //faz a pontuacao total do teste
                    for (int j = 0; j < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; j++) {
                        somatorio = somatorio + respostas.get(j).getPontuacao();
                    }

                    i = k + 1;
                }
                //metodo para introduzir a media por dia na entry
                inserir_pontuacao(position, somatorio / n_questionario_por_sessao);
                // The average on the previous line uses integer division: two rows summing to 40
                // and 45 plot as 85 / 2 = 42. position advances by one per session, keeping x in
                // step with the sessionDates index.
                position++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // When sessionDates is empty the chart stays cleared, but the list and the photo are
            // still refreshed.
            if (sessionDates.size() != 0) {
                // Label array sized to the session count. atualizar_pontuacao_para_data fills it
                // with d/M/yy labels and installs it as the x-axis formatter before the data sets
                // are built.
                String[] dataa_resultado_formatado = new String[sessionDates.size()];
                //permite alterar a data de modo que seja diminuida de uso para +e mais viavel
                atualizar_pontuacao_para_data("nao", dataa_resultado_formatado, sessionDates, grafico, 10);

                grafico_estatisticas();
                grafico.invalidate();
                grafico.notifyDataSetChanged();

            }
            recyclerview.setLayoutManager(new LinearLayoutManager(consultar_registos_detalhes.this));
            // The list shows every row of the record, not only the plotted sessions.
            recyclerview.setAdapter(new consultar_registos_detalhes.MyAdapterRecyclerQuestionario(consultar_registos_detalhes.this, questionarios));
            // paciente was loaded in doInBackground, and its stored path and rotation restore the
            // photo.
            Bitmap bmp = loadImageFromStorage(paciente.getFoto());
            foto.setRotation(paciente.getRotacao_foto());
            foto.setImageBitmap(bmp);

        }

    }

    //obter os dados de acordo com os ultimos dias selecionados
    class Estatisticas_com_Limites extends AsyncTask<Void, Void, Void> {

        /**
         * Reads the range from the two text views, then finds the first row dated on or after the
         * start. From there it walks whole sessions forward until one falls after the end date or
         * the newest row's session is done.
         */
        @Override
        protected Void doInBackground(Void... params) {

            sessionDates = new ArrayList<>();
            pontuacao = new ArrayList<>();
            //encontra o id do paciente e permite obter a foto do paciente
            id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_paciente);
            paciente = db.pacientesDAO().paciente_por_id(id_paciente);

            //inicializar a variavel para tratar a capa do pdf
            datasPDFcomhoras = new ArrayList<>();

            questionarios = db.questionarioDAO().mostrar_questionario_por_id(id_paciente);
            // The range is parsed on the worker thread from the views' current text, so it matches
            // what the user last picked.
            String de = textViewDataDe.getText().toString();
            SimpleDateFormat mdyFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date dateDe = null;
            try {
                dateDe = mdyFormat.parse(de);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String a = textViewDataA.getText().toString();
            SimpleDateFormat mdyFormat2 = new SimpleDateFormat("dd/MM/yyyy");
            Date dateA = null;
            try {
                dateA = mdyFormat2.parse(a);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With no rows it returns early and sessionDates stays empty, so onPostExecute only
            // refreshes the list and the photo.
            if (questionarios.isEmpty()) {
                return null;
            }
            String lastQuestionaryDate = new StringTokenizer(questionarios.get(questionarios.size() - 1).getData(), " ").nextToken();
            SimpleDateFormat mdyFormat3 = new SimpleDateFormat("dd/MM/yyyy");
            Date dateLastQuestionary = null;
            try {
                dateLastQuestionary = mdyFormat3.parse(lastQuestionaryDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A start after the newest row's date, or an end before the start, leaves the chart
            // empty.
            if (dateDe.after(dateLastQuestionary) || dateA.before(dateDe)) {
            } else {
                int position = 0;
                for (int i = 0; i < questionarios.size(); i++) {

                    String atual = new StringTokenizer(questionarios.get(i).getData(), " ").nextToken();

                    SimpleDateFormat mdyFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                    Date dataquestionario = null;
                    try {
                        dataquestionario = mdyFormat1.parse(atual);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A row qualifies when its date text equals the from-view text exactly or its
                    // parsed date is later than the start. Both dates parse to midnight, so
                    // before() alone would miss rows on the start day.
                    if (textViewDataDe.getText().toString().equals(atual) || dateDe.before(dataquestionario)) {
                        //percorre as sessoes seguintes ate a data final ou ao ultimo questionario
                        for (int inicio = i; inicio < questionarios.size(); inicio++) {
                            int somatorio = 0, n_questionario_por_sessao = 0;
                            String sessao = new StringTokenizer(questionarios.get(inicio).getData(), " ").nextToken();
                            // A session dated after the end date stops both loops: i is set to the
                            // list size so the outer loop ends as well.
                            if (mdyFormat.parse(sessao, new ParsePosition(0)).after(dateA)) {
                                i = questionarios.size();
                                break;
                            }
                            sessionDates.add(sessao);

                            // Same forward grouping as filtro_por_sessoes: inicio is left on the
                            // session's last row so that inicio++ reaches the next session.
                            for (int k = inicio; k < questionarios.size(); k++) {
                                String anterior = new StringTokenizer(questionarios.get(k).getData(), " ").nextToken();

                                if (!sessao.equals(anterior)) {
                                    inicio = k - 1;
                                    break;
                                }
                                datasPDFcomhoras.add(questionarios.get(k).getData());

                                n_questionario_por_sessao++;
                                //permite obter as respostas de acordo com um id de um questionario
                                id_questionario = db.respostasDAO().mostrar_id_questionario_detalhes(id_paciente, questionarios.get(k).getData());
                                // Looks up the answers for this exact date-time row; the sum below
                                // reads NUMERO_PERGUNTAS_QUESTIONARIO of them.
                                respostas = db.respostasDAO().mostrar_respostas_por_id(id_questionario);

                                //faz a pontuacao total do teste
                                for (int j = 0; j < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; j++) {
                                    somatorio = somatorio + respostas.get(j).getPontuacao();
                                }
                                inicio = k + 1;

                            }
                            //metodo para introduzir a media por dia na entry
                            inserir_pontuacao(position, somatorio / n_questionario_por_sessao);
                            position++;

                            // The walk also stops after the session whose date equals the end-date
                            // text or the newest row's date. Once a walk starts, the outer loop
                            // ends with it, so only the first qualifying row starts one.
                            String lastquestionario = new StringTokenizer(questionarios.get(questionarios.size() - 1).getData(), " ").nextToken();
                            if (sessao.equals(textViewDataA.getText().toString()) || sessao.equals(lastquestionario)) {
                                i = questionarios.size();
                                break;
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (sessionDates.size() != 0) {
                String[] dataa_resultado_formatado = new String[sessionDates.size()];

                //permite alterar a data de modo que seja diminuida de uso para +e mais viavel
                atualizar_pontuacao_para_data("nao", dataa_resultado_formatado, sessionDates, grafico, 10);

                grafico_estatisticas();
                grafico.invalidate();
                grafico.notifyDataSetChanged();
            }
            recyclerview.setLayoutManager(new LinearLayoutManager(consultar_registos_detalhes.this));
            recyclerview.setAdapter(new consultar_registos_detalhes.MyAdapterRecyclerQuestionario(consultar_registos_detalhes.this, questionarios));
            Bitmap bmp = loadImageFromStorage(paciente.getFoto());
            foto.setRotation(paciente.getRotacao_foto());
            foto.setImageBitmap(bmp);

        }

    }

    //permite enviar para uma folha de excel dados
    class Criar_Excel extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Builds the sheet in memory: a header row plus one row per entry of datasPDFcomhoras,
         * written to disk later by onPostExecute. A RuntimeException sets exportFailed and
         * dismisses the dialog, and the returned Boolean does not reflect the outcome.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                workbook = new XSSFWorkbook();
                // createSafeSheetName replaces characters that sheet names may not contain and
                // shortens long names, so any name string can serve as the sheet title.
                XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(nome_paciente));
                // TreeMap keeps its keys in ascending order, so the header is written first and
                // the data rows follow in datasPDFcomhoras order.
                Map<Integer, Object[]> data = new TreeMap<>();

                // Header columns are date, time, total, then the text of questions 0 to 13, so at
                // least 14 Perguntas rows are needed. Fewer throw IndexOutOfBoundsException, which
                // is a RuntimeException and ends in exportFailed.
                List<Perguntas> perguntas = db.perguntasDAO().AllfromPerguntas();
                data.put(1, new Object[]{getString(R.string.data), getString(R.string.hora), getString(R.string.pontuacao), perguntas.get(0).getPergunta(), perguntas.get(1).getPergunta(), perguntas.get(2).getPergunta(), perguntas.get(3).getPergunta(), perguntas.get(4).getPergunta(), perguntas.get(5).getPergunta(), perguntas.get(6).getPergunta(), perguntas.get(7).getPergunta(),
                        perguntas.get(8).getPergunta(), perguntas.get(9).getPergunta(), perguntas.get(10).getPergunta(), perguntas.get(11).getPergunta(), perguntas.get(12).getPergunta(), perguntas.get(13).getPergunta()});

                for (int i = 0; i < datasPDFcomhoras.size(); i++) {
                    //encontra o id do paciente e permite obter os questionarios de acordo com o paciente e pela data
                    int id_paciente = db.pacientesDAO().id_paciente_por_nome(nome_paciente);
                    // The id is resolved again for each row, and the row's exact date-time string
                    // locates its questionnaire.
                    int id_questionario = db.respostasDAO().mostrar_id_questionario_detalhes(id_paciente, datasPDFcomhoras.get(i));

                    //permite obter as respostas de acordo com um id de um questionario
                    List<com.welrevo.ricar.escala_berg.BD.Respostas> respostas = db.respostasDAO().mostrar_respostas_por_id(id_questionario);

                    //separa a data e a hora para colunas diferentes da folha
                    String data_hora = datasPDFcomhoras.get(i);
                    StringTokenizer st = new StringTokenizer(data_hora, " ");
                    String data1 = st.nextToken();
                    String data2 = st.nextToken();

                    //faz a pontuacao total do teste
                    int resultado = 0;
                    // The total sums every returned answer, while the per-question columns read
                    // indices 0 to 13.
                    for (int j = 0; j < respostas.size(); j++) {

                        resultado = resultado + respostas.get(j).getPontuacao();
                    }

                    //permitir passar a respota para uma String para estar em formato de tabela de acordo com a pergunta e a respota
                    data.put(i + 2, new Object[]{data1, data2, Integer.toString(resultado), Integer.toString(respostas.get(0).getPontuacao()), Integer.toString(respostas.get(1).getPontuacao()), Integer.toString(respostas.get(2).getPontuacao()), Integer.toString(respostas.get(3).getPontuacao()), Integer.toString(respostas.get(4).getPontuacao()), Integer.toString(respostas.get(5).getPontuacao()), Integer.toString(respostas.get(6).getPontuacao()), Integer.toString(respostas.get(7).getPontuacao()),
                            Integer.toString(respostas.get(8).getPontuacao()), Integer.toString(respostas.get(9).getPontuacao()), Integer.toString(respostas.get(10).getPontuacao()), Integer.toString(respostas.get(11).getPontuacao()), Integer.toString(respostas.get(12).getPontuacao()), Integer.toString(respostas.get(13).getPontuacao())});

                }
                // rowid numbers the sheet rows from 0 in key order, independent of the key values
                // 1, 2, 3.
                int rowid = 0;
                Set<Integer> keyid = data.keySet();

                for (Integer key : keyid) {
                    try {
                        // Each row waits one second and posts one progress message worth 20. A
                        // header plus three rows takes about four seconds and leaves the bar at
                        // 80.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    progressHandler.sendMessage(progressHandler.obtainMessage());
                    XSSFRow row = sheet.createRow(rowid++);

                    Object[] values = data.get(key);
                    int cellid = 0;
                    for (Object obj : values) {
                        Cell cell = row.createCell(cellid++);
                        // Every cell is written as a string, scores included.
                        cell.setCellValue((String) obj);
                    }
                }
                exportFailed = false;
            } catch (RuntimeException e) {

                progressDoalog.dismiss();
                exportFailed = true;

            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // exportFailed carries the outcome over from doInBackground.
            if (exportFailed) {
                Toast.makeText(getApplicationContext(), R.string.erro_mail, Toast.LENGTH_LONG).show();
                return;
            }
            String file_name = nome_paciente + ".xlsx";
            try {
                // The file goes to the app's external cache directory as nome_paciente plus .xlsx,
                // replacing any earlier export with the same name.
                File root = getExternalCacheDir();
                File file = new File(root, file_name);
                try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                    workbook.write(out);
                    out.flush();
                }
                progressDoalog.dismiss();
                enviar_intent_email(file, file.getAbsolutePath(), getApplicationContext());
            } catch (Exception e) {
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.erro_mail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Created along with the activity on the main thread, so its messages are handled there and
     * may touch progressDoalog. Each message adds 20 to the bar, whose maximum is 100.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(20);
        }
    };

    class Criar_PDF extends AsyncTask<Void, Integer, Boolean> {


        /**
         * Draws a cover page with the record's details and a chart of every plotted session. It
         * then adds one or more pages per session, each with a one-point chart and, for each row
         * of that session, its date, feedback, comment and per-question scores. The inputs are
         * pontuacao, sessionDates and datasPDFcomhoras from the last filter run.
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                Pacientes pacientes = db.pacientesDAO().getPaciente(nome_paciente);

                document = new PdfDocument();

                // Pages are 595 by 842 PostScript points, and page 1 is the cover.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                Canvas canvas = page.getCanvas();

                Paint title1 = new Paint();
                Paint title2 = new Paint();
                title2.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                title2.setColor(getResources().getColor(R.color.colorPrimaryDark));
                title1.setTypeface(Typeface.create("Arial", Typeface.BOLD));
                title1.setColor(Color.BLACK);
                title1.setTextSize(9);

                Drawable d;
                String locale = Locale.getDefault().getLanguage();

                // Device language en selects the capa_pdf_en cover image, and any other language
                // uses capa_pdf. The image covers the top 249 points of the page.
                if (locale.equals("en")) {
                    d = getResources().getDrawable(R.drawable.capa_pdf_en);
                } else {
                    d = getResources().getDrawable(R.drawable.capa_pdf);
                }
                d.setBounds(0, 0, 595, 249);
                d.draw(canvas);

                canvas.drawText(getString(R.string.criar_pdf_documento_automatico), 25, 260, title1);

                canvas.drawText(getString(R.string.pdf_nome), 25, 300, title2);
                canvas.drawText(nome_paciente, 200, 300, title1);

                canvas.drawText(getString(R.string.pdf_idade), 25, 320, title2);
                // getData_Nascimento must be an integer string. Zero or less prints the
                // naoinseriuidade text, and non-numeric text throws NumberFormatException, which
                // is caught below as a failed export.
                if (Integer.parseInt(pacientes.getData_Nascimento()) <= 0) {
                    canvas.drawText(getString(R.string.naoinseriuidade), 200, 320, title1);
                } else {
                    canvas.drawText(pacientes.getData_Nascimento(), 200, 320, title1);
                }

                canvas.drawText(getString(R.string.pdf_localidade), 25, 340, title2);
                // An empty localidade prints the same placeholder string.
                if (pacientes.getLocalidade().equals("")) {
                    canvas.drawText(getString(R.string.naoinseriuidade), 200, 340, title1);
                } else {
                    canvas.drawText(pacientes.getLocalidade(), 200, 340, title1);
                }

                //-----------------------------------------------------------------------------//
                //EIXO X DATA EIXO Y PONTUACAO
                canvas.drawText(getString(R.string.pdf_data_registo), 25, 360, title2);
                canvas.drawText(getData_Emitir_PDF(), 200, 360, title1);

                // Cover chart: a copy of the points with x = 0..n-1, labelled from sessionDates
                // without the year because of the sim argument.
                pontuacaoPDF = new ArrayList<>();
                for (int i = 0; i < pontuacao.size(); i++) {
                    pontuacaoPDF.add(new Entry(i, pontuacao.get(i).getY()));
                }

                chartDates = new ArrayList<>();
                chartDates.clear();

                for (int i = 0; i < sessionDates.size(); i++) {
                    chartDates.add(sessionDates.get(i));
                }
                String[] dataa_resultado_formatado1 = new String[chartDates.size()];

                //permite alterar a data de modo que seja diminuida de uso para +e mais viavel
                atualizar_pontuacao_para_data("sim", dataa_resultado_formatado1, chartDates, graficoPDF, 2);
                // The PDF chart uses smaller text and line sizes than grafico_estatisticas. ScalaX
                // 0.5 takes effect because graficoPDF is not the on-screen chart.
                propriedades_grafico(graficoPDF, 0.5f);
                // Limites_grafico must run before Limites_grafico_propriedades, which attaches the
                // lines it builds.
                Limites_grafico(8, 1);
                Limites_grafico_propriedades(graficoPDF, 8);
                propriedades_grafico_pontuacao_linhas(graficoPDF, 5, pontuacaoPDF, 2, 2);
                adicionar_pontuacao_ao_grafico(graficoPDF);

                estatisticasPDF = (LinearLayout) findViewById(R.id.LineaLayoutPDF);

                // getChartBitmap renders the chart view at its laid-out size, and the bitmap is
                // scaled into a 300 by 300 box spanning x 150 to 450 and y 400 to 700.
                Bitmap b = graficoPDF.getChartBitmap();
                b.prepareToDraw();

                Drawable draw = new BitmapDrawable(getResources(), b);
                draw.setBounds(150, 400, 450, 700);
                draw.draw(canvas);

                int page_n = 2;

                // One iteration per plotted session. finishPage first closes the previous page,
                // which is the cover on the first pass, because PdfDocument allows only one open
                // page at a time.
                for (int i = 0; i < pontuacao.size(); i++) {
                    try {
                        // Each session adds one second and one progress message worth 20.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressHandler.sendMessage(progressHandler.obtainMessage());

                    //--------------------------------------------------------------------------//
                    // Segunda página
                    document.finishPage(page);
                    PdfDocument.PageInfo pageInfo2 = new PdfDocument.PageInfo.Builder(595, 842, page_n).create();
                    page = document.startPage(pageInfo2);
                    canvas = page.getCanvas();


                    pontuacaoPDF = new ArrayList<>();
                    // Single-point chart for this session at x = 0, labelled with its date
                    // including a two-digit year.
                    pontuacaoPDF.add(new Entry(0, pontuacao.get(i).getY()));

                    //array com as datas que são colocadas no gráfico
                    chartDates = new ArrayList<>();
                    chartDates.clear();

                    chartDates.add(sessionDates.get(i));


                    //--------------------------------------------------------------------------//
                    String[] dataa_resultado_formatado = new String[chartDates.size()];
                    atualizar_pontuacao_para_data("nao", dataa_resultado_formatado, chartDates, graficoPDF, 2);
                    propriedades_grafico(graficoPDF, 1f);
                    Limites_grafico(8, 1);
                    Limites_grafico_propriedades(graficoPDF, 8);
                    propriedades_grafico_pontuacao_linhas(graficoPDF, 5, pontuacaoPDF, 2, 2);
                    adicionar_pontuacao_ao_grafico(graficoPDF);

                    canvas.drawText(getString(R.string.pdf_resultados_detalhados), 200, 25, title2);

                    Bitmap c = graficoPDF.getChartBitmap();
                    c.prepareToDraw();

                    Drawable draw2 = new BitmapDrawable(getResources(), c);
                    draw2.setBounds(150, 35, 450, 335);
                    draw2.draw(canvas);

                    // Detail text starts below the chart at y = 300. Each matching row adds 45 +
                    // 20 + 35 + 20 + 35 + 20 + 45 + 20 = 240 before its question lines and 20 per
                    // question after them. Starting from 300, a row therefore ends at 540 + 20 ×
                    // NUMERO_PERGUNTAS_QUESTIONARIO; starting from 0, at 240 + 20 × that count.
                    int y = 300;
                    boolean verificar = false;

                    for (int j = 0; j < datasPDFcomhoras.size(); j++) {

                        String data_hora = datasPDFcomhoras.get(j);
                        StringTokenizer st = new StringTokenizer(data_hora, " ");
                        String data1 = st.nextToken();
                        // Rows are matched by their date token. verificar records that a match was
                        // seen, so the first non-matching row after the block ends the scan and
                        // advances page_n; this relies on one session's rows being adjacent.
                        if (data1.equals(chartDates.get(0))) {
                            //para controlar a y da pagina
                            if (y == 820 || y == 520) {
                                // A new page starts only when y is exactly 820 or 520 at the start
                                // of a row, which, per the sums above, depends on the question
                                // count. The new page keeps the current page_n, and y restarts at
                                // 0.
                                document.finishPage(page);
                                PdfDocument.PageInfo pageInfo3 = new PdfDocument.PageInfo.Builder(595, 842, page_n).create();
                                page = document.startPage(pageInfo3);
                                canvas = page.getCanvas();
                                y = 0;
                            }
                            y = y + 45;
                            // capa com os feedback do paciente
                            //encontrar o id do questionario de acordo com a data
                            int id_questionario1 = db.respostasDAO().mostrar_id_questionario_detalhes(pacientes.getId_paciente(), datasPDFcomhoras.get(j));
                            //permite obter as respostas de acordo com um id de um questionario
                            List<com.welrevo.ricar.escala_berg.BD.Respostas> entrada1 = db.respostasDAO().mostrar_respostas_por_id(id_questionario1);

                            //permite mostrar as perguntas
                            List<Perguntas> perguntas1 = db.perguntasDAO().AllfromPerguntas();

                            //feedback
                            String feedback = db.questionarioDAO().feedback(id_questionario1);
                            // feedback and the diagnistico text are drawn with drawText, which
                            // writes a single line without wrapping.
                            String comentario = db.questionarioDAO().diagnistico(id_questionario1);

                            //Data
                            canvas.drawText(getString(R.string.pdf_data_registo), 25, y, title2);
                            y = y + 20;
                            canvas.drawText(datasPDFcomhoras.get(j), 25, y, title1);


                            //Feedback questionario
                            y = y + 35;
                            canvas.drawText(getString(R.string.pdf_feedback_questionario), 25, y, title2);
                            y = y + 20;
                            canvas.drawText(feedback, 25, y, title1);

                            //comentario questionario
                            y = y + 35;
                            canvas.drawText(getString(R.string.pdf_comentarios_questionario), 25, y, title2);
                            y = y + 20;
                            canvas.drawText(comentario, 25, y, title1);

                            //respostas
                            y = y + 45;
                            canvas.drawText(getString(R.string.pdf_detalhes_perguntas_Respostas), 25, y, title2);

                            //detalhes
                            y = y + 20;
                            for (int k = 0; k < Constantes.NUMERO_PERGUNTAS_QUESTIONARIO; k++) {
                                canvas.drawText(perguntas1.get(k).getPergunta() + ":  " + entrada1.get(k).getPontuacao() + " " + getString(R.string.pontos), 25, y, title1);
                                y = y + 20;
                            }
                            verificar = true;

                        } else {
                            if (verificar) {

                                page_n++;
                                break;
                            }
                        }

                    }
                }
                // Closes the last open page; writeTo in onPostExecute needs every page finished.
                document.finishPage(page);

                exportFailed = false;

            } catch (RuntimeException e) {
                progressDoalog.dismiss();
                exportFailed = true;

            }
            return true;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (exportFailed) {
                Toast.makeText(getApplicationContext(), R.string.erro_mail, Toast.LENGTH_LONG).show();
                return;
            }
            String file_name = nome_paciente + ".pdf";
            try {
                File root = getExternalCacheDir();
                File file = new File(root, file_name);
                try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                    // The document is written to the external cache directory as nome_paciente
                    // plus .pdf, replacing an earlier one with the same name, and is then attached
                    // by its path.
                    document.writeTo(out);
                    progressDoalog.dismiss();
                    out.flush();
                }
                enviar_intent_email(file, file.getAbsolutePath(), getApplicationContext());

            } catch (Exception e) {
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.erro_mail, Toast.LENGTH_LONG).show();
            }

        }
    }

    //Grafico

    private void grafico_estatisticas() {

        // On-screen sizes are limit label text 15 and line width 3, axis text 15, value text 15,
        // data line width 4 and legend text 10. pontuacao must already be filled and the x
        // formatter installed.
        propriedades_grafico(grafico, 1f);
        Limites_grafico(15, 3);
        Limites_grafico_propriedades(grafico, 15);
        propriedades_grafico_pontuacao_linhas(grafico, 15, pontuacao, 4, 10);
        adicionar_pontuacao_ao_grafico(grafico);

    }

    //propriedade do grafico
    private void propriedades_grafico(LineChart grafico, float ScalaX) {
        // The on-screen chart always gets a horizontal minimum scale of 1.5, whatever ScalaX is
        // passed, while any other chart gets ScalaX. User zoom is off, so this is the only zoom
        // applied. The right axis and the description are hidden, and extra offsets of 10, 10, 30
        // and 10 pad the plot.
        grafico.setEnabled(true);
        grafico.setScaleEnabled(false);
        if (grafico == this.grafico) {
            grafico.setScaleMinima(1.5f, 1f);
        } else {
            grafico.setScaleMinima(ScalaX, 1f);
        }
        grafico.setScaleX(1);


        grafico.setExtraOffsets(10, 10, 30, 10);
        Description desc = grafico.getDescription();
        desc.setEnabled(false);
        YAxis yAxisRight = grafico.getAxisRight();
        yAxisRight.setEnabled(false);

    }

    //permitir inserir a pontuacao no grafico
    private void inserir_pontuacao(int posicao, int somatorio) {

        // Appends to pontuacao. Callers pass positions 0, 1, 2 and so on, in step with
        // sessionDates.
        pontuacao.add(new Entry(posicao, somatorio));

    }

    private void Limites_grafico(float tamanho, float ponto) {

        // Builds fresh dashed limit lines at 36 and 56 with empty labels; tamanho is the label
        // text size and ponto the line width. Only the second line gets an explicit color.
        risco_de_queda = new LimitLine(36f, "");
        risco_de_queda.setLineWidth(ponto);
        risco_de_queda.enableDashedLine(14f, 10f, 0f);
        risco_de_queda.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        risco_de_queda.setTextSize(tamanho);

        seguro = new LimitLine(56f, "");
        seguro.setLineWidth(ponto);
        seguro.enableDashedLine(14f, 10f, 0f);
        seguro.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        seguro.setTextSize(tamanho);
        seguro.setLineColor(getResources().getColor(R.color.verde_grafico));

    }

    private void Limites_grafico_propriedades(LineChart grafico, float tamanho) {

        YAxis leftAxis = grafico.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setTextSize(tamanho);
        leftAxis.addLimitLine(risco_de_queda);
        leftAxis.addLimitLine(seguro);
        // The y axis is fixed from 0 to 56, so the upper limit line sits on the top edge of the
        // plot.
        leftAxis.setAxisMaximum(56f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

    }

    //permite substituir os valores do eixo x com a data
    public class MyAxisValueFormatter implements IAxisValueFormatter {

        /**
         * One label per x index, filled by atualizar_pontuacao_para_data.
         */
        private String[] mValues;

        public MyAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // "value" represents the position of the label on the axis (x or y)
            String val = "";

            try {
                // The float x is truncated to an index, so 2.0 gives mValues[2]. A tick outside 0
                // to length-1 throws ArrayIndexOutOfBoundsException and shows as an empty label.
                val = mValues[(int) value];
            } catch (ArrayIndexOutOfBoundsException e) {

            }

            return val;

        }
    }

    //formata a data para ser de menor tamanho possivel
    private void atualizar_pontuacao_para_data(String mostrarano, String[] dataa_resultado_formatado, ArrayList<String> datas, LineChart grafico1, float tamanho) {
        // nao gives day/month/two-digit year, keeping the year token's third and fourth
        // characters, so that token needs at least four characters. Any other value of mostrarano
        // gives day/month only. The array must already be sized to datas.
        if (mostrarano.equals("nao")) {
            for (int i = 0; i < datas.size(); i++) {
                StringTokenizer st = new StringTokenizer(datas.get(i), "/");
                dataa_resultado_formatado[i] = st.nextToken() + "/" + st.nextToken() +
                        "/" + st.nextToken().substring(2, 4);

            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                StringTokenizer st = new StringTokenizer(datas.get(i), "/");
                dataa_resultado_formatado[i] = st.nextToken() + "/" + st.nextToken();

            }
        }

        // Granularity 1 keeps one label per integer x, matching the one point per session.
        XAxis xAxis = grafico1.getXAxis();
        xAxis.setValueFormatter(new MyAxisValueFormatter(dataa_resultado_formatado));
        xAxis.setGranularity(1f);
        xAxis.setTextSize(tamanho);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

    }

    /**
     * Creates three data sets over the same entry list with different labels and colors, so they
     * trace one line while the legend shows three colored items. tamanho sets the value text size,
     * and for graficoPDF the legend forms shrink to 3.
     */
    private void propriedades_grafico_pontuacao_linhas(LineChart grafico2, float tamanho, ArrayList<Entry> pontuacao, float largura_linha, float tamanho_legendas) {

        Legend l = grafico2.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextSize(tamanho_legendas);

        l.setDrawInside(false);

        setComp1 = new LineDataSet(pontuacao, getString(R.string.nao_existem_riscos));
        setComp1.setColor(getResources().getColor(R.color.verde_grafico));
        setComp1.setFillAlpha(110);
        setComp1.setLineWidth(largura_linha);
        setComp1.setValueTextSize(tamanho);
        setComp1.setValueTextColor(Color.BLACK);

        setComp2 = new LineDataSet(pontuacao, getString(R.string.risco_de_queda));
        setComp2.setColor(Color.RED);
        setComp2.setFillAlpha(110);
        setComp2.setLineWidth(largura_linha);
        setComp2.setValueTextSize(tamanho);
        setComp2.setValueTextColor(Color.BLACK);

        setComp3 = new LineDataSet(pontuacao, getString(R.string.media_por_dia));
        setComp3.setColor(getResources().getColor(R.color.data_grafico_color));
        setComp3.setFillAlpha(110);
        setComp3.setLineWidth(largura_linha);
        setComp3.setValueTextSize(tamanho);
        setComp3.setValueTextColor(Color.BLACK);

        if (grafico2 == graficoPDF) {
            setComp1.setFormSize(3f);
            setComp2.setFormSize(3f);
            setComp3.setFormSize(3f);
        }

    }

    /**
     * Wraps the three sets last built by propriedades_grafico_pontuacao_linhas in one LineData and
     * replaces the chart's data. Those sets must be rebuilt for this chart first, or the previous
     * chart's sets are reused.
     */
    private void adicionar_pontuacao_ao_grafico(LineChart grafico3) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setComp1);
        dataSets.add(setComp2);
        dataSets.add(setComp3);
        LineData data = new LineData(dataSets);
        grafico3.setData(data);

    }


    //filtro
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int p, long id) {

        // Position 0 shows the from/to views and runs Estatisticas_com_Limites with their current
        // range. Position 1 hides them and runs filtro_por_sessoes. Any other position does
        // nothing. The chart is cleared before either task so stale points are not left visible.
        switch (p) {
            //entre datas
            case 0:
                grafico.clear();
                textViewDataDe.setVisibility(View.VISIBLE);
                textViewDataA.setVisibility(View.VISIBLE);
                textViewA.setVisibility(View.VISIBLE);
                textViewDE.setVisibility(View.VISIBLE);
                new consultar_registos_detalhes.Estatisticas_com_Limites().execute();
                break;

            //por sessao
            case 1:
                grafico.clear();
                textViewDataDe.setVisibility(View.GONE);
                textViewDataA.setVisibility(View.GONE);
                textViewA.setVisibility(View.GONE);
                textViewDE.setVisibility(View.GONE);
                new consultar_registos_detalhes.filtro_por_sessoes().execute();
                break;

        }

    }

    /**
     * Nothing to do here; the results of the last filter stay on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
