/*
 * Shows the stored answers, total score, feedback and diagnosis of one questionnaire, chosen by a
 * patient name and a date. The name and date come from the launching intent on first creation, or
 * from the saved state after the activity is recreated. A background task resolves the patient id
 * from the name, then the questionnaire id from that patient and date, then loads the answers,
 * every question, and the feedback and diagnosis text into fields of the activity. Back on the
 * main thread, those fields are used to total the scores, fill the text views and set up the list
 * adapter.
 */
package com.welrevo.ricar.escala_berg;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Perguntas;

import java.util.List;
import java.util.StringTokenizer;

public class Questionario_Respostas extends AppCompatActivity {

    private RecyclerView recyclerview;

    private TextView textviewdata;
    private TextView textViewFeedback;
    private TextView textViewPontuacao;
    private TextView textViewdiagnostico;

    private String nome;
    private String data;
    private String nome_data;
    private StringTokenizer st;
    private List<com.welrevo.ricar.escala_berg.BD.Respostas> respostas;
    private List<Perguntas> perguntas;

    private int id_paciente;
    private int id_questionario;

    private AppDataBase db;

    private com.welrevo.ricar.escala_berg.BD.Questionario questionario;
    /**
     * Running total of the answer scores; showResults adds onto whatever value it holds, starting
     * from zero.
     */
    private int pontuacao_questionario=0;

    String feedback;
    String diagnostico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionario__respostas);

        recyclerview=findViewById(R.id.RecyclerViewRespostas);
        textviewdata=findViewById(R.id.textviewdata);
        textViewPontuacao=findViewById(R.id.textViewPontuacao);
        textViewFeedback=findViewById(R.id.textViewFeedback);
        textViewdiagnostico=findViewById(R.id.textViewdiagnostico);

        // A null bundle means a fresh start, so values come from the intent extras; otherwise they
        // come from the keys written in onSaveInstanceState.
        if (savedInstanceState==null){
            Bundle extras=getIntent().getExtras();
            if (extras==null){
                nome=null;
                data=null;
            }else {
                nome=extras.getString("Nome Selecionado");
                data=extras.getString("Data Selecionada");
            }
        }else {
            nome=(String) savedInstanceState.getSerializable("Nome Selecionado");
            data=(String)savedInstanceState.getSerializable("Data Selecionada");
        }

        textviewdata.setText(data);

        // Room rejects queries on the main thread by default, which is why every lookup runs
        // inside the AsyncTask below.
        db= Room.databaseBuilder(getApplicationContext(),AppDataBase.class,"bd_berg").build();

        Atualizar_Questionario_Respostas atualizar=new Atualizar_Questionario_Respostas();
        atualizar.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a recreated activity gets null
        // name and date.
        outState.putSerializable("Nome Selecionado",nome);
        outState.putSerializable("Data Selecionada",data);
    }

    /**
     * doInBackground runs loadData on a worker thread and onPostExecute runs showResults on the UI
     * thread, so views are only touched after every query has finished.
     */
    class Atualizar_Questionario_Respostas extends AsyncTask<Void,Void,Void> {

        //Metodo para carregar dados da base de dados
        protected Void loadData(Void... voids) {

            // The order is required: the questionnaire lookup needs the patient id, and the
            // answer, feedback and diagnosis queries need the questionnaire id.
            id_paciente=db.pacientesDAO().id_paciente_por_nome(nome);
            id_questionario=db.respostasDAO().mostrar_id_questionario_detalhes(id_paciente,data);
            respostas= db.respostasDAO().mostrar_respostas_por_id(id_questionario);
            perguntas=db.perguntasDAO().AllfromPerguntas();
            feedback=db.questionarioDAO().feedback(id_questionario);
            diagnostico=db.questionarioDAO().diagnistico(id_questionario);

            return null;
        }

        protected void showResults(Void result) {

            // For example, three answers scoring 4, 3 and 2 give a total of 9.
            for (int i=0;i<respostas.size();i++){
                pontuacao_questionario+=respostas.get(i).getPontuacao();
            }

            textViewFeedback.setText(feedback.toString());
            textViewdiagnostico.setText(diagnostico.toString());
            textViewPontuacao.setText(Integer.toString(pontuacao_questionario));

            recyclerview.setLayoutManager(new LinearLayoutManager(Questionario_Respostas.this));
            recyclerview.setAdapter(new MyAdapterRecyclerQuestionario_respostas(Questionario_Respostas.this,respostas));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadData(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResults(result);
        }
    }

    /**
     * Counts and scores come from the adapter's own list, but question text comes from the
     * activity's perguntas list at the same position, so both lists must be in matching order.
     */
    class MyAdapterRecyclerQuestionario_respostas extends RecyclerView.Adapter{
        List<com.welrevo.ricar.escala_berg.BD.Respostas> respostas;
        Context context;

        //Construtor
        public MyAdapterRecyclerQuestionario_respostas(Context c,List<com.welrevo.ricar.escala_berg.BD.Respostas> respostas){
            this.respostas=respostas;
            this.context=c;

        }

        @Override
        public int getItemCount() {
            return respostas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            String pontuacao=Integer.toString(respostas.get(position).getPontuacao());
            // Row i pairs answer i with question i; the question list is loaded without filtering,
            // so it must hold at least as many entries as there are answers.
            String pergunta=perguntas.get(position).getPergunta();

            ((ItemHolder)holder).textViewItemPontuacao.setText(pontuacao);
            ((ItemHolder)holder).textViewTarefa.setText(pergunta);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is not attached here (false) because the RecyclerView attaches it itself.
            View v=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_row_detalhes_respostas,viewGroup,false);

            Questionario_Respostas.MyAdapterRecyclerQuestionario_respostas.ItemHolder item=new Questionario_Respostas.MyAdapterRecyclerQuestionario_respostas.ItemHolder(v);

            return item;
        }

        private class ItemHolder extends RecyclerView.ViewHolder{

            TextView textViewTarefa;
            TextView textViewItemPontuacao;

            public ItemHolder(View itemView) {
                super(itemView);
                textViewTarefa=itemView.findViewById(R.id.textViewTarefa);
                // The lookup is scoped to the row view, so it finds the row's score field rather
                // than the activity's view with the same id name.
                textViewItemPontuacao=itemView.findViewById(R.id.textViewPontuacao);
            }
        }

        /**
         * Replaces the list and redraws every row; question text still comes from the activity's
         * list.
         */
        public void updateList(List<com.welrevo.ricar.escala_berg.BD.Respostas> registos){
            this.respostas=registos;
            notifyDataSetChanged();
        }
    }

    /**
     * Takes a View so it can be used as a click handler, and behaves like the system back button.
     */
    public void voltar_atras(View view) {
        onBackPressed();
    }
}
