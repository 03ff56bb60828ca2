/*
 * Produces a bounce: reset gives an upward speed of 4, and each tick removes 2 until it reaches
 * zero, then keeps falling faster (4, 2, 0, -2, -4). The side speed drops by 1 per tick until it
 * reaches zero.
 */
package main;

/**
 * Chuyển động bật lên của vật phẩm rơi ra
 */
public final class DropMotion
{
    private int upSpeed;
    private int sideSpeed;
    
    public DropMotion()
    {
        
    }
    
    public final void reset(int x, int y, int cx, int sideSpeed)
    {
      upSpeed = 4;
      this.sideSpeed = sideSpeed;
    }
    
    public final void tick()
    {
    if (upSpeed > 0) upSpeed -= Math.min(upSpeed, 2);
    else
      upSpeed -= 2;
    
    if (sideSpeed > 0) sideSpeed--;
    }
    
    public final int getUpSpeed()
    {
      return upSpeed;
    }
    
    public final int getSideSpeed()
    {
      return sideSpeed;
    }
}
