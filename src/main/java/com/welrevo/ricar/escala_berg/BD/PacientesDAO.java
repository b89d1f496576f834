/*
 * Room DAO for the Pacientes table: it inserts patients, reads one by id or by name, all rows or
 * only the names, updates name with place, photo path or photo rotation each on their own, deletes
 * by id and returns the highest id.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PacientesDAO {
    @Insert
    void inserir_paciente(Pacientes... pacientes);
    @Query("UPDATE Pacientes set nome=:nome, localidade=:localidade WHERE id_paciente=:id_paciente")
    void atualiza_Paciente(int id_paciente, String nome, String localidade);
    @Query("SELECT * from pacientes where id_paciente=:id_paciente")
    Pacientes paciente_por_id(int id_paciente);
    @Query("UPDATE Pacientes set foto=:foto WHERE id_paciente=:id_paciente")
    void atualizar_foto(String foto, int id_paciente);
    @Query("UPDATE Pacientes set rotacao_foto=:rotacao WHERE id_paciente=:id_paciente")
    void atualizar_rotacao(float rotacao, int id_paciente);
    @Query("DELETE FROM pacientes WHERE id_paciente=:id_paciente")
    void eliminar_paciente(int id_paciente);
    @Query("SELECT * FROM pacientes")
    List<Pacientes> AllfromPacientes();
    @Query("SELECT nome FROM pacientes")
    List<String> nomes_pacientes();
    @Query("SELECT * from pacientes where nome=:nome")
    Pacientes getPaciente(String nome);
    @Query("SELECT id_paciente FROM Pacientes WHERE nome=:nome")
    int id_paciente_por_nome(String nome);
    /**
     * Callers read this right after an insert to get the new patient's id, so nothing else may
     * insert in between.
     */
    @Query("SELECT MAX(id_paciente) FROM pacientes")
    int retorna_id_paciente();
}
