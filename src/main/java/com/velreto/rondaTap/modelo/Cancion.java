/*
 * Holds a song's track list and the index of the current track, which starts at 0 and is set by
 * cambiarPistaA with no range check; the list passed in is kept and returned, not copied.
 */
package com.velreto.rondaTap.modelo;

import java.io.Serializable;
import java.util.ArrayList;

public class Cancion implements Serializable {
    private String nombre;
    private ArrayList<Pista> pistas;
    private int pistaActual;

    public Cancion(String nombre, ArrayList<Pista> pistas) {
        this.nombre = nombre;
        this.pistas = pistas;
        pistaActual = 0;
    }

    public ArrayList<Pista> getPistas() {
        return pistas;
    }

    public int darPistaActual() {
        return pistaActual;
    }

    public void cambiarPistaA(int pista) {
        pistaActual = pista;
    }

}
