/*
 * Lifecycle entry point: each start fetches the display, creates the game canvas only on the first
 * start and shows it; exitApp prints a message, requests garbage collection and ends the MIDlet.
 */
package src.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

public class Midlet extends MIDlet 
  {
   private Display display;
   public MainCanvas canvas;

public final void startApp() {
   display = Display.getDisplay(this);
    if(canvas == null)
      canvas = new MainCanvas(this);
    display.setCurrent(canvas);
  }

public final void pauseApp() {

}

public final void destroyApp( boolean unconditional){

}

public final void exitApp() {
    System.out.println("Exit App");
    System.gc();
    notifyDestroyed();
}


  }
