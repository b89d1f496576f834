/*
 * Robolectric tests of the Room DAOs on the same database file the app uses, opened through
 * Apoio_Testes.bd. The first test saves a patient, reads it through a second instance so the row
 * must come from the file rather than from one instance, and checks that each update changes only
 * its own columns. The second gives two patients one questionnaire and 14 answers each, deletes
 * one patient row and checks that the database itself removed that patient's questionnaire and
 * answers while the other's stay.
 */
package com.welrevo.ricar.escala_berg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welrevo.ricar.escala_berg.BD.AppDataBase;
import com.welrevo.ricar.escala_berg.BD.Pacientes;
import com.welrevo.ricar.escala_berg.BD.Questionario;
import com.welrevo.ricar.escala_berg.BD.Respostas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

// The database, through the DAO calls the activities make (Resultado_do_Questionario, consultar_registos*).
@RunWith(RobolectricTestRunner.class)
public class BaseDadosTest {
    /**
     * The size and first-row assertions assume the database holds no rows from earlier tests.
     */
    private final Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void paciente_guardado_le_se_inteiro_noutra_instancia_e_foto_rotacao_nome_e_localidade_mudam() {
        AppDataBase db = Apoio_Testes.bd(contexto);
        db.pacientesDAO().inserir_paciente(new Pacientes("Ana Silva", "Braga", "71", "/fotos/feminino.jpg"));
        // MAX(id_paciente) right after the insert is taken as the new row's id.
        int id = db.pacientesDAO().retorna_id_paciente();

        // each activity builds its own database on "bd_berg"
        AppDataBase outra = Apoio_Testes.bd(contexto);
        Pacientes lido = outra.pacientesDAO().AllfromPacientes().get(0);
        assertEquals(id, lido.getId_paciente());
        assertEquals("Ana Silva", lido.getNome());
        assertEquals("Braga", lido.getLocalidade());
        assertEquals("71", lido.getData_Nascimento());
        assertEquals("/fotos/feminino.jpg", lido.getFoto());
        assertEquals(id, outra.pacientesDAO().id_paciente_por_nome("Ana Silva"));
        assertEquals(Collections.singletonList("Ana Silva"), outra.pacientesDAO().nomes_pacientes());

        outra.pacientesDAO().atualizar_foto("/fotos/Ana Silva.jpg", id);
        outra.pacientesDAO().atualizar_rotacao(90f, id);
        Pacientes mudado = db.pacientesDAO().getPaciente("Ana Silva");
        assertEquals("/fotos/Ana Silva.jpg", mudado.getFoto());
        assertEquals(90f, mudado.getRotacao_foto(), 0f);
        assertEquals("Braga", mudado.getLocalidade());
        // A name with no row yields null rather than an exception.
        assertNull(db.pacientesDAO().getPaciente("Rui"));

        outra.pacientesDAO().atualiza_Paciente(id, "Ana Sousa", "Porto");
        Pacientes renomeado = db.pacientesDAO().getPaciente("Ana Sousa");
        assertEquals("Porto", renomeado.getLocalidade());
        // atualiza_Paciente names only nome and localidade, so the photo path set earlier survives
        // the rename.
        assertEquals("/fotos/Ana Silva.jpg", renomeado.getFoto());
    }

    @Test
    public void apagar_paciente_apaga_os_seus_questionarios_e_respostas() {
        AppDataBase db = Apoio_Testes.bd(contexto);
        for (String nome : new String[]{"Ana", "Rui"}) {
            db.pacientesDAO().inserir_paciente(new Pacientes(nome, "Porto", "80", "foto"));
            int id_paciente = db.pacientesDAO().retorna_id_paciente();
            db.questionarioDAO().inserir_questionario(new Questionario(id_paciente, "feedback", "01/02/2024", "diagnóstico"));
            int id_questionario = db.questionarioDAO().retorna_id_questionario();
            for (int p = 0; p < 14; p++) db.respostasDAO().inserir_resposta(new Respostas(id_questionario, 4));
        }
        int ana = db.pacientesDAO().id_paciente_por_nome("Ana");
        // Both patients share the same questionnaire date, so the patient id is what selects the
        // first patient's questionnaire here.
        int questionario_ana = db.respostasDAO().mostrar_id_questionario_detalhes(ana, "01/02/2024");

        db.pacientesDAO().eliminar_paciente(ana);

        assertEquals(1, db.pacientesDAO().AllfromPacientes().size());
        assertTrue(db.questionarioDAO().mostrar_questionario_por_id(ana).isEmpty());
        assertTrue(db.respostasDAO().mostrar_respostas_por_id(questionario_ana).isEmpty());
        assertEquals(1, db.questionarioDAO().AllfromQuestionario().size());
        // Of the 2 questionnaires and 28 answers, the other patient's 1 and 14 remain.
        assertEquals(14, db.respostasDAO().AllfromRespostas().size());
    }
}
