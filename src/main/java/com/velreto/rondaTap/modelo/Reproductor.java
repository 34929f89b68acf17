/*
 * Keeps a list of songs; construction adds one song made of eight new random tracks, and songs are
 * looked up by position.
 */
package com.velreto.rondaTap.modelo;

import java.io.Serializable;
import java.util.ArrayList;

public class Reproductor implements Serializable {
    private ArrayList<Cancion> canciones;

    public Reproductor() {
        canciones = new ArrayList<>();
        agregarCancion();
    }

    public void agregarCancion() {

        ArrayList<Pista> pistas = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            pistas.add(new Pista());
        }
        canciones.add(new Cancion("ARROZ CON LECHE", pistas));

    }

    /**
     * After construction only index 0 exists; an out-of-range index makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public Cancion darCancion(int indice) {
        return canciones.get(indice);
    }

}
