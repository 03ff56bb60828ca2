package main;

/**
 * Thông điệp có thời lượng hiển thị
 */
public final class CountedMessage
{
  private String text;
  private int count;
  
  public CountedMessage(String content, int duration, boolean unused)
  {
    text = content;
    count = duration;
  }
  
  public final String getText()
  {
    return text;
  }
  
  public final int getCount()
  {
    return count;
  }
  
  /**
   * Tiêu hao thời lượng
   * @return  {@code true} nếu hợp lệ
   */
  public final boolean consume()
  {
    if (count > 0)
    {
      count--;
      return true;
    }
    if (count == -1)
    {
      return true;
    }
    return false;
  }
}
