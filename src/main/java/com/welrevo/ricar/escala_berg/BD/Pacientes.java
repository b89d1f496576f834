/*
 * Room entity for the Pacientes table; Room builds objects through the constructor, whose
 * parameter names match four fields, and fills id_paciente, sexo and rotacao_foto through their
 * setters.
 */
package com.welrevo.ricar.escala_berg.BD;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Pacientes {
    /**
     * With autoGenerate an id of 0 counts as unset, so a new Pacientes inserted with its default 0
     * gets the next id from SQLite.
     */
    @PrimaryKey(autoGenerate = true)
    private int id_paciente;
    @ColumnInfo(name="nome")
    private String nome;
    @ColumnInfo(name="localidade")
    private String localidade;
    @ColumnInfo(name="sexo")
    private String sexo;
    @ColumnInfo(name="foto")
    private String foto;
    /**
     * A primitive float, so the column is REAL NOT NULL and a new object holds 0 until
     * setRotacao_foto runs; sexo stays null until setSexo.
     */
    @ColumnInfo(name="rotacao_foto")
    private float rotacao_foto;
    @ColumnInfo(name="Data_Nascimento")
    private String Data_Nascimento;

    public Pacientes(String nome, String localidade, String Data_Nascimento, String foto){
        this.nome=nome;
        this.localidade=localidade;
        this.Data_Nascimento=Data_Nascimento;
        this.foto=foto;
    }

    //gets dos atributos
    public int getId_paciente() {
        return id_paciente;
    }

    public String getNome() {
        return nome;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getSexo() {
        return sexo;
    }

    public String getFoto() {
        return foto;
    }

    public float getRotacao_foto() {
        return rotacao_foto;
    }

    public String getData_Nascimento() {
        return Data_Nascimento;
    }

    //sets dos atributos
    public void setId_paciente(int id_paciente) {
        this.id_paciente = id_paciente;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public void setRotacao_foto(float rotacao_foto) {
        this.rotacao_foto = rotacao_foto;
    }
}
