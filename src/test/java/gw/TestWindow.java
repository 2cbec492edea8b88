package gw;

import gov.nasa.worldwind.AnaglyphSceneController;
import gov.nasa.worldwind.Configuration;
import gov.nasa.worldwind.Model;
import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.WorldWindowImpl;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.pick.PickedObjectList;

import java.awt.EventQueue;
import java.awt.Point;

import javax.media.opengl.GLContext;

/**
 * Stands for the GL window in tests: the same model, view and scene controller as the globe panel,
 * with no GL drawable behind them.
 */
public class TestWindow extends WorldWindowImpl {
    static {
        // Set in a static block so the configuration holds this controller before the first window
        // is built.
        Configuration.setValue(AVKey.SCENE_CONTROLLER_CLASS_NAME, AnaglyphSceneController.class.getName());
    }

    public TestWindow() {
        setModelAndView((Model) WorldWind.createConfigurationComponent(AVKey.MODEL_CLASS_NAME),
                (View) WorldWind.createConfigurationComponent(AVKey.VIEW_CLASS_NAME));
        // The view's input handler needs a link back to this window.
        getView().getViewInputHandler().setWorldWindow(this);
    }

    /**
     * Tells the select listeners of a left click with the given object on top, as a click on the
     * globe does, and waits for them.
     */
    public void click(Object top) throws Exception {
        PickedObject picked = new PickedObject(1, top);
        picked.setOnTop();
        PickedObjectList list = new PickedObjectList();
        list.add(picked);
        callSelectListeners(new SelectEvent(this, SelectEvent.LEFT_CLICK, new Point(), list));
        // Called off the event thread, since invokeAndWait throws there. The empty task runs after
        // everything the listeners queued, so their work is done on return.
        EventQueue.invokeAndWait(() -> { });
    }

    @Override
    public GLContext getContext() {
        // There is no GL drawable, so there is no context.
        return null;
    }
}
