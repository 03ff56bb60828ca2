/*
 * Confirmation menu command: on key press, code -7 sends the owner screen to state 4, while -6
 * sets the shared game's mode to 99 before switching to state 9.
 */
package main;

final class ExitConfirmMenu
implements MenuCommand
{
  private GameScreen owner;

  ExitConfirmMenu(GameScreen gs)
  {
    owner = gs;
  }

  public final String title()
  {
    return "Bỏ thuốc lá?";
  }

  public final void onKey(int keyCode, boolean keyDown)
  {
    if (!keyDown) return;
    switch (keyCode)
    {
        case -7: owner.setState(4);break;
        case -6: GameScreen.game.mode = 99; owner.setState(9);break;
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
