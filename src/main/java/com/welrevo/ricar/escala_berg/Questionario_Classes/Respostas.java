/*
 * Pairs an answer's text with its score. Both are fixed by the constructor and afterwards can only
 * be read.
 */
package com.welrevo.ricar.escala_berg.Questionario_Classes;

//Modelo de respostas
public class Respostas {

    private String resposta;
    private int pontuacao;

    public Respostas(String r, int n) {
        this.resposta = r;
        this.pontuacao = n;
    }

    public int getPontuacao() {
        return pontuacao;
    }

    public String getResposta() {
        return resposta;
    }

}
