package main;

/**
 * Chuyển động bật lên của vật phẩm rơi ra
 */
public final class DropMotion
{
    private int energy;
    private int delay;
    
    public DropMotion()
    {
        
    }
    
    public final void reset(int x, int y, int cx, int cd)
    {
      energy = 4;
      delay = cd;
    }
    
    public final void tick()
    {
    if (energy > 0) energy -= Math.min(energy, 2);
    else
      energy -= 2;
    
    if (delay > 0) delay--;
    }
    
    public final int getEnergy()
    {
      return energy;
    }
    
    public final int getDelay()
    {
      return delay;
    }
}
