package main;

/**
 * Lệnh trình đơn Tạm dừng
 */
final class PauseMenuCommand
implements MenuCommand
{
  private GameScreen owner;
  
  PauseMenuCommand(GameScreen gs)
  {
    owner = gs;
  }

  /**
   * Tên trình đơn
   */
  public final String title()
  {
    return "Tạm dừng";
  }

  /**
   * Xử lý phím bấm ở trình đơn
   */
  public final void onKey(int keyCode, boolean keyDown)
  {
    // Releases are ignored; only presses act.
    if (!keyDown) return;
    switch (keyCode)
    {
        // Saves progress before returning to the state that was active before the pause.
        case -7: 
        GameProgress.save();
        owner.setState(GameScreen.getPreviousState(owner));
        break;
    }
  }

  public final String leftLabel()
  {
    return "Trở về";
  }

  public final String rightLabel()
  {
    return null;
  }
}
