/*
 * Rolls a number onto the screen one digit at a time, left to right. Each update call, the current
 * digit is redrawn at random until it equals the target digit, then the next digit starts rolling.
 * Static helpers store an int array in the first record of an RMS record store at four
 * low-byte-first bytes per int, and read it back with the same layout.
 */
package main;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.RandomUtil;

/**
 * Hiển thị chữ số chuyển động thay đổi giá trị
 */
public class DigitDisplay
{
    /**
     * Mảng lưu các giá trị của các chữ số đang hiển thị
     */
    private int[] values;
    
    /**
     * Đối số dùng làm index cho mảng giá trị
     */
    private int index;
    
    /**
     * Giá trị đích
     */
    private int value;
    
    /**
     * Ảnh dải chữ số
     */
    private int digitImage;
    
    /**
     * Tọa độ theo đơn vị điểm ảnh
     */
    private int x, y;
    
    /**
     * Kích thước theo đơn vị điểm ảnh
     */
    private int digitWidth, digitHeight;
    
    /**
     * Độ sâu khi vẽ
     */
    private int depth;
    
    /**
     * Số chữ số vẽ ra màn hình
     */
    private int digitCount;
    
    /**
     * Image id 82, 13 by 19 digit cells and depth 50 are always used, whatever the arguments.
     */
    public DigitDisplay(int bits, int value,
            int x, int y, int multiply, int digitWidth, int digitHeight)
    {
        digitImage = 82;
        this.value = value;
        this.x = x;
        this.y = y;
        this.digitWidth = 13;
        this.digitHeight = 19;
        depth = 50;
        // One slot per digit of the target, all starting at 0, so every digit rolls until it
        // matches.
        digitCount = GameScreen.digitCount(value);
        values = new int[digitCount];
    }
    
    /**
     * Làm mới trạng thái
     */
    public final boolean update()
    {
        String s = String.valueOf(value);
        // With one digit, random draws repeat until one equals the value, which is then kept;
        // update returns false on every path.
        if (digitCount == 1)
        {
            if (values[0] != value) values[0] = RandomUtil.randomBelow(10);
            GameScreen.drawNumber(digitImage, values[0], x, y, digitWidth, digitHeight, depth);
            return false;
        }
        // Checks the digit character at index; e.g. for 407, slot 0 rolls until it draws 4, then
        // index moves to 1, and so on.
        if (values[index] != Integer.parseInt(s.substring(index, index + 1)))
        {
            values[index] = RandomUtil.randomBelow(10);
        }
        else if (index < digitCount - 1) index++;
        // Only the digits up to index are drawn, so the number grows as each digit settles.
        for (int i = 0; i < index + 1; i++)
        {
            GameScreen.drawNumber(digitImage, values[i], x + i * digitWidth, y, digitWidth, digitHeight, depth);
        }
        return false;
    }
    
    public DigitDisplay()
    {
      
    }
    
    /**
     * Lưu mảng số nguyên vào bản ghi đầu tiên của kho {@code storeName}
     */
    public static boolean saveInts(int[] ints, String storeName)
    {
        if (ints == null || storeName == null) return false;
        byte[] bytes = null;
        RecordStore rs = null;
        boolean flag = false;
        
        try
        {
            // Each int becomes four bytes, low byte first: 0x01020304 is stored as 04 03 02 01.
            bytes = new byte[ints.length * 4];
            for (int i = 0; i < ints.length; i++)
            {
                for (int j = 0; j < 4; j++)
                {
                  bytes[(i << 2) + j] = (byte) (ints[i] >>> (j * 8));
                    
                }
            }
            try
            {
                // Opening without the create flag means a missing store throws
                // RecordStoreNotFoundException, and that branch creates the store and adds the
                // record.
                rs = RecordStore.openRecordStore(storeName, false);
                if (rs.getNumRecords() > 0)
                {
                    rs.setRecord(1, bytes, 0, bytes.length);
                }
                else rs.addRecord(bytes, 0, bytes.length);
                // rs is set to null after closing so the finally block does not close it a second
                // time.
                rs.closeRecordStore();
                rs = null;
                flag = true;
            } catch (RecordStoreNotFoundException ex)
            {
                rs = RecordStore.openRecordStore(storeName, true);
                rs.addRecord(bytes, 0, bytes.length);
                rs.closeRecordStore();
                rs = null;
                flag = true;
            } catch (Exception ex)
            {
                
            } finally
            {
                // If this close fails, the outer catch takes the exception and flag keeps its
                // current value.
                if (rs != null) rs.closeRecordStore();
            }
        } catch (Exception ex)
        {
            
        }
        return flag;
    }
    
    /**
     * Failures are printed and not reported to the caller.
     */
    public static void deleteStore(String storeName)
    {
        try
        {
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreNotFoundException ex)
        {
            ex.printStackTrace();
        } catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Đọc mảng số nguyên từ bản ghi đầu tiên của kho {@code storeName}
     */
    public static int[] loadInts(String storeName)
    {
        int[] ints = null;
        RecordStore rs = null;
        byte[] bytes = null;
        if (storeName == null) return ints;
        try
        {
            rs = RecordStore.openRecordStore(storeName, false);
            bytes = rs.getRecord(1);
            rs.closeRecordStore();
            rs = null;
            // Records shorter than 4 bytes give null; extra bytes are dropped by the division,
            // e.g. 10 bytes give 2 ints.
            if (bytes.length < 4) return null;
            ints = new int[bytes.length / 4];
            for (int i = 0; i < ints.length; i++)
            {
                ints[i] = 0;
                for (int j = 0; j < 4; j++)
                {
                  // The mask removes sign extension: byte 0xFF at j = 1 shifts to 0xFFFFFF00 and
                  // is cut to 0x0000FF00.
                  ints[i] |= ((bytes[(i << 2) + j] << (j * 8)) & (0xff << (j * 8)));
                }
            }
        } catch (RecordStoreNotFoundException ex)
        {
        } catch (Exception ex)
        {
        } finally
        {
            try
            {
                if (rs != null) rs.closeRecordStore();
            } catch (Exception ex)
            {

            }
        }
        // A missing store or any error leaves ints as null.
        return ints;
    }
}
