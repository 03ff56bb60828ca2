/*
 * Animates a banner for a CountedMessage, one frame per draw() call: the bar grows, holds at full
 * height with its text while consume() returns true, then shrinks until the message is dropped.
 */
package main;

import unnamed.Layers;

/**
 * Thi triển một hiện tượng diễn ra dần dần
 */
public final class ProgressPanel
{
  public CountedMessage message;
  private int frame;

  public ProgressPanel(CountedMessage message)
  {
    this.message = message;
    this.frame = 0;
  }

  public final void draw()
  {
    if (this.message != null)
    {
      // Bar height per frame is (font height + 10) * scale / 4, so a 20-pixel font gives 7 at
      // frame 0 and 30 at frames 3 and 4.
      int[] scales = {1, 2, 3, 4, 4, 3, 2, 1};
      int centerX = Layers.getOriginX() + (Layers.getScreenHeight() >> 1);
      int centerY = Layers.getOriginY() + 60;
      Layers.drawRect(centerX, centerY, Layers.getScreenHeight(), (Layers.getFont().getHeight() + 10) * scales[this.frame] / 4, 1157068, true, (byte)3, 99, 0);
      // From frame 4, frame stops advancing while consume() returns true; once it returns false,
      // frames 5 to 7 shrink the bar.
      if ((this.frame >= (scales.length >> 1)) && (this.message.consume()))
      {
        Layers.drawText(this.message.getText(), centerX, centerY, 16777215, (byte)3, 99, 0);
        return;
      }
      this.frame += 1;
      if (this.frame >= scales.length) this.message = null;
    }
  }
}
