/*
 * Menu command that, on a key press, returns the owner screen to state 3 for code -7, or clears
 * GameProgress and moves to state 116 for code -6.
 */
package main;

final class QuitGameMenu
implements MenuCommand
{
  private GameScreen owner;

  QuitGameMenu(GameScreen gs)
  {
    owner = gs;
  }

  public final String title()
  {
    return "Bỏ các trò chơi?";
  }

  public final void onKey(int keyCode, boolean keyDown)
  {
    if (!keyDown) return;
    switch (keyCode)
    {
        case -7: owner.setState(3);break;
        case -6: 
          GameProgress.clear();
          owner.setState(116);
          break;
    }
  }

  public final String leftLabel()
  {
    return "Quay trở lại";
  }

  public final String rightLabel()
  {
    return "Bỏ thuốc lá";
  }
}
