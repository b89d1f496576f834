/*
 * Lists stored patients from a Room database in a RecyclerView, with a name filter, deletion of
 * one patient or of all patients, and export of every patient's questionnaires to an .xlsx
 * workbook that is then handed to an email chooser. Background AsyncTasks read and write the
 * database and pass results to the UI thread, where AtualizarPacientes rebuilds the adapter and
 * swipe helper after each load or deletion. The activity-level patient list is shared by the
 * filter, the delete-all task and the adapter. The name of a single patient to delete passes
 * through a field from the confirm dialog to EliminarPaciente. A chain of TapTargetView hints,
 * gated by integer preferences, runs once, and onResume clears exported .pdf and .xlsx files from
 * the external cache.
 */
package com.welrevo.ricar.escala_berg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Perguntas;
import com.welrevo.ricar.escala_berg.BD.Questionario;
import com.welrevo.ricar.escala_berg.BD.Respostas;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Fields hold dialog views and widgets between the method that builds a dialog and the listeners
 * or tasks that read them later; each new dialog overwrites them.
 */
public class consultar_registos extends AppCompatActivity {
    /**
     * Built on a background thread by Criar_Excel.doInBackground and written out by its
     * onPostExecute; replaced by a new workbook on each export.
     */
    private XSSFWorkbook workbook=null;
    private RecyclerView recyclerview;
    private ImagensUtil imageutils;
    /**
     * Full patient list as last loaded from the database; the filter searches this list rather
     * than the adapter's possibly filtered copy, and the adapter built in AtualizarPacientes
     * shares this same list object.
     */
    private List<Pacientes> pacientes;
    private ImageView voltar_atras;
    /**
     * Replaced by a new instance on every reload, so listeners read this field at call time
     * instead of keeping their own reference.
     */
    MyAdapterRecyclerPacietes adapter;
    /**
     * Kept so the previous helper can be detached before a new one is attached on reload.
     */
    private ItemTouchHelper swipe_helper;
    private SearchView filtro_pacientes;
    private EditText procurar_paciente_filtro;
    private AppDataBase db;
    private Uri fileUri;
    private String file_name;
    private ImageView enviar_email_sim,enviar_email_nao;
    private String nome_ficheiro;
    private EditText editTextemail_para,editTextsubjet,editTextbody;
    /**
     * Questionnaires of the patient currently being exported; reassigned per patient inside
     * Criar_Excel.
     */
    List<Questionario> questionarios;
    private ProgressDialog progressDoalog;
    private AlertDialog.Builder builder_enviar_email,builder_apagar_paciente,builder_tutorial;
    private AlertDialog dialog_enviar_email,dialog_apagar_paciente,dialog_tutorial;
    private Button button_cancelar_nao,button_cancelar_sim;
    Button buttonVoltarAtras,buttonCancelarTutorialSim,buttonCancelarTutorialNao;
    View viewEnviarEmail,viewApagarPaciente;
    private View view_tutorial;
    File exportFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultar_registos);
        imageutils = new ImagensUtil();
        // Database named bd_berg; Room rejects queries on the main thread by default, so every
        // query in this activity runs inside an AsyncTask's doInBackground.
        db = Room.databaseBuilder(getApplicationContext(),AppDataBase.class,"bd_berg").build();
        pacientes = new ArrayList<>();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerviewpacientes);
        // The text listener is attached before any data is loaded; until AtualizarPacientes
        // finishes, it filters the empty list created above.
        filtro_listView_pacientes();
        // Placeholder with no list, so the filter has an adapter to call; AtualizarPacientes
        // replaces it with one bound to the loaded patients.
        adapter = new MyAdapterRecyclerPacietes();
        //ativar o click de swipe apagar do recicler view
        new AtualizarPacientes().execute();
        // Shows the first hint of the tutorial chain, only while the Gerar_Relatorio preference is
        // still 1.
        tutorial();
}

    /**
     * Click handler for the export button. It builds a fresh email dialog each time, so the
     * recipient, subject and body fields later read by enviar_intent_email belong to the most
     * recent dialog.
     */
    public void onClickGerarExcel (View view){
        builder_enviar_email = new AlertDialog.Builder(this);
        viewEnviarEmail = getLayoutInflater().inflate(R.layout.enviar_email,null);
        enviar_email_sim = (ImageView) viewEnviarEmail.findViewById(R.id.imageViewSubmeteremail);
        enviar_email_nao = (ImageView) viewEnviarEmail.findViewById(R.id.imageViewCancelaremail);
        editTextemail_para = (EditText) viewEnviarEmail.findViewById(R.id.editTextemail_para);
        editTextsubjet = (EditText) viewEnviarEmail.findViewById(R.id.editTextsubjet);
        editTextbody = (EditText) viewEnviarEmail.findViewById(R.id.editTextbody);
        enviar_email_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed, but its EditText contents stay readable through the fields
                // until the workbook is built and the email intent is assembled.
                dialog_enviar_email.dismiss();
                progressDoalog = new ProgressDialog(consultar_registos.this);
                // Range 0..100; progressHandler adds 20 per exported patient, so the bar is full
                // after five patients.
                progressDoalog.setMax(100);
                progressDoalog.setMessage(getString(R.string.por_favor_espere));
                progressDoalog.setTitle(getString(R.string.a_preparar_excel));
                // Not cancelable, so it stays until Criar_Excel's onPostExecute dismisses it on
                // success or on failure.
                progressDoalog.setCancelable(false);
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDoalog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new Criar_Excel().execute();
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
        builder_enviar_email.setView(viewEnviarEmail);
        dialog_enviar_email = builder_enviar_email.create();
        dialog_enviar_email.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_enviar_email.show();
    }
    public void enviar_intent_email(File exportFile,String nome_ficheiro,Context context){
        this.exportFile = exportFile;
        this.nome_ficheiro = nome_ficheiro;
        fileUri = Uri.parse(this.nome_ficheiro);
        //Obter o ficheiro que se pretende enviar pelo email e guardar numa uri
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+nome_ficheiro));
        // EXTRA_EMAIL takes an array; the single typed address becomes its one element.
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{editTextemail_para.getText().toString()});
        intent.putExtra(intent.EXTRA_SUBJECT,editTextsubjet.getText().toString());
        intent.putExtra(intent.EXTRA_TEXT,editTextbody.getText().toString());
        intent.setType("application/octet-stream");
        startActivity(Intent.createChooser(intent,getString(R.string.Enviar)));
    }
    /**
     * Builds one sheet per patient in doInBackground, then, on the UI thread, writes the workbook
     * to relatorios.xlsx in the external cache and opens the email chooser.
     */
    class Criar_Excel extends AsyncTask<Void,Void,Boolean> {
      @Override
        protected Boolean doInBackground(Void... voids) {
            // Key counter for the row maps. It keeps growing across patients, but each patient
            // gets a new map and sheet rows restart at 0, so only the order of keys matters.
            // Example: patient A uses keys 1 (header), 2 and 3, patient B starts at key 4, yet
            // both sheets get rows 0, 1 and 2.
            int rownum = 1;
            workbook = new XSSFWorkbook();
            int i,j;
            // Fresh list read on the background thread, separate from the activity field that the
            // UI uses.
            List<Pacientes>pacientes = db.pacientesDAO().AllfromPacientes();
            for(i=0;i<pacientes.size();i++){
                questionarios = db.questionarioDAO().mostrar_questionario_por_id(pacientes.get(i).getId_paciente());
                // createSafeSheetName replaces characters Excel rejects and shortens the name to
                // the 31-character limit; sheet names must be unique within a workbook, so patient
                // names need to differ after this sanitizing.
                XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(pacientes.get(i).getNome()));
                // TreeMap keeps rows sorted by key, which here matches the order in which they
                // were added.
                Map<Integer, Object[]> data = new TreeMap<Integer, Object[]>();
                // Questions are reloaded for every patient.
                List<Perguntas> perguntas = db.perguntasDAO().AllfromPerguntas();
                // Header row: date, time, total score, then the text of the first 14 questions, so
                // the question table must hold at least 14 rows.
                data.put(rownum,new Object[]{getString(R.string.Data),getString(R.string.Hora) ,getString(R.string.Pontuação), perguntas.get(0).getPergunta(),perguntas.get(1).getPergunta() ,perguntas.get(2).getPergunta(),perguntas.get(3).getPergunta(), perguntas.get(4).getPergunta(),perguntas.get(5).getPergunta() ,perguntas.get(6).getPergunta(),perguntas.get(7).getPergunta(), perguntas.get(8).getPergunta(),perguntas.get(9).getPergunta() ,perguntas.get(10).getPergunta(),perguntas.get(11).getPergunta(), perguntas.get(12).getPergunta(),perguntas.get(13).getPergunta()});
                rownum++;
                //Percorrer os questionarios do paciente
                for(j=0;j<questionarios.size();j++){
                    // Patient id is looked up again from the name rather than taken from the
                    // loaded entity, so the name acts as the key.
                    int id_paciente = db.pacientesDAO().id_paciente_por_nome(pacientes.get(i).getNome());
                    // The questionnaire's date string, together with the patient id, selects which
                    // questionnaire's answers to load.
                    int id_questionario = db.respostasDAO().mostrar_id_questionario_detalhes(id_paciente,questionarios.get(j).getData());
                    List<Respostas>respostas = db.respostasDAO().mostrar_respostas_por_id(id_questionario);
                    // The stored date holds a date and a time separated by a space, and both
                    // tokens are required; for example, a value "A B" gives date cell A and time
                    // cell B.
                    StringTokenizer tokens = new StringTokenizer(questionarios.get(j).getData()," ");
                    String data_exel = tokens.nextToken();
                    String hora_exel = tokens.nextToken();
                    // Total sums every answer of the questionnaire, while the row shows only the
                    // first 14; with 14 answers each scored 4, the total cell reads 56.
                    int pontuacao_total = 0;
                    for(int k = 0;k<respostas.size();k++){
                        pontuacao_total+=respostas.get(k).getPontuacao();
                    }
                    // Each questionnaire needs at least 14 answers, one per question column; every
                    // value is converted to a string.
                    data.put(rownum,new Object[]{data_exel,hora_exel, Integer.toString(pontuacao_total),Integer.toString(respostas.get(0).getPontuacao()),Integer.toString(respostas.get(1).getPontuacao()) ,Integer.toString(respostas.get(2).getPontuacao()),Integer.toString(respostas.get(3).getPontuacao()), Integer.toString(respostas.get(4).getPontuacao()),Integer.toString(respostas.get(5).getPontuacao()) ,Integer.toString(respostas.get(6).getPontuacao()),Integer.toString(respostas.get(7).getPontuacao()), Integer.toString(respostas.get(8).getPontuacao()),Integer.toString(respostas.get(9).getPontuacao()) ,Integer.toString(respostas.get(10).getPontuacao()),Integer.toString(respostas.get(11).getPontuacao()), Integer.toString(respostas.get(12).getPontuacao()),Integer.toString(respostas.get(13).getPontuacao())});
                    rownum++;
                }
                // Sheet rows start at 0 for every patient, regardless of the shared key counter.
                int rownum2 = 0;
                for (Integer key : data.keySet()) {
                    XSSFRow row = sheet.createRow(rownum2++);
                    Object[] objArr = data.get(key);
                    int cellnum = 0;
                    for (Object obj : objArr) {
                        // Every value is written as text, so scores appear as text cells rather
                        // than numeric ones.
                        row.createCell(cellnum++).setCellValue((String)obj);
                    }
                }
                try {
                    // One-second pause per patient before the progress step.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posts to the handler created on the UI thread, which advances the progress
                // dialog by 20.
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }

            return true;
        }
        @Override
        protected void onPostExecute(Boolean value){
            super.onPostExecute(value);
            try {
                // App-specific external cache; onResume's deleteTempFiles removes .xlsx files from
                // here, so the export is deleted the next time this activity resumes.
                File root = getExternalCacheDir();//pasta da cache
                // Fixed file name, so each export overwrites the previous one.
                File file = new File(root, "relatorios.xlsx");
                // try-with-resources closes the stream even when the write throws, before the
                // catch below runs.
                try (FileOutputStream fileOut = new FileOutputStream(file.getAbsolutePath())) {
                    workbook.write(fileOut);
                    fileOut.flush();
                }
                progressDoalog.dismiss();
                enviar_intent_email(file,file.getAbsolutePath(),getApplicationContext());
            }catch (Exception e) {
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.erro_mail, Toast.LENGTH_LONG).show();
            }
        }
    }
    /*Adaptador personalizado*///Adapater customizado
    class MyAdapterRecyclerPacietes extends RecyclerView.Adapter{
        List<Pacientes> pacientes;
        Context context;
        /**
         * Leaves the list and context null; used as a placeholder before the first load.
         */
        public MyAdapterRecyclerPacietes(){

        }
        //Adaptador para o recyclerview
        public MyAdapterRecyclerPacietes(Context context,List<Pacientes> pacientes){
            this.pacientes = pacientes;
            this.context = context;

        }

        //Colocar o valores nas varias componentes do recyclerview
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((ItemHolder)viewHolder).nomeText.setText(pacientes.get(i).getNome());
            ((ItemHolder)viewHolder).localidadeText.setText(pacientes.get(i).getLocalidade());
            // The birth-date field is parsed as an integer and shown as is; zero or negative
            // values leave the age blank, and the field must hold an integer string.
            if(Integer.parseInt(pacientes.get(i).getData_Nascimento())<=0){
                ((ItemHolder)viewHolder).idadeText.setText("");
            }else{
                ((ItemHolder)viewHolder).idadeText.setText(pacientes.get(i).getData_Nascimento());
            }
            // Reads the photo from its stored path on the UI thread; a null bitmap from an
            // unreadable file leaves the image empty.
            Bitmap bitmap = loadImageFromStorage(pacientes.get(i).getFoto());
            ((ItemHolder)viewHolder).fotoImage.setRotation(pacientes.get(i).getRotacao_foto());
            ((ItemHolder)viewHolder).fotoImage.setImageBitmap(bitmap);
        }

        //onCreateViewHolder () --- store the references to the widgets
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_consultar_registos,parent,false);
            ItemHolder item = new ItemHolder(view);
            return item;
        }
        /**
         * Confirm dialog for deleting every patient; Sim starts the deletion task and a reload
         * task, Não only closes the dialog.
         */
        public void Apagar_todos(){
            builder_apagar_paciente = new AlertDialog.Builder(context);
            viewApagarPaciente = getLayoutInflater().inflate(R.layout.activity_apagar_todos_pacientes,null);
            button_cancelar_sim = (Button) viewApagarPaciente.findViewById(R.id.button_cancelar_sim);
            button_cancelar_nao = (Button) viewApagarPaciente.findViewById(R.id.button_cancelar_nao);
            button_cancelar_sim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Eliminartodos_os_Pacientes().execute();
                    new AtualizarPacientes().execute();
                    dialog_apagar_paciente.dismiss();
                }
            });
            button_cancelar_nao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_apagar_paciente.dismiss();
                }
            });
            builder_apagar_paciente.setView(viewApagarPaciente);
            dialog_apagar_paciente = builder_apagar_paciente.create();
            dialog_apagar_paciente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_apagar_paciente.show();
        }


        @Override
        public int getItemCount() {
            return pacientes.size();
        }

        /**
         * Copies the given list into a new one, so removals made later in Apagar_Paciente change
         * only the shown copy, then redraws every row.
         */
        public void setFilter(List<Pacientes>pacientes){
            this.pacientes = new ArrayList<>();
            this.pacientes.addAll(pacientes);
            notifyDataSetChanged();
        }

        /*Preencher um recyclerview*/
        private class ItemHolder extends RecyclerView.ViewHolder{
            TextView nomeText,localidadeText,idadeText;
            ImageView fotoImage;
            public ItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,consultar_registos_detalhes.class);
                        // The patient is passed by displayed name, so the detail screen has to
                        // find it by name.
                        intent.putExtra("Paciente_Selecioanado",nomeText.getText().toString());
                        context.startActivity(intent);
                    }
                });
                nomeText = (TextView)itemView.findViewById(R.id.texto_row_nome);
                localidadeText = (TextView)itemView.findViewById(R.id.texto_localidade);
                idadeText = (TextView)itemView.findViewById(R.id.texto_row_idade);
                fotoImage = (ImageView)itemView.findViewById(R.id.imageRow);
            }
        }
        /**
         * Confirm dialog for deleting the patient at position in the shown list; Sim removes the
         * row at once and deletes in the background, Não redraws the row unchanged.
         */
        public void Apagar_Paciente(final int position){
            builder_apagar_paciente = new AlertDialog.Builder(context);
            viewApagarPaciente = getLayoutInflater().inflate(R.layout.activity_apagar_paciente,null);
            button_cancelar_sim = (Button) viewApagarPaciente.findViewById(R.id.button_cancelar_sim);
            button_cancelar_nao = (Button) viewApagarPaciente.findViewById(R.id.button_cancelar_nao);
            button_cancelar_sim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name is kept in a field because EliminarPaciente reads it on its background
                    // thread.
                    pacienteApagar = pacientes.get(position).getNome();// nome do paciente a ser apagado
                    pacientes.remove(position);//Eliminar o paciente da lista
                    // Removal is animated first; the range change then rebinds the rows that moved
                    // up.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position,adapter.getItemCount());
                    // Deletes the photo and the database row, then reloads the list in
                    // onPostExecute.
                    new EliminarPaciente().execute();
                    dialog_apagar_paciente.dismiss();

                }
            });
            button_cancelar_nao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_apagar_paciente.dismiss();
                    // Rebinds the row at position so it is drawn in its normal state again.
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemRangeChanged(position,adapter.getItemCount());
                }
            });
            builder_apagar_paciente.setView(viewApagarPaciente);
            dialog_apagar_paciente = builder_apagar_paciente.create();
            dialog_apagar_paciente.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_apagar_paciente.show();
        }
    }

    /**
     * Loads all patients in the background, then rebuilds the layout manager, adapter and swipe
     * handling on the UI thread.
     */
    class AtualizarPacientes extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the activity's list; the filter and the delete-all task read this field
            // afterwards.
            pacientes = db.pacientesDAO().AllfromPacientes();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            recyclerview.setLayoutManager(new LinearLayoutManager(consultar_registos.this));
            adapter= new MyAdapterRecyclerPacietes(consultar_registos.this,pacientes);
            recyclerview.setAdapter(adapter);
            Swipe_Pacientes swipe = new Swipe_Pacientes(adapter);
            // Detaching the previous helper before attaching the new one keeps exactly one swipe
            // handler on the RecyclerView.
            if (swipe_helper != null) {
                swipe_helper.attachToRecyclerView(null);
            }
            swipe_helper = new ItemTouchHelper(swipe);
            swipe_helper.attachToRecyclerView(recyclerview);
        }
    }
    /**
     * Back button handler: it navigates home only when the consultar_registo_detalhes preference
     * is not 1, so with the default of 1 the click does nothing.
     */
    public void voltar_atras(View view){
        if(PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) != 1) {
            Intent intent = new Intent(consultar_registos.this, pagina_inicial.class);
            startActivity(intent);
        }

    }
    /**
     * Filters by a case-insensitive substring of the name over the full list: typing "an" keeps
     * "Ana" and "Joana", and empty text keeps everyone because every string contains the empty
     * string.
     */
    private void filtro_listView_pacientes(){
        procurar_paciente_filtro = (EditText) findViewById(R.id.editTextProcurarPaciente);
        procurar_paciente_filtro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().toLowerCase();
                List<Pacientes> novaLista = new ArrayList<>();
                for(Pacientes P : pacientes){
                    if(P.getNome().toLowerCase().contains(text)){
                        novaLista.add(P);
                    }
                }
                // Reads the adapter field at call time, so it reaches whichever adapter the last
                // reload created.
                adapter.setFilter(novaLista);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

  /*Handle secundário*/
    Handler progressHandler = new Handler()
    {
        // The handler is created on the UI thread along with the activity, so handleMessage runs
        // there and may touch the progress dialog; each message adds 20 of the 100 steps.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(20);
        }
    };

    /**
     * Returns the decoded bitmap, or null when the file cannot be opened or read.
     */
    private Bitmap loadImageFromStorage(String path) {
        Bitmap b = null;
        File f=new File(path);
        try (FileInputStream in = new FileInputStream(f)) {
            b = BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    // apagar o ficheiro da foto do paciente
    private void apagar_ficheir(String caminho){
        File file = new File(caminho);
        // Takes the name after the last '/'; for example, /a/b/feminino.jpg gives feminino.jpg,
        // and a path without '/' gives the whole string because lastIndexOf returns -1.
        String nome_foto = caminho.substring(caminho.lastIndexOf('/')+1,caminho.length());
        // The two default photo files are kept; any other photo file is deleted.
        if(nome_foto.equals("masculino.jpg") || nome_foto.equals("feminino.jpg")){

        }else {
            file.delete();
        }
    }
    //Eliminar os pacientes do AsyncTask
    class Eliminartodos_os_Pacientes extends AsyncTask<Void,Void,Void>{

        /**
         * For each patient in the last loaded list, deletes the photo file and the database row,
         * looking both up by name.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i=0;i<pacientes.size();i++){
                Pacientes paciente = db.pacientesDAO().getPaciente(pacientes.get(i).getNome());
                apagar_ficheir(paciente.getFoto());
                idPaciente = db.pacientesDAO().id_paciente_por_nome(pacientes.get(i).getNome());
                db.pacientesDAO().eliminar_paciente(idPaciente);
            }
            db.pacientesDAO().AllfromPacientes();
            db.questionarioDAO().AllfromQuestionario();
            db.respostasDAO().AllfromRespostas();
            db.perguntasDAO().AllfromPerguntas();
            return null;
        }

    }

    /*Eliminar um paciente*/
    int idPaciente;
    String pacienteApagar;
    class EliminarPaciente extends AsyncTask<Void,Void,Void>{

        /**
         * Looks the patient up by the name set in Apagar_Paciente; if the lookup yields null, the
         * NullPointerException is caught and nothing is deleted.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            Pacientes paciente = db.pacientesDAO().getPaciente(pacienteApagar);
            try{
                apagar_ficheir(paciente.getFoto());
                idPaciente = db.pacientesDAO().id_paciente_por_nome(pacienteApagar);
                db.pacientesDAO().eliminar_paciente(idPaciente);
            }catch (NullPointerException n){
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reloads so the list and adapter match the database after deletion.
            new AtualizarPacientes().execute();
        }
    }
    /**
     * Shows the Excel hint once: the preference is set to 0 before the hint is shown, so later
     * launches skip it.
     */
    private void tutorial(){
        if(PreferencesManager.getInt(this, "Gerar_Relatorio", 1) == 1) {
            PreferencesManager.storeInt(this, "Gerar_Relatorio", 0);
            showTapTarget(getWindow().getDecorView().getRootView(), R.id.imageViewExcel, getString(R.string.tutorial_gerar_excel_todos));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while consultar_registo_detalhes is 1, which is also its default;
        // cancelar_tutorial sets it to 0, which enables back.
        if(PreferencesManager.getInt(this, "consultar_registo_detalhes", 1) != 1) {
            super.onBackPressed();
        }
    }

    private void tutorial_nome_dopaciente(){
        // Search-field hint, shown once and reached from the delete-all hint.
        if(PreferencesManager.getInt(this, "Nome_Paciente", 1) == 1) {
            PreferencesManager.storeInt(this, "Nome_Paciente", 0);
            showTapTarget(getWindow().getDecorView().getRootView(), R.id.editTextProcurarPaciente, getString(R.string.tutorial_procurar_paciente_registos));
        }
    }

    private void eliminar_pacientes(){
        // Delete-all hint, shown once and reached from the Excel hint.
        if(PreferencesManager.getInt(this, "Apagar_todos", 1) == 1) {
            PreferencesManager.storeInt(this, "Apagar_todos", 0);
            showTapTarget(getWindow().getDecorView().getRootView(), R.id.imageViewapagarPacientes, getString(R.string.apagar_pacientes_todos));
        }
    }
    /*Função para o tutorial*/
    void showTapTarget(View view, final int i, String targetText) {
        // i is both the id of the view to highlight and the selector for the next hint: tapping
        // the Excel target leads to the delete-all hint, and tapping that leads to the name-search
        // hint, which has no follow-up.
        TapTargetView.showFor(this,
                TapTarget.forView(view.findViewById(i), targetText)
                        .tintTarget(false)
                        .cancelable(false)
                        .outerCircleAlpha(0.7f)
                        .targetRadius(90)
                        .titleTextDimen(R.dimen.tamanho_geral)
                        .targetCircleColor(R.color.Branco)
                        .titleTextColor(R.color.Branco)
                        .drawShadow(true)
                        .dimColor(R.color.Preto)
                        .outerCircleColor(R.color.Sensing),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        if(i == R.id.imageViewExcel){
                            eliminar_pacientes();
                        }else if(i == R.id.imageViewapagarPacientes){
                            tutorial_nome_dopaciente();
                        }

                    }
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        // Tapping outside the target asks whether to stop the tutorial.
                        mostrar_dialog_tutorial(view);
                    }
                });
    }
    /**
     * Sim turns off the tutorial flags and closes both the dialog and the hint; the other two
     * buttons only close the dialog and leave the hint showing.
     */
    public void mostrar_dialog_tutorial(final TapTargetView v){
        builder_tutorial = new AlertDialog.Builder(this);
        view_tutorial = getLayoutInflater().inflate(R.layout.tutorial,null);
        buttonVoltarAtras = (Button) view_tutorial.findViewById(R.id.button_voltar_atras);
        buttonCancelarTutorialSim = (Button) view_tutorial.findViewById(R.id.button_cancelar_tutorial_sim);
        buttonCancelarTutorialNao = (Button) view_tutorial.findViewById(R.id.button_cancelar_tutorial_nao);
        buttonCancelarTutorialSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelar_tutorial();
                dialog_tutorial.dismiss();
                // Also removes the hint overlay, which the user cannot cancel on their own because
                // it was built with cancelable(false).
                v.dismiss(true);
            }
        });
        buttonVoltarAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tutorial.dismiss();
            }
        });
        buttonCancelarTutorialNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tutorial.dismiss();
            }
        });
        builder_tutorial.setView(view_tutorial);
        dialog_tutorial = builder_tutorial.create();
        dialog_tutorial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_tutorial.show();
    }
    //Desativar o tutorial
    private void cancelar_tutorial(){
        // Sets most tutorial flags to 0 so their hints stop showing, while Definicoes and
        // Guardar_Resultado are set to 1 instead; setting consultar_registo_detalhes to 0 below
        // also enables back navigation on this screen.
        PreferencesManager.storeInt(this,"Apagar_todos",0);
        PreferencesManager.storeInt(getApplicationContext(),"Definicoes",1);
        PreferencesManager.storeInt(getApplicationContext(),"PrimeiraVez",0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Iniciar_Questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_Relatorio",0);
        PreferencesManager.storeInt(getApplicationContext(),"Cancelar_Questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Cancelar_QuestionarioDetalhe",0);
        PreferencesManager.storeInt(getApplicationContext(),"Resultado_Questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Guardar_Resultado",1);
        PreferencesManager.storeInt(getApplicationContext(),"Comentario_Resultado",0);
        PreferencesManager.storeInt(getApplicationContext(),"Paciente_Resultado",0);
        PreferencesManager.storeInt(getApplicationContext(),"Criar_Paciente",0);
        PreferencesManager.storeInt(getApplicationContext(),"voltar_atras_dialog",0);
        PreferencesManager.storeInt(getApplicationContext(),"Repetir_Tutorial",0);
        //Variaveis criar definicoes
        PreferencesManager.storeInt(getApplicationContext(),"Menu_Principal",0);
        PreferencesManager.storeInt(getApplicationContext(),"Nome_Paciente",0);
        PreferencesManager.storeInt(getApplicationContext(),"Foto_PAciente",0);
        PreferencesManager.storeInt(getApplicationContext(),"Eliminar_PAciente",0);
        PreferencesManager.storeInt(getApplicationContext(),"Limite_DE",0);
        //Consutlar Regisdtos
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_Excel",0);
        PreferencesManager.storeInt(getApplicationContext(),"Gerar_PDF",0);
        //Consultar registos detalhes
        PreferencesManager.storeInt(getApplicationContext(),"consultar_registo_detalhes",0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_perguntas_respostas_ver",0);
        //Questionario
        PreferencesManager.storeInt(getApplicationContext(),"Feedback_Questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Concluir_Questionario",0);
        PreferencesManager.storeInt(getApplicationContext(),"Ouvir_Instrucoes",0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_Video",0);
        PreferencesManager.storeInt(getApplicationContext(),"Ver_Tarefas",0);
        PreferencesManager.storeInt(getApplicationContext(),"Cronometro",0);
        PreferencesManager.storeInt(getApplicationContext(),"Questionario_Perguntas",0);
    }

    public void onClickApagarTodos(View view){
        // Delegates to the adapter so the confirm dialog uses the adapter's context.
        adapter.Apagar_todos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in other screens appear.
        new AtualizarPacientes().execute();
        File cache = getExternalCacheDir();
        // Removes exported reports, including relatorios.xlsx from an earlier export.
        deleteTempFiles(cache);
    }
    /**
     * Deletes direct children of the directory whose names contain .pdf or .xlsx anywhere;
     * subfolders are not searched, and a non-directory argument does nothing.
     */
    private void deleteTempFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains(".pdf")||f.getName().contains(".xlsx"))
                        f.delete();
                }
            }
        }
    }
}
