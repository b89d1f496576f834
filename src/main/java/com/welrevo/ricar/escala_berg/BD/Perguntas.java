package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Perguntas {
    @PrimaryKey(autoGenerate = true)
    private int id_perguntas;
    @ColumnInfo(name="pergunta")
    private String pergunta;

    /**
     * The key stays 0 here; on insert a key of 0 is turned into NULL so SQLite assigns one.
     */
    public Perguntas(String pergunta){
        this.pergunta=pergunta;
    }

   //get dos atributos
    public int getId_perguntas() {
        return id_perguntas;
    }

    public String getPergunta() {
        return pergunta;
    }

    //sets dos atributos
    public void setId_perguntas(int id_perguntas) {
        this.id_perguntas = id_perguntas;
    }

    public void setPergunta(String pergunta) {
        this.pergunta = pergunta;
    }
}
