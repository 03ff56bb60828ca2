/*
 * Menu command whose key handler, on press only, sends the owner screen to state 3 for code -7, or
 * for code -6 deletes the two zsgr stores and restarts the shared game.
 */
package main;

final class ContinueMenu
implements MenuCommand
{
  private GameScreen owner;

  ContinueMenu(GameScreen gs)
  {
    owner = gs;
  }

  public final String title()
  {
    return "Tiếp tục";
  }

  public final void onKey(int keyCode, boolean keyDown)
  {
    if (!keyDown) return;
    switch (keyCode)
    {
        case -7: owner.setState(3);break;
        case -6: 
        {
            DigitDisplay.deleteStore("zsgr0");
            DigitDisplay.deleteStore("zsgr1");
          GameScreen.game.reset();
          owner.setState(112);
          // Mode is set after reset(), so whatever reset() leaves in mode is replaced by 0.
          GameScreen.game.mode = 0;
          break;
        }
    }
  }

  public final String leftLabel()
  {
    return "Không";
  }

  public final String rightLabel()
  {
    return "Ok";
  }
}
