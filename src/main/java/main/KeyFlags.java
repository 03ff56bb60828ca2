/*
 * Tracks held keys as bits in one static int. maskOf gives each supported key code its own bit:
 * negative codes for directions, fire and soft keys, and 48 to 57 for digit keys. Each direction
 * or fire query accepts either its arrow code or the matching digit key.
 */
package main;

/**
 * Cờ các phím đang được nhấn
 */
public final class KeyFlags
{
    private KeyFlags()
    {
      
    }

    public static int maskOf(int key)
    {
        // Unknown codes map to 0, so isHeld returns false and release changes nothing; for
        // example, 53 maps to 4096.
        switch (key)
        {
            case -1:return 1;
            case -2:return 2;
            case -3:return 4;
            case -4:return 8;
            case -5:return 64;
            case -6:return 16;
            case -7:return 32;
            
            case 48:return 128;
            case 49:return 256;
            case 50:return 512;
            case 51:return 1024;
            case 52:return 2048;
            case 53:return 4096;
            case 54:return 8192;
            case 55:return 16384;
            case 56:return 32768;
            case 57:return 65536;
            default:return 0;
        }
    }
    
    public static boolean isLeft()
    {
        return isHeld(-3, false) || isHeld(52, false);
    }
    
    public static boolean isRight()
    {
        return isHeld(-4, false) || isHeld(54, false);
    }
    
    public static boolean isUp()
    {
        return isHeld(-1, false) || isHeld(50, false);
    }
    
    public static boolean isDown()
    {
        return isHeld(-2, false) || isHeld(56, false);
    }
    
    public static boolean isFire()
    {
        return isHeld(-5, false) || isHeld(53, false);
    }
    
    /**
     * Kiểm tra xem phím {@code key} có đang được nhấn hay không
     */
    public static boolean isHeld(int key, boolean mustReset)
    {
      // mustReset is not read; the answer depends only on flags.
      return (flags & maskOf(key)) != 0;
    }
    /**
     * Buông phím {@code code} hiện tại
     */
    public static void release(int code)
    {
        // With both -3 and 52 held (4 | 2048), release(-3) leaves 2048, so isLeft stays true.
        flags &= ~KeyFlags.maskOf(code);
    }
    
    /**
     * Bitmask cho các phím
     */
    static int flags;
}
