/*
 * Stores one answer from 1 to 4, drawn at random on construction, and checks guesses against it.
 */
package com.velreto.rondaTap.modelo;

import java.io.Serializable;

public class Pista implements Serializable {
    private int respuesta;

    public Pista() {
        generarRespuesta();
    }

    public void generarRespuesta() {
        // Math.random() gives [0,1), so times 4 plus 1 truncates to 1..4; for example, 0.99 gives
        // 4.
        respuesta = (int) (Math.random() * (4 - 1 + 1) + 1);
    }

    public int getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(int respuesta) {
        this.respuesta = respuesta;
    }

    public boolean validarRespuesta(int ingresada) {

        return ingresada == respuesta;

    }


}
