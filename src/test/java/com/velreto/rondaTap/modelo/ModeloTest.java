/*
 * Checks the model without Android: Pista draws an answer from 1 to 4 and checks guesses against
 * it, and Reproductor holds one shared song of eight tracks.
 */
package com.velreto.rondaTap.modelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ModeloTest {

    @Test
    public void pistaDrawsEachAnswerFromOneToFourAndChecksIt() {
        Set<Integer> drawn = new HashSet<>();
        // 1000 draws give each value from 1 to 4 the chance to appear, and any value outside that
        // range would also make the sets unequal.
        for (int i = 0; i < 1000; i++)
            drawn.add(new Pista().getRespuesta());
        assertEquals(Set.of(1, 2, 3, 4), drawn);

        Pista pista = new Pista();
        assertTrue(pista.validarRespuesta(pista.getRespuesta()));
        // Wraps 4 to 1, so the guess always differs from the answer.
        assertFalse(pista.validarRespuesta(pista.getRespuesta() % 4 + 1));
    }

    @Test
    public void reproductorHoldsOneSongOfEightTracksFromTheFirst() {
        Reproductor reproductor = new Reproductor();
        Cancion cancion = reproductor.darCancion(0);

        assertEquals(8, cancion.getPistas().size());
        assertEquals(0, cancion.darPistaActual());
        cancion.cambiarPistaA(3);
        // Reading through the Reproductor again shows 3, so darCancion(0) returns the same Cancion
        // object each time.
        assertEquals(3, reproductor.darCancion(0).darPistaActual());
        // Only index 0 exists, since the Reproductor holds a single song.
        assertThrows(IndexOutOfBoundsException.class, () -> reproductor.darCancion(1));
    }
}
