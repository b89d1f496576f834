/*
 * Declares the Room database over four entity tables at schema version 1; each abstract accessor
 * returns the single DAO this database instance keeps for its table.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {Pacientes.class, Questionario.class, Respostas.class, Perguntas.class}, version = 1)
public abstract class AppDataBase extends RoomDatabase {
    public abstract PacientesDAO pacientesDAO();
    public abstract PerguntasDAO perguntasDAO();
    public abstract QuestionarioDAO questionarioDAO();
    public abstract RespostasDAO respostasDAO();
}
