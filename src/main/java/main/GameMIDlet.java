/*
 * MIDlet that picks the record store name, then builds the game screen, shows it and runs it on
 * its own thread, all from the constructor; the lifecycle callbacks do nothing.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.RecordStoreHelper;

/**
 * MIDlet vào game
 */
public class GameMIDlet
  extends MIDlet
{
  private GameScreen screen;
  private Thread thread;
  
  public GameMIDlet()
  {
    String s;
    // Falls back to hqlgameDemo when the application descriptor lacks the hqlgame property; the
    // name is set before GameScreen is constructed.
    if ((s = getAppProperty("hqlgame")) == null) s = "hqlgameDemo";
    RecordStoreHelper.setStoreName(s);
    screen = new GameScreen(this);
    thread = new Thread(screen);
    Display.getDisplay(this).setCurrent(screen);
    thread.start();
  }
  
  public void startApp()
  {
    
  }
  
  public void pauseApp()
  {
    
  }
  
  public void destroyApp(boolean unconditional)
  {
    
  }
  
  /**
   * Asks the platform to open the portal address; a ConnectionNotFoundException is only printed.
   */
  public final void openWebsite()
  {
    try
    {
      platformRequest("http://portal.example/go/game");
    } catch (ConnectionNotFoundException ex)
    {
      ex.printStackTrace();
    }
  }
}
