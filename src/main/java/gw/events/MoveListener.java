package gw.events;

import gov.nasa.worldwind.event.PositionEvent;

import java.util.EventListener;

/**
 * Listens to move events on any element on the screen.
 */
public interface MoveListener extends EventListener {

    /**
     * Receives the position event of the movement.
     */
    public void moved(PositionEvent event);
}
