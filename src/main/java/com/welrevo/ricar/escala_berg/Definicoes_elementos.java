/*
 * Immutable pair of a nome and an int imagem, fixed in the constructor and only read back through
 * the getters.
 */
package com.welrevo.ricar.escala_berg;

//Modelo de elemento das definicoes
public class Definicoes_elementos {

    private String nome;
    private int imagem;

    public Definicoes_elementos(String nome, int imagem) {
        this.nome = nome;
        this.imagem = imagem;
    }

    public String getNome() {
        return nome;
    }

    public int getImagem() {
        return imagem;
    }

}
