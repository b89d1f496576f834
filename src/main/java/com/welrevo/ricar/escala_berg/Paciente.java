/*
 * Mutable data holder for a patient: name, locality and age are kept as strings, with an int photo
 * value. The constructor sets all four, and each can be replaced later through its setter.
 */
package com.welrevo.ricar.escala_berg;

//Modelo de paciente
public class Paciente {
    private String nome;
    private String localidade;
    /**
     * Age is stored as free text, so nothing here checks that it is numeric.
     */
    private String idade;
    /**
     * The 0 default is always overwritten by the constructor; being package-private, the field is
     * also readable directly by same-package code.
     */
    int foto=0;

    public Paciente(String nome, String localidade, String idade, int foto) {
        this.nome = nome;
        this.localidade = localidade;
        this.idade = idade;
        this.foto=foto;
    }

    public int getFoto() {
        return foto;
    }

    public String getIdade() {
        return idade;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getNome() {
        return nome;
    }

    public void setFoto(int foto) {
        this.foto = foto;
    }

    public void setIdade(String idade) {
        this.idade = idade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
